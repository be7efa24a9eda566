/*
 * Carries the details of one bookable line run: boarding and alighting stops with their ids, line
 * name, several price strings, start time, String flags, business type, departure id and ticket
 * data. It is a Serializable bean with plain getters and setters; no field is derived from another
 * and nothing is validated, so keeping the values consistent rests with whoever fills it.
 */
package com.milevio.bus.activity.line.entity;

import java.io.Serializable;

public class LineInfoEntity implements Serializable{

	/**
	 * Fixed at 1, so serialized forms stay compatible only while field changes remain compatible
	 * under Java serialization rules.
	 */
	private static final long serialVersionUID = 1L;

	private int timeLong;

	/**    线路上车点 */
	private String onSiteName;
	/**    onSiteID */
	private int onSiteID;
	/**    线路下车点 */
	private String offSiteName;
	/**    offSiteID */
	private int offSiteID;
	
	private String lineName;
	/** 价格 */
	private String price;
	/** 价格 */
	private String orgiPrice;
	/** 月票月价格*/
	private String monthPrice;
	
	/** 出发时间 **/
	private String startTime; 

	/**
	 * Prices, including startPrice and mileagePrice, are stored as Strings exactly as set; any
	 * arithmetic needs parsing and handling of null or non-numeric text.
	 */
	private String startPrice;
	private String mileagePrice;
	private int lineId;
	private int lineListId;
	/**
	 * This and isFreeStartPrice are Strings, not booleans, so their meaning depends on the text
	 * given to the setter, and they are null when never set.
	 */
	private String hasMonthTicket;
	private String isFreeStartPrice;
	private String activityDic;
	/**
	 * activityDic and activityViewRgb are plain Strings; nothing here checks their format.
	 */
	private String activityViewRgb;
	
	/** 业务类型 */
	private String bizType;
	
	private int depId;
	/**
	 * Defaults to 0 until set.
	 */
	private int ticketCount;
	/**
	 * Unlike the int ids, the ticket id is a String and stays null when unset.
	 */
	private String ticketId;
	
	
	
	
	
	public int getLineListId() {
		return lineListId;
	}
	public void setLineListId(int lineListId) {
		this.lineListId = lineListId;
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
	public String getOrgiPrice() {
		return orgiPrice;
	}
	public void setOrgiPrice(String orgiPrice) {
		this.orgiPrice = orgiPrice;
	}
	public String getMonthPrice() {
		return monthPrice;
	}
	public void setMonthPrice(String monthPrice) {
		this.monthPrice = monthPrice;
	}
	public int getTimeLong() {
		return timeLong;
	}
	public void setTimeLong(int timeLong) {
		this.timeLong = timeLong;
	}
	public String getStartPrice() {
		return startPrice;
	}
	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}
	public String getMileagePrice() {
		return mileagePrice;
	}
	public void setMileagePrice(String mileagePrice) {
		this.mileagePrice = mileagePrice;
	}
	public String getHasMonthTicket() {
		return hasMonthTicket;
	}
	public void setHasMonthTicket(String hasMonthTicket) {
		this.hasMonthTicket = hasMonthTicket;
	}

	public String getIsFreeStartPrice() {
		return isFreeStartPrice;
	}
	public void setIsFreeStartPrice(String isFreeStartPrice) {
		this.isFreeStartPrice = isFreeStartPrice;
	}
	public String getActivityDic() {
		return activityDic;
	}
	public void setActivityDic(String activityDic) {
		this.activityDic = activityDic;
	}
	public String getActivityViewRgb() {
		return activityViewRgb;
	}
	
	public void setActivityViewRgb(String activityViewRgb) {
		this.activityViewRgb = activityViewRgb;
	}
	
	public String getBizType() {
		return bizType;
	}
	public void setBizType(String bizType) {
		this.bizType = bizType;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public int getDepId() {
		return depId;
	}
	public void setDepId(int depId) {
		this.depId = depId;
	}
	public int getTicketCount() {
		return ticketCount;
	}
	public void setTicketCount(int ticketCount) {
		this.ticketCount = ticketCount;
	}
	public String getTicketId() {
		return ticketId;
	}
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}
	
}
