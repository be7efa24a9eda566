/*
 * Holds one departure-time entry for a line list: a time text and a full time text, interval,
 * remark, the detailed times array and an id. It is a Serializable bean with direct getters and
 * setters.
 */
package com.milevio.bus.activity.line.entity;

import java.io.Serializable;

/**
 * 班车列表内时间实体类
 */
public class LineTimeInfo implements Serializable{

	private static final long serialVersionUID = 8707318581214866583L;
	/**   出发时间  */
	private String time;
	private String allTime;
	/**   发车频率  */
	private String depInterval;
	/**   备注  */
	private String remark;
	/**  发车时间 */
	private String[] depDetailTimes;
	/**  出发时间id  */
	private int depTimeId;
	public int getDepTimeId() {
		return depTimeId;
	}
	public void setDepTimeId(int depTimeId) {
		this.depTimeId = depTimeId;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getAllTime() {
		return allTime;
	}
	public void setAllTime(String allTime) {
		this.allTime = allTime;
	}
	public String getDepInterval() {
		return depInterval;
	}
	public void setDepInterval(String depInterval) {
		this.depInterval = depInterval;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * The array is stored and returned by reference, so a caller's changes to its elements show up
	 * in this object.
	 */
	public String[] getDepDetailTimes() {
		return depDetailTimes;
	}
	public void setDepDetailTimes(String[] depDetailTimes) {
		this.depDetailTimes = depDetailTimes;
	}
	
}
