/*
 * Serializable paging state: the current page number and the total page count. Both ints are plain
 * mutable fields that stay 0 until they are set.
 */
package com.milevio.bus.entity;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int pageNo;// 当前页，从1开始
	private int totalPages;// 总页数

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

}
