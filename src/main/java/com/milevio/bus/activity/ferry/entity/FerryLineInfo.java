/*
 * Serializable ferry-line record that FerryLineInfoResponse fills from JSON through BaseJson, with
 * plain getters and setters and no logic.
 */
package com.milevio.bus.activity.ferry.entity;

import java.io.Serializable;

/**
 * 摆渡车线路
 */
public class FerryLineInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ferryLineId;// 线路ID
	private String lineName;// 线路名称
	private String startName;// 起点
	private String endName;// 终点
	private String nextDepTime;// 下一班发车时间
	/**
	 * Held as text, so screens print it exactly as received after a currency sign.
	 */
	private String price;// 价格
	/**
	 * Any value above zero makes the list adapter show the check-ticket label instead of the
	 * price.
	 */
	private int ticketCount;// 用户持有的车票张数

	public int getFerryLineId() {
		return ferryLineId;
	}

	public void setFerryLineId(int ferryLineId) {
		this.ferryLineId = ferryLineId;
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

	public String getNextDepTime() {
		return nextDepTime;
	}

	public void setNextDepTime(String nextDepTime) {
		this.nextDepTime = nextDepTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(int ticketCount) {
		this.ticketCount = ticketCount;
	}

}
