/*
 * Holds one bus ticket's order, route, stop, price, schedule and check-state data as a
 * serializable bean, with a plain getter and setter for each field and no logic or validation.
 * TicketsAdapter reads the route name, stop names, departure time and trip length to draw a row.
 * It then uses bizType to choose between opening the ticket by ticketId and opening the tour list
 * by turnId.
 */
package com.milevio.bus.activity.ticket.entity;

import java.io.Serializable;

/**
 * 
 * Description:车票基类
 */
public class BaseTicketInfo implements Serializable {
	/**
	 * A fixed id keeps serialized instances readable after compatible field changes; changing it
	 * stops older streams from being read back.
	 */
	private static final long serialVersionUID = -7112146089779543603L;

	private String ticketId; // 车票Id
	private String orderId; // 订单Id
	private int userId; // 用户Id
	private String productId; // 产品Id
	/**
	 * TicketsAdapter sends this value as the turnId extra when bizType is 3.
	 */
	private int turnId; // 线路Id
	private String lineName;// 线路名称
	private int depId; // 公司Id

	private String onSiteName;// 上车点
	private int onSiteID; // 上车点ID
	private String offSiteName ;// 下车点
	private int offSiteID; // 下车点ID
	/**
	 * Price and ticket count are kept as text exactly as received, not as numbers.
	 */
	private String price; // 价格
	private int isChecked; // 是否已经验票 0未验票 1已验票

	/**
	 * A value of 3 sends the check button to the tour ticket screen; every other value goes to the
	 * QR code screen.
	 */
	private int bizType;// 业务类型
	/**
	 * Printed verbatim after the departure label in a ticket row, so its format is whatever the
	 * source supplies.
	 */
	private String startTime;// 发车时间
	private long startDate;// 发车时间带日期
	private String depInterval;// 发车间隔
	/**
	 * Shown in the ticket row as a number of minutes.
	 */
	private int timeLong;// 时长
	private String ticketCount;// 票数
	private int lineId;
	private String ticketMarker;// 车票二维码信息

	public String getDepInterval() {
		return depInterval;
	}

	public void setDepInterval(String depInterval) {
		this.depInterval = depInterval;
	}

	public int getBizType() {
		return bizType;
	}

	public void setBizType(int bizType) {
		this.bizType = bizType;
	}

	public String getTicketId() {
		return ticketId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getTurnId() {
		return turnId;
	}

	public void setTurnId(int turnId) {
		this.turnId = turnId;
	}

	public int getLineId() {
		return lineId;
	}

	public void setLineId(int lineId) {
		this.lineId = lineId;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getOnSiteName() {
		return onSiteName;
	}

	public void setOnSiteName(String onSiteName) {
		this.onSiteName = onSiteName;
	}

	public int getOnSiteID() {
		return onSiteID;
	}

	public void setOnSiteID(int onSiteID) {
		this.onSiteID = onSiteID;
	}

	public String getOffSiteName() {
		return offSiteName;
	}

	public void setOffSiteName(String offSiteName) {
		this.offSiteName = offSiteName;
	}

	public int getOffSiteID() {
		return offSiteID;
	}

	public void setOffSiteID(int offSiteID) {
		this.offSiteID = offSiteID;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(String ticketCount) {
		this.ticketCount = ticketCount;
	}

	public int getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(int timeLong) {
		this.timeLong = timeLong;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}

	public int getDepId() {
		return depId;
	}

	public void setDepId(int depId) {
		this.depId = depId;
	}

	public String getTicketMarker() {
		return ticketMarker;
	}

	public void setTicketMarker(String ticketMarker) {
		this.ticketMarker = ticketMarker;
	}
}
