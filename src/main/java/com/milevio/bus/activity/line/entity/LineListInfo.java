/*
 * One row of a line list, filled from the "lines" array by LinesResponse. A row is either a
 * shuttle line or a custom line still recruiting, told apart by customLineType, and lineId holds
 * the id that matches that type. Serializable lets a row be passed in Intent extras or Bundles.
 */
package com.milevio.bus.activity.line.entity;

import java.io.Serializable;

/**
 * 线路列表中的一条线路
 */
public class LineListInfo implements Serializable {

	/**
	 * Fixed so that serialized rows stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private int lineId;// 线路ID（定制线路为定制线路ID）
	private int lineListId;
	private int depId;// 班次ID
	private String lineName;// 线路名称
	private String startSiteName;// 起点
	private String endSiteName;// 终点
	private String startTime;// 出发时间
	private String price;// 价格
	/**
	 * The type and sign-up status are text codes, so they must be compared as strings, for example
	 * with "1".equals, not as numbers.
	 */
	private String customLineType;// 1 班车 2 招募中的定制线路
	private int enlist;// 报名人数
	private String enListStatus;// 0 未报名

	public int getLineId() {
		return lineId;
	}

	public void setLineId(int lineId) {
		this.lineId = lineId;
	}

	public int getLineListId() {
		return lineListId;
	}

	public void setLineListId(int lineListId) {
		this.lineListId = lineListId;
	}

	public int getDepId() {
		return depId;
	}

	public void setDepId(int depId) {
		this.depId = depId;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCustomLineType() {
		return customLineType;
	}

	public void setCustomLineType(String customLineType) {
		this.customLineType = customLineType;
	}

	public int getEnlist() {
		return enlist;
	}

	public void setEnlist(int enlist) {
		this.enlist = enlist;
	}

	public String getEnListStatus() {
		return enListStatus;
	}

	public void setEnListStatus(String enListStatus) {
		this.enListStatus = enListStatus;
	}

}
