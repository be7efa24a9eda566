/*
 * Serializable user profile holding an id, nickname, avatar value and mobile number, exposed
 * through plain getters and setters with no validation. userId stays 0 and the strings stay null
 * until they are set. Because the class is Serializable, it can be passed whole between
 * components.
 */
package com.milevio.bus.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int userId;
	private String nickname;// 昵称
	private String headIcon;// 头像
	private String mobile;// 手机号

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
