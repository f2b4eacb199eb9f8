/*
 * Serializable, sortable holder keyed by u_id. It stores longitude and latitude as strings, a
 * dingweidate string, several user-prefixed strings, and two Integers, distance and eachType.
 * compareTo orders instances by ascending distance, so a natural-order sort puts the smallest
 * distance first. Five constructors fill different subsets. Only two of them, or setDistance, set
 * distance, and sorting needs it non-null on every element.
 */
package com.solmelin.huaxue.entity;

import java.io.Serializable;

public class FujinUser implements Serializable,Comparable<FujinUser> {
	@Override
	public String toString() {
		// Omits eachType, jiaoOrxue, userhuaxueleixing, usershuizhun and userfangxiang; a null
		// distance prints as null.
		return "FujinUser [u_id=" + u_id + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", dingweidate=" + dingweidate
				+ ", usertouxiang=" + usertouxiang + ", u_name=" + u_name
				+ ", usernicheng=" + usernicheng + ", distance=" + distance
				+ "]";
	}

	private String u_id;
	private String longitude;
	private String latitude;
	private String dingweidate;
	private String usertouxiang;
	private String u_name;
	private String usernicheng;
	/**
	 * Boxed Integer, so it is null unless a distance-taking constructor or setDistance sets it.
	 * compareTo throws NullPointerException if it is null on either side.
	 */
	private Integer distance;
	
	
	/**
	 * Set only by the nine-argument constructor or setEachType; null otherwise.
	 */
	private Integer eachType;

	// 教或者学
	private String jiaoOrxue;
	private String userhuaxueleixing;
	private String usershuizhun;
	private String userfangxiang;


	/**
	 * Sets distance and the three profile strings but leaves eachType and jiaoOrxue null.
	 */
	public FujinUser(String u_id, String longitude, String latitude,
			String dingweidate, String usertouxiang, String u_name,
			String usernicheng, Integer distance, String userhuaxueleixing,
			String usershuizhun, String userfangxiang) {
		super();
		this.u_id = u_id;
		this.longitude = longitude;
		this.latitude = latitude;
		this.dingweidate = dingweidate;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.distance = distance;
		this.userhuaxueleixing = userhuaxueleixing;
		this.usershuizhun = usershuizhun;
		this.userfangxiang = userfangxiang;
	}



	public String getUserhuaxueleixing() {
		return userhuaxueleixing;
	}



	public void setUserhuaxueleixing(String userhuaxueleixing) {
		this.userhuaxueleixing = userhuaxueleixing;
	}



	public String getUsershuizhun() {
		return usershuizhun;
	}



	public void setUsershuizhun(String usershuizhun) {
		this.usershuizhun = usershuizhun;
	}



	public String getUserfangxiang() {
		return userfangxiang;
	}



	public void setUserfangxiang(String userfangxiang) {
		this.userfangxiang = userfangxiang;
	}



	/**
	 * Sets eachType and jiaoOrxue instead of distance, so objects built here cannot be sorted with
	 * compareTo until setDistance is called.
	 */
	public FujinUser(String u_id, String longitude, String latitude,
			String dingweidate, String usertouxiang, String u_name,
			String usernicheng, Integer eachType, String jiaoOrxue) {
		super();
		this.u_id = u_id;
		this.longitude = longitude;
		this.latitude = latitude;
		this.dingweidate = dingweidate;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.eachType = eachType;
		this.jiaoOrxue = jiaoOrxue;
	}

	public Integer getEachType() {
		return eachType;
	}

	public void setEachType(Integer eachType) {
		this.eachType = eachType;
	}

	public String getJiaoOrxue() {
		return jiaoOrxue;
	}

	public void setJiaoOrxue(String jiaoOrxue) {
		this.jiaoOrxue = jiaoOrxue;
	}

	/**
	 * Sets distance but none of the profile strings, eachType or jiaoOrxue.
	 */
	public FujinUser(String u_id, String longitude, String latitude,
			String dingweidate, String usertouxiang, String u_name,
			String usernicheng, Integer distance) {
		super();
		this.u_id = u_id;
		this.longitude = longitude;
		this.latitude = latitude;
		this.dingweidate = dingweidate;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.distance = distance;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	/**
	 * All fields start null, including distance.
	 */
	public FujinUser() {
		super();
	}

	/**
	 * Fills the seven leading strings only; distance and every later field stay null.
	 */
	public FujinUser(String u_id, String longitude, String latitude,
			String dingweidate, String usertouxiang, String u_name,
			String usernicheng) {
		super();
		this.u_id = u_id;
		this.longitude = longitude;
		this.latitude = latitude;
		this.dingweidate = dingweidate;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getDingweidate() {
		return dingweidate;
	}

	public void setDingweidate(String dingweidate) {
		this.dingweidate = dingweidate;
	}

	public String getUsertouxiang() {
		return usertouxiang;
	}

	public void setUsertouxiang(String usertouxiang) {
		this.usertouxiang = usertouxiang;
	}

	public String getU_name() {
		return u_name;
	}

	public void setU_name(String u_name) {
		this.u_name = u_name;
	}

	public String getUsernicheng() {
		return usernicheng;
	}

	public void setUsernicheng(String usernicheng) {
		this.usernicheng = usernicheng;
	}



	/**
	 * Uses Integer.compareTo: with this distance 120 and another's 45 the result is positive, so
	 * the 45 record sorts first, and equal distances return 0.
	 */
	@Override
	public int compareTo(FujinUser another) {
		// 按距离排序
		return this.getDistance().compareTo(another.getDistance());
	}
}
