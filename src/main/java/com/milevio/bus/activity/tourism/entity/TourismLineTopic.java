/*
 * Holds one topic tag of a line tour, as listed in TourLineEntiy's tourismLineTopics: an int id
 * and a name, under upper-case field names with matching accessors.
 */
package com.milevio.bus.activity.tourism.entity;

import java.io.Serializable;

/**
 * 专线游主题标签
 */
public class TourismLineTopic implements Serializable {

	private static final long serialVersionUID = 1L;

	private int TOPIC_ID;// 主题ID
	private String TOPIC_NAME;// 主题名称

	public int getTOPIC_ID() {
		return TOPIC_ID;
	}

	public void setTOPIC_ID(int TOPIC_ID) {
		this.TOPIC_ID = TOPIC_ID;
	}

	public String getTOPIC_NAME() {
		return TOPIC_NAME;
	}

	public void setTOPIC_NAME(String TOPIC_NAME) {
		this.TOPIC_NAME = TOPIC_NAME;
	}

}
