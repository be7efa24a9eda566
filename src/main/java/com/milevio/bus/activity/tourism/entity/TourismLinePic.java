/*
 * Describes one picture of a special-line tour: the tour's id, an image path and a sort id, each
 * with a getter and setter. serialVersionUID is fixed at 1, so the serialized form is not tied to
 * an id computed from the class.
 */
package com.milevio.bus.activity.tourism.entity;

import java.io.Serializable;

public class TourismLinePic implements Serializable {

	/**
	 * 专线游图片
	 */
	private static final long serialVersionUID = 1L;
	private int TOURISM_ID;
	private String IMAGE_PATH;
	private int SORT_ID;

	public String getIMAGE_PATH() {
		return IMAGE_PATH;
	}

	public void setIMAGE_PATH(String iMAGE_PATH) {
		IMAGE_PATH = iMAGE_PATH;
	}

	public int getSORT_ID() {
		return SORT_ID;
	}

	public void setSORT_ID(int sORT_ID) {
		SORT_ID = sORT_ID;
	}

	public int getTOURISM_ID() {
		return TOURISM_ID;
	}

	public void setTOURISM_ID(int tOURISM_ID) {
		TOURISM_ID = tOURISM_ID;
	}

}
