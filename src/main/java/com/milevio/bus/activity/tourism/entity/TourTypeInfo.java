/*
 * Holds one tour topic as an int id and a name with plain accessors, serializable under a fixed
 * version id of 1.
 */
package com.milevio.bus.activity.tourism.entity;

import java.io.Serializable;

/**
 * 专线游主题
 */
public class TourTypeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;// 主题ID
	private String topicName;// 主题名称

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

}
