/*
 * Holds one line's departure record: line name, departure time and its display text, boarding and
 * alighting stop names, vehicle number, a time length and the ids of the line, line list and
 * departure. It is a Serializable bean whose getters and setters read and write the fields
 * directly, with no checks and no values derived from other fields.
 */
package com.milevio.bus.activity.line.entity;

import java.io.Serializable;

/**
 * 线路时间详细实体类
 */
public class LineDeptimeInfo implements Serializable{

	/**
	 * Fixed value so serialized instances stay readable while fields change compatibly; changing
	 * it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -1615648371705501076L;
	/**   线路名称 */
	private String lineName;
	/**   出发时间  */
	private String depTime;
	/**   线路上车点  */
	private String onSiteName;
	/**   线路下车点  */
	private String offSiteName;
	private int timeLong;
	
	
	/**
	 * The int ids default to 0 until set, so 0 cannot be told apart from an id that was never
	 * assigned.
	 */
	private int lineId;
	private int lineListId;
	private int depId;
	
	private String depTimeShow;
	private String carNo;
	
	public String getDepTimeShow() {
		return depTimeShow;
	}
	public void setDepTimeShow(String depTimeShow) {
		this.depTimeShow = depTimeShow;
	}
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
	public String getOffSiteName() {
		return offSiteName;
	}
	public void setOffSiteName(String offSiteName) {
		this.offSiteName = offSiteName;
	}
	public String getCarNo() {
		return carNo;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public int getDepId() {
		return depId;
	}
	public void setDepId(int depId) {
		this.depId = depId;
	}
	public String getDepTime() {
		return depTime;
	}
	public void setDepTime(String depTime) {
		this.depTime = depTime;
	}

	public int getTimeLong() {
		return timeLong;
	}
	public void setTimeLong(int timeLong) {
		this.timeLong = timeLong;
	}

}
