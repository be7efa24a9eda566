package com.milevio.bus.activity.line.entity;

import java.io.Serializable;

/**
 * Month ticket summary for one line; serialVersionUID is 1L, so field changes need care with
 * stored copies.
 */
public class MonthTicket implements Serializable {
	private static final long serialVersionUID = 1L;
	private int lineId;
	/**
	 * Prices are Strings, so no arithmetic happens here; monthTicketNum is the only numeric count.
	 */
	private String allMonthPrice;
	/**
	 * Kept as text, in whatever format the source sends.
	 */
	private String turnMonth;
	private int monthTicketNum;

	/**
	 * @return the lineId
	 */
	public int getLineId() {
		return lineId;
	}

	/**
	 * @param lineId
	 *            the lineId to set
	 */
	public void setLineId(int lineId) {
		this.lineId = lineId;
	}

	/**
	 * @return the allMonthPrice
	 */
	public String getAllMonthPrice() {
		return allMonthPrice;
	}

	/**
	 * @param allMonthPrice
	 *            the allMonthPrice to set
	 */
	public void setAllMonthPrice(String allMonthPrice) {
		this.allMonthPrice = allMonthPrice;
	}

	/**
	 * @return the turnMonth
	 */
	public String getTurnMonth() {
		return turnMonth;
	}

	/**
	 * @param turnMonth
	 *            the turnMonth to set
	 */
	public void setTurnMonth(String turnMonth) {
		this.turnMonth = turnMonth;
	}

	/**
	 * @return the monthTicketNum
	 */
	public int getMonthTicketNum() {
		return monthTicketNum;
	}

	/**
	 * @param monthTicketNum
	 *            the monthTicketNum to set
	 */
	public void setMonthTicketNum(int monthTicketNum) {
		this.monthTicketNum = monthTicketNum;
	}

}
