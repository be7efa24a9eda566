/*
 * Holds one custom bus line as the server describes it: id, name, start and end BusLocation, start
 * time, sign-up counts, distance and pricing. The two response parsers below build it from JSON
 * through BaseJson.parser, either one at a time or as a list. It is Serializable, so instances can
 * go through Java serialization.
 */
package com.milevio.bus.activity.customline.entity;

import java.io.Serializable;

public class CustomeLineInfo implements Serializable {

    /**
     * Fixed version id; changing it makes instances serialized under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String customeLineId;// 定制线路ID

    /**
     * Both locations are non-transient BusLocation fields, so BusLocation must itself be
     * Serializable for serializing this object to succeed.
     */
    private BusLocation startLocation;// 起始地点

    private BusLocation endLocation;// 终点地点

    /**
     * The sign-up count is stored separately from restEnList and totalEnList below, and nothing
     * here keeps the three consistent, so whoever sets them must.
     */
    private int enListNum;// 报名人数

    /**
     * Kept as an int flag rather than a boolean; the meaning of each value is not defined in this
     * class.
     */
    private int isMeEnList;// 是否已经报名

    /**
     * The start time is plain text with no enforced format, and nothing links it to the separate
     * long timeLong.
     */
    private String startTime;//出发时间

    private int creater;
    private String lineName;
    /**
     * price is a float while startPrice and mileagePrice are strings, so any calculation combining
     * them must parse the strings first.
     */
    private float price;
    private long timeLong;
    /**
     * The setters accept any int, so restEnList can exceed totalEnList or go negative unless the
     * caller checks.
     */
    private int restEnList;// 剩余名额
    private int totalEnList;// 总名额
    private int distance;
    /**
     * isClose, myCustomType and isFreeStartPrice are strings rather than booleans, so checks must
     * compare against the exact text the server sends.
     */
    private String isClose;// 是否关闭
    private String myCustomType;// 是否为我创建的线路

    private String isFreeStartPrice;// 是否免起步价
    private String mileagePrice;// 里程/分钟费用（元/公里）
    private String startPrice;// 起步费（元）

    public String getMyCustomType() {
        return myCustomType;
    }

    public void setMyCustomType(String myCustomType) {
        this.myCustomType = myCustomType;
    }

    public String getCustomeLineId() {
        return customeLineId;
    }

    public void setCustomeLineId(String customeLineId) {
        this.customeLineId = customeLineId;
    }

    public BusLocation getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(BusLocation startLocation) {
        this.startLocation = startLocation;
    }

    public BusLocation getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(BusLocation endLocation) {
        this.endLocation = endLocation;
    }

    public int getEnListNum() {
        return enListNum;
    }

    public void setEnListNum(int enListNum) {
        this.enListNum = enListNum;
    }

    public int getIsMeEnList() {
        return isMeEnList;
    }

    public void setIsMeEnList(int isMeEnList) {
        this.isMeEnList = isMeEnList;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getCreater() {
        return creater;
    }

    public void setCreater(int creater) {
        this.creater = creater;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public long getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }

    public int getRestEnList() {
        return restEnList;
    }

    public void setRestEnList(int restEnList) {
        this.restEnList = restEnList;
    }

    public int getTotalEnList() {
        return totalEnList;
    }

    public void setTotalEnList(int totalEnList) {
        this.totalEnList = totalEnList;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getIsClose() {
        return isClose;
    }

    public void setIsClose(String isClose) {
        this.isClose = isClose;
    }

    public String getIsFreeStartPrice() {
        return isFreeStartPrice;
    }

    public void setIsFreeStartPrice(String isFreeStartPrice) {
        this.isFreeStartPrice = isFreeStartPrice;
    }

    public String getMileagePrice() {
        return mileagePrice;
    }

    public void setMileagePrice(String mileagePrice) {
        this.mileagePrice = mileagePrice;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

}
