/*
 * Carries one special-line tour advert as two strings, its content and an advert type code, each
 * with a getter and setter. It is Serializable with serialVersionUID fixed at 1.
 */
package com.milevio.bus.activity.tourism.entity;

import java.io.Serializable;

public class TourismLineAdvert implements Serializable {

	/**
	 * 专线游广告
	 */
	private static final long serialVersionUID = 1L;
	private String CONTENT;
	private String ADVER_TYPE_CODE;

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}

	public String getADVER_TYPE_CODE() {
		return ADVER_TYPE_CODE;
	}

	public void setADVER_TYPE_CODE(String aDVER_TYPE_CODE) {
		ADVER_TYPE_CODE = aDVER_TYPE_CODE;
	}

}
