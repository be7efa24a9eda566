/*
 * Holds the name, phone number and id of the person who published a tourism entry as plain
 * strings, each with a getter and setter. It implements Serializable, so instances can go through
 * Java serialization, for example inside a Bundle.
 */
package com.milevio.bus.activity.tourism.entity;

import java.io.Serializable;

/**
 * 旅游发布人信息
 * 
 *
 */
public class ReleaseUserInfor implements Serializable {
	private String releaseName;// 发布人姓名
	private String releasePhone;// 发布人电话
	private String releaseID;// 发布人id

	public String getReleaseName() {
		return releaseName;
	}

	public void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	public String getReleasePhone() {
		return releasePhone;
	}

	public void setReleasePhone(String releasePhone) {
		this.releasePhone = releasePhone;
	}

	public String getReleaseID() {
		return releaseID;
	}

	public void setReleaseID(String releaseID) {
		this.releaseID = releaseID;
	}
}
