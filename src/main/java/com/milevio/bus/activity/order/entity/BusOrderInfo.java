/*
 * Order record as parsed from the orders list: an id, a status code, the creation time in
 * milliseconds and a nested ProductInfo describing the line. The record and its nested type are
 * both Serializable, so a whole order serializes together with its product.
 */
package com.milevio.bus.activity.order.entity;

import java.io.Serializable;

/**
 * 订单
 */
public class BusOrderInfo implements Serializable {

	/**
	 * Fixed version id; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;// 订单号
	/**
	 * Kept as a string, so status checks must compare text such as "0", not numbers.
	 */
	private String orderStatus;// 0 待支付 1 已支付 3 已退票，其他为已失效
	private long createTime;// 下单时间（毫秒）
	/**
	 * Nested line details; Gson leaves this null when the reply omits it.
	 */
	private ProductInfo productInfo;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public ProductInfo getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(ProductInfo productInfo) {
		this.productInfo = productInfo;
	}

	/** 订单的产品（线路）信息 **/
	public static class ProductInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String lineName;// 线路名称
		private String startSiteName;// 起点
		private String endSiteName;// 终点
		private String startTime;// 出发时间
		private String depInterval;// 发车间隔
		/**
		 * Kept as an int; AllTicketActivity likewise uses 4 to mean ferry.
		 */
		private int bizType;// 1 班车 3 旅游 4 摆渡车

		public String getLineName() {
			return lineName;
		}

		public void setLineName(String lineName) {
			this.lineName = lineName;
		}

		public String getStartSiteName() {
			return startSiteName;
		}

		public void setStartSiteName(String startSiteName) {
			this.startSiteName = startSiteName;
		}

		public String getEndSiteName() {
			return endSiteName;
		}

		public void setEndSiteName(String endSiteName) {
			this.endSiteName = endSiteName;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getDepInterval() {
			return depInterval;
		}

		public void setDepInterval(String depInterval) {
			this.depInterval = depInterval;
		}

		public int getBizType() {
			return bizType;
		}

		public void setBizType(int bizType) {
			this.bizType = bizType;
		}

	}
}
