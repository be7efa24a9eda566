/*
 * Serializable balance record that RechargeAmountResponse parses from the "rechargeAccount"
 * object. The balance is kept as a String, so converting it to a number is up to the caller.
 */
package com.milevio.bus.entity;

import java.io.Serializable;

/**
 * 账户余额
 */
public class RechargeAmount implements Serializable {

	private static final long serialVersionUID = 1L;

	private int userId;
	private String account;// 余额（元）

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

}
