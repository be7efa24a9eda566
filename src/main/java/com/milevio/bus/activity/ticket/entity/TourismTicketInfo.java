/*
 * Holds one tourism ticket's route id, name, start and end addresses, count, start time and check
 * state as a serializable bean with plain accessors and no logic. Its fields overlap
 * BaseTicketInfo: turnId is an int in both classes, and ticketCount is a String in both.
 */
package com.milevio.bus.activity.ticket.entity;

import java.io.Serializable;

public class TourismTicketInfo implements Serializable {
	/**
	 * A fixed id keeps previously serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 544044291674067158L;

	/**
	 * No accessor restricts the value to 0 or 1; the range is only documented.
	 */
	private int isChecked; // 是否已经验票 0未验票 1已验票
	private int turnId; // 线路ID
	private String tourismName;
	private String startAddress;
	private String startAddressDesc;
	private String endAddress;
	private String ticketCount;
	private String startTime;
	private long startDate;
	private String ticketMarker;// 车票二维码信息

	public int getTurnId() {
		return turnId;
	}

	public void setTurnId(int turnId) {
		this.turnId = turnId;
	}

	public String getTourismName() {
		return tourismName;
	}

	public void setTourismName(String tourismName) {
		this.tourismName = tourismName;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getStartAddressDesc() {
		return startAddressDesc;
	}

	public void setStartAddressDesc(String startAddressDesc) {
		this.startAddressDesc = startAddressDesc;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public String getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(String ticketCount) {
		this.ticketCount = ticketCount;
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

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public String getTicketMarker() {
		return ticketMarker;
	}

	public void setTicketMarker(String ticketMarker) {
		this.ticketMarker = ticketMarker;
	}
}
