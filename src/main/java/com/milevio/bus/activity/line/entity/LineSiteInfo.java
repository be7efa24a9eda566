package com.milevio.bus.activity.line.entity;

import java.io.Serializable;

/**
 * One stop on a line, with coordinates and next departure data; Serializable so it can be passed
 * between screens.
 */
public class LineSiteInfo implements Serializable {

	/**
	 * Keep this value when adding fields, or serialized instances from before the change stop
	 * deserializing.
	 */
	private static final long serialVersionUID = -8968361459914847945L;

	private int siteId;                     //站点id
	private String siteName;                //站点名称
	private String siteType;                //站点类型
	/**
	 * Longitude and latitude default to 0.0 when unset, so a missing coordinate is
	 * indistinguishable from a real zero.
	 */
	private double siteLon;                 //站点经度
	private double siteLat;                 //站点纬度
	private String siteDes;                 //站点描述
	private String sitePic;					//站点图片
	private String nextDepTime;				//下一班车时间
	/**
	 * Selects how nextDepTime is displayed; defaultNextDepTime holds the fallback text.
	 */
	private String nextDepTimeType;			//发车时间显示类型
	private String defaultNextDepTime;		//默认显示下一班车时间
	

	/**
	 * @return the siteId
	 */
	public int getSiteId() {
		return siteId;
	}

	/**
	 * @param siteId the siteId to set
	 */
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	/**
	 * @return the siteName
	 */
	public String getSiteName() {
		return siteName;
	}

	/**
	 * @param siteName the siteName to set
	 */
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	/**
	 * @return the siteType
	 */
	public String getSiteType() {
		return siteType;
	}

	/**
	 * @param siteType the siteType to set
	 */
	public void setSiteType(String siteType) {
		this.siteType = siteType;
	}

	/**
	 * @return the siteLon
	 */
	public double getSiteLon() {
		return siteLon;
	}

	/**
	 * @param siteLon the siteLon to set
	 */
	public void setSiteLon(double siteLon) {
		this.siteLon = siteLon;
	}

	/**
	 * @return the siteLat
	 */
	public double getSiteLat() {
		return siteLat;
	}

	/**
	 * @param siteLat the siteLat to set
	 */
	public void setSiteLat(double siteLat) {
		this.siteLat = siteLat;
	}

	/**
	 * @return the siteDes
	 */
	public String getSiteDes() {
		return siteDes;
	}

	/**
	 * @param siteDes the siteDes to set
	 */
	public void setSiteDes(String siteDes) {
		this.siteDes = siteDes;
	}

	public String getSitePic() {
		return sitePic;
	}

	public void setSitePic(String sitePic) {
		this.sitePic = sitePic;
	}


	public String getNextDepTime() {
		return nextDepTime;
	}

	public void setNextDepTime(String nextDepTime) {
		this.nextDepTime = nextDepTime;
	}

	public String getNextDepTimeType() {
		return nextDepTimeType;
	}

	public void setNextDepTimeType(String nextDepTimeType) {
		this.nextDepTimeType = nextDepTimeType;
	}

	public String getDefaultNextDepTime() {
		return defaultNextDepTime;
	}

	public void setDefaultNextDepTime(String defaultNextDepTime) {
		this.defaultNextDepTime = defaultNextDepTime;
	}
	
}
