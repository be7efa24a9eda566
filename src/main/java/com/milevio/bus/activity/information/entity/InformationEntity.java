/*
 * One system message as listed in the message center; InformationActivity adds lists of it from
 * InformationResponse, and Serializable lets it be put in Intent extras or Bundles.
 */
package com.milevio.bus.activity.information.entity;

import java.io.Serializable;

/**
 * 系统消息
 */
public class InformationEntity implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private int isRead;// 0 未读 1 已读
	private String title;// 标题
	private String content;// 内容
	private String receiveTime;// 接收时间

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

}
