/*
 * Serializable holder for one tourism refund record, read field by field by
 * TourismUnsubscribeRecordAdapter to fill one row.
 */
package com.milevio.bus.activity.order.entity;

import java.io.Serializable;

public class BaseTourismRefundInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String refundCode;
	private String tourismName;
	/**
	 * TourismUnsubscribeRecordAdapter treats 2 and 1 as distinct states and every other value as
	 * failure.
	 */
	private int refundState;
	/**
	 * Epoch milliseconds, since the adapter passes it straight to new Date.
	 */
	private long refundTime;
	private int refundCount;

	public String getRefundCode() {
		return refundCode;
	}
	public void setRefundCode(String refundCode) {
		this.refundCode = refundCode;
	}
	public String getTourismName() {
		return tourismName;
	}
	public void setTourismName(String tourismName) {
		this.tourismName = tourismName;
	}
	public int getRefundState() {
		return refundState;
	}
	public void setRefundState(int refundState) {
		this.refundState = refundState;
	}
	public long getRefundTime() {
		return refundTime;
	}
	public void setRefundTime(long refundTime) {
		this.refundTime = refundTime;
	}
	public int getRefundCount() {
		return refundCount;
	}
	public void setRefundCount(int refundCount) {
		this.refundCount = refundCount;
	}
}
