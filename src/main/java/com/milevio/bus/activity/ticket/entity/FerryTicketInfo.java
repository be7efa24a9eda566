/*
 * Holds one ferry ticket's route, stops, remaining count, schedule and purchase-limit data as a
 * serializable bean whose accessors only read and write fields. FerryTicketsAdapter uses the line
 * name, the stop names, the ticket count and the line id. The line id becomes the row button's tag
 * and is parsed to an Integer when the QR screen is opened. Unlike BaseTicketInfo, this class
 * keeps the line id as a String and the ticket count as an int.
 */
package com.milevio.bus.activity.ticket.entity;

import java.io.Serializable;

public class FerryTicketInfo implements Serializable {

	/**
	 * Kept constant so serialized instances stay readable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Only 0 and 1 are given a meaning; no accessor checks the range.
	 */
	private int isChecked;// 0-未使用,1-已使用
	private String ticketId;// 车票ID
	private String lineName;// 路线名称
	private String startName;// 上车站点名称
	private String endName;// 下车站点名称
	/**
	 * Rendered by FerryTicketsAdapter as "余" + count + "张", e.g. 5 shows as "余5张".
	 */
	private int ticketCount;// 车票剩余张数
	/**
	 * Must hold decimal digits, since FerryTicketsAdapter turns it into an Integer extra on click.
	 */
	private String lineId;// 路线ID
	private int startSiteId;// 上车站点ID
	/**
	 * Stored as a String, unlike the int start stop id above, so the two stop ids are not the same
	 * type.
	 */
	private String endSiteId;// 下车站点ID
	private String orderId;// 订单ID
	private int bizType;// 业务类型
	private String lineDes;// 船票描述
	private String morningTime;// 上午发车时间
	private String eveningTime;// 下午发车时间
	private String morningDeparture;// 上午发车班次
	private String eveningDeparture;// 下午发车班次
	private int remainingTime;// 剩余秒数
	private long lastTime;// 订单最后有效时间
	private int canTicketCount;// 有效时间内还可继续购买张数
	private int alreadyTicketCount;// 有效时间内已经购买张数
	private long currentTime;
    private String ticketMarker;// 车票二维码信息
	
	public String getTicketId() {
		return ticketId;
	}
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}
	
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public String getStartName() {
		return startName;
	}
	public void setStartName(String startName) {
		this.startName = startName;
	}
	public String getEndName() {
		return endName;
	}
	public void setEndName(String endName) {
		this.endName = endName;
	}
	
	public int getTicketCount() {
		return ticketCount;
	}
	public void setTicketCount(int ticketCount) {
		this.ticketCount = ticketCount;
	}
	
	public String getLineId() {
		return lineId;
	}
	public void setLineId(String lineId) {
		this.lineId = lineId;
	}
	public int getStartSiteId() {
		return startSiteId;
	}
	public void setStartSiteId(int startSiteId) {
		this.startSiteId = startSiteId;
	}
	public String getEndSiteId() {
		return endSiteId;
	}
	public void setEndSiteId(String endSiteId) {
		this.endSiteId = endSiteId;
	}
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public int getBizType() {
		return bizType;
	}
	public void setBizType(int bizType) {
		this.bizType = bizType;
	}
	
	public String getLineDes() {
		return lineDes;
	}
	public void setLineDes(String lineDes) {
		this.lineDes = lineDes;
	}
	public String getMorningTime() {
		return morningTime;
	}
	public void setMorningTime(String morningTime) {
		this.morningTime = morningTime;
	}
	public String getEveningTime() {
		return eveningTime;
	}
	public void setEveningTime(String eveningTime) {
		this.eveningTime = eveningTime;
	}
	public String getMorningDeparture() {
		return morningDeparture;
	}
	public void setMorningDeparture(String morningDeparture) {
		this.morningDeparture = morningDeparture;
	}
	public String getEveningDeparture() {
		return eveningDeparture;
	}
	public void setEveningDeparture(String eveningDeparture) {
		this.eveningDeparture = eveningDeparture;
	}
	
	public int getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}
	public int getRemainingTime() {
		return remainingTime;
	}
	public void setRemainingTime(int remainingTime) {
		this.remainingTime = remainingTime;
	}
	public long getLastTime() {
		return lastTime;
	}
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
	public int getCanTicketCount() {
		return canTicketCount;
	}
	public void setCanTicketCount(int canTicketCount) {
		this.canTicketCount = canTicketCount;
	}
	public int getAlreadyTicketCount() {
		return alreadyTicketCount;
	}
	public void setAlreadyTicketCount(int alreadyTicketCount) {
		this.alreadyTicketCount = alreadyTicketCount;
	}
	public String getTicketMarker() {
		return ticketMarker;
	}
	public void setTicketMarker(String ticketMarker) {
		this.ticketMarker = ticketMarker;
	}
	public long getCurrentTime() {
		return currentTime;
	}
	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}
	
}
