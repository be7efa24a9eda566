/*
 * Serializable holder for one refund: price, state, dates, creation time, payment type, route and
 * line details, product type, ticket count and business type. Every field has a plain getter and
 * setter with no checks or conversion. Unset numeric fields read as 0 and unset references read as
 * null.
 */
package com.milevio.bus.activity.order.entity;

import java.io.Serializable;
import java.util.List;

public class UnsubscribeInfo implements Serializable {
	
	/**
	 * With the version fixed at 1, a serialized form keeps the same id after fields change, and
	 * fields it lacks come back with their defaults.
	 */
	private static final long	serialVersionUID	= 1L;
	private String refundId;
	private String refundPrice;
	/**
	 * The state is a String, so callers must compare by content, such as "2".equals(state), and
	 * not with ==.
	 */
	private String proState;
	/**
	 * The getter and setter pass the same list reference through, so changes made by a caller show
	 * up in this object. The list is null until set.
	 */
	private List<String> refundDates;
	/**
	 * A long timestamp, left at 0 if it is never set.
	 */
	private long createTime;
	private String payType;
	private String startSiteName;
	private String endSiteName;
	private String startTime;
	private String lineName;
	private String productType;
	/**
	 * The ticket count is an int, separate from refundDates, and nothing here keeps the two
	 * consistent.
	 */
	private int refundCount;
	/**
	 * An int code with 0 as its default; the class itself gives no meaning to any value.
	 */
	private int bizType;
	public String getRefundId() {
		return refundId;
	}
	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}
	public String getRefundPrice() {
		return refundPrice;
	}
	public void setRefundPrice(String refundPrice) {
		this.refundPrice = refundPrice;
	}
	public String getProState() {
		return proState;
	}
	public void setProState(String proState) {
		this.proState = proState;
	}
	public List<String> getRefundDates() {
		return refundDates;
	}
	public void setRefundDates(List<String> refundDates) {
		this.refundDates = refundDates;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getStartSiteName() {
		return startSiteName;
	}
	public void setStartSiteName(String startSiteName) {
		this.startSiteName = startSiteName;
	}
	public String getEndSiteName() {
		return endSiteName;
	}
	public void setEndSiteName(String endSiteName) {
		this.endSiteName = endSiteName;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}

	public int getRefundCount() {
		return refundCount;
	}
	public void setRefundCount(int refundCount) {
		this.refundCount = refundCount;
	}
	public int getBizType() {
		return bizType;
	}
	public void setBizType(int bizType) {
		this.bizType = bizType;
	}

}
