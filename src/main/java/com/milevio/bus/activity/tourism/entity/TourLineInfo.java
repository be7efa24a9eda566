package com.milevio.bus.activity.tourism.entity;

import com.milevio.bus.entity.BaseEntity;

import java.util.List;

/**
 * 专线游实体类
 */
public class TourLineInfo extends BaseEntity {
	/**
	 * Fixed value so serialized copies stay compatible while the fields do not change.
	 */
	private static final long serialVersionUID = -768452693409047758L;
	private long tourismId;// 专线ID
	private String tourismName;// 专线名称
	private long publisher;// 发布者
	private String lineImagePath;// 专线图片
	private int maxMember;// 最多人数
	private int minMember;// 最小人数
	/**
	 * Prices are kept as strings in whatever form they arrive; no arithmetic is done on them here.
	 */
	private String prePrice;// 专线现在价格
	private String orgPrice;// 专线原价
	private int praiseNum;// 点赞数
	/**
	 * Kept as a string, so it should be compared with "1" or "2" and not with numbers.
	 */
	private String state;//报名状态 1可以报名 2不可以报名
	private String headIcon;// 用户头像
	private String nickName;// 发布用户昵称
	/**
	 * Defaults to 0, meaning not praised, when the value is never set.
	 */
	private int isPraise;//是否赞过该专线游 0 没有 1 赞过
	/**
	 * A string, unlike the int member counts above.
	 */
	private String enrollNum;// 报名人数
	 
	private List<TourismLineAdvert> tourismLineAdverts;// 专线游广告标签
					
	public String getEnrollNum() {
		return enrollNum;
	}

	public void setEnrollNum(String enrollNum) {
		this.enrollNum = enrollNum;
	}

	public List<TourismLineAdvert> getTourismLineAdverts() {
		return tourismLineAdverts;
	}

	public void setTourismLineAdverts(List<TourismLineAdvert> tourismLineAdverts) {
		this.tourismLineAdverts = tourismLineAdverts;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public String getLineImagePath() {
		return lineImagePath;
	}

	public void setLineImagePath(String lineImagePath) {
		this.lineImagePath = lineImagePath;
	}

	public int getMaxMember() {
		return maxMember;
	}

	public void setMaxMember(int maxMember) {
		this.maxMember = maxMember;
	}

	public int getMinMember() {
		return minMember;
	}

	public void setMinMember(int minMember) {
		this.minMember = minMember;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getOrgPrice() {
		return orgPrice;
	}

	public void setOrgPrice(String orgPrice) {
		this.orgPrice = orgPrice;
	}

	public String getPrePrice() {
		return prePrice;
	}

	public void setPrePrice(String prePrice) {
		this.prePrice = prePrice;
	}

	public long getPublisher() {
		return publisher;
	}

	public void setPublisher(long publisher) {
		this.publisher = publisher;
	}

	public long getTourismId() {
		return tourismId;
	}

	public void setTourismId(long tourismId) {
		this.tourismId = tourismId;
	}

	public String getTourismName() {
		return tourismName;
	}

	public void setTourismName(String tourismName) {
		this.tourismName = tourismName;
	}

	/**
	 * Only exposes the fixed serialization id; it is not a field of the entity.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
