/*
 * Carries one line tour as received from the server: identity, publisher, member limits, prices,
 * sale state, times, start and end points with coordinates, distance, share texts, and lists of
 * adverts, pictures and topics. It only stores values: every getter returns its field as is and
 * every setter overwrites it, with no checks or conversions. TourismEnrollActivity reads the name,
 * addresses, time strings, prePrice and the two member counts, taking maxMember minus
 * enRollOffsetNum as the places left. Unset object fields stay null and numeric ones zero.
 */
package com.milevio.bus.activity.tourism.entity;

import com.milevio.bus.entity.BaseEntity;

import java.util.List;

/**
 * 专线游实体类
 */
public class TourLineEntiy extends BaseEntity {
	/**
	 * Fixed value so serialized copies stay compatible while the fields do not change.
	 */
	private static final long serialVersionUID = -768452693409047758L;
	/**
	 * A long here, while TourismEnrollActivity keeps and sends the tour id as a String from its
	 * intent.
	 */
	private long tourismId;// 专线ID
	private String tourismName;// 专线名称
	private long publisher;// 发布者
	private String lineImagePath;// 专线图片
	/**
	 * Upper limit; the enroll screen subtracts enRollOffsetNum from it for the places left, e.g.
	 * 30 − 27 = 3.
	 */
	private int maxMember;// 最多人数
	/**
	 * Nothing in this class checks it against maxMember.
	 */
	private int minMember;// 最小人数
	/**
	 * Prices are kept as strings in whatever form they arrive; no arithmetic is done on them here.
	 */
	private String prePrice;// 专线现在价格
	/**
	 * Kept next to prePrice; neither price is derived from the other here.
	 */
	private String orgPrice;// 专线原价
	/**
	 * A plain counter; setting isPraise does not change it.
	 */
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
	 
	/**
	 * Null until set; the getter hands back this same list, so changes made through it show here
	 * too.
	 */
	private List<TourismLineAdvert> tourismLineAdverts;// 专线游广告标签
	private List<TourismLinePic> tourismLinePics;// 专线游图片
	private List<TourismLineTopic> tourismLineTopics;// 专线游主题
	/**
	 * An int, unlike the string enrollNum; this is the value subtracted from maxMember for the
	 * places left.
	 */
	private int enRollOffsetNum;// 已报名人数
	/**
	 * A coded int kept separately from the string state field; this class never reconciles the
	 * two.
	 */
	private int isSell;// 0 停止报名 1 可以报名 2 票已售完
	/**
	 * Held as raw text; no HTML handling happens here.
	 */
	private String tourismDesc;// 专线描述（HTML）
	/**
	 * Preformatted text that the enroll screen shows as is after its departure label, so no date
	 * parsing is done.
	 */
	private String startTimeStr;// 出发时间 yyyy-MM-dd HH:mm
	private String backTimeStr;// 返程时间 yyyy-MM-dd HH:mm
	private String startAddress;// 出发地点
	private String startAddressDesc;// 出发地点描述
	/**
	 * Start point as a latitude and longitude pair of doubles, 0.0 when never set.
	 */
	private double startLat;
	private double startLon;
	private String endAddress;// 目的地
	private double endLat;
	private double endLon;
	/**
	 * Metres as an int, so 12.5 km arrives as 12500.
	 */
	private int mileage;// 里程（米）
	/**
	 * Seconds for one way, e.g. a 90-minute ride is 5400.
	 */
	private int travelTime;// 单程时长（秒）
	/**
	 * The four share fields are independent strings; none is built from another here.
	 */
	private String shareTitle;// 分享标题
	private String shareContent;// 分享内容
	private String shareLink;// 分享链接
	private String shareImage;// 分享图片
					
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

	public List<TourismLinePic> getTourismLinePics() {
		return tourismLinePics;
	}

	public void setTourismLinePics(List<TourismLinePic> tourismLinePics) {
		this.tourismLinePics = tourismLinePics;
	}

	public List<TourismLineTopic> getTourismLineTopics() {
		return tourismLineTopics;
	}

	public void setTourismLineTopics(List<TourismLineTopic> tourismLineTopics) {
		this.tourismLineTopics = tourismLineTopics;
	}

	public int getEnRollOffsetNum() {
		return enRollOffsetNum;
	}

	public void setEnRollOffsetNum(int enRollOffsetNum) {
		this.enRollOffsetNum = enRollOffsetNum;
	}

	public int getIsSell() {
		return isSell;
	}

	public void setIsSell(int isSell) {
		this.isSell = isSell;
	}

	public String getTourismDesc() {
		return tourismDesc;
	}

	public void setTourismDesc(String tourismDesc) {
		this.tourismDesc = tourismDesc;
	}

	public String getStartTimeStr() {
		return startTimeStr;
	}

	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}

	public String getBackTimeStr() {
		return backTimeStr;
	}

	public void setBackTimeStr(String backTimeStr) {
		this.backTimeStr = backTimeStr;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getStartAddressDesc() {
		return startAddressDesc;
	}

	public void setStartAddressDesc(String startAddressDesc) {
		this.startAddressDesc = startAddressDesc;
	}

	public double getStartLat() {
		return startLat;
	}

	public void setStartLat(double startLat) {
		this.startLat = startLat;
	}

	public double getStartLon() {
		return startLon;
	}

	public void setStartLon(double startLon) {
		this.startLon = startLon;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public double getEndLat() {
		return endLat;
	}

	public void setEndLat(double endLat) {
		this.endLat = endLat;
	}

	public double getEndLon() {
		return endLon;
	}

	public void setEndLon(double endLon) {
		this.endLon = endLon;
	}

	public int getMileage() {
		return mileage;
	}

	public void setMileage(int mileage) {
		this.mileage = mileage;
	}

	public int getTravelTime() {
		return travelTime;
	}

	public void setTravelTime(int travelTime) {
		this.travelTime = travelTime;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	/**
	 * Only exposes the fixed serialization id; it is not a field of the entity.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
