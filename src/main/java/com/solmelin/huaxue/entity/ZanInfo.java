/*
 * A serializable bean holding one record's string fields plus an int eachtype, filled through one
 * of four constructors or through the setters and read back through the getters. The constructors
 * differ only in how many fields they set. Any field a constructor does not take stays null, or 0
 * for eachtype, until its setter is called.
 */
package com.solmelin.huaxue.entity;

import java.io.Serializable;

public class ZanInfo implements Serializable {
	private String z_id;
	private String u_id;
	private String dongtai_id;
	private String zandate;
	private String u_qid;
	private String usertouxiang;
	private String u_name;
	private String usernicheng;

	
	private String userhuaxueleixing;
	private String usershuizhun;
	private String userfangxiang;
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
	 * The twelve-argument form is the only constructor that sets the three user* fields; it also
	 * sets eachtype and all eight leading strings.
	 */
	public ZanInfo(String z_id, String u_id, String dongtai_id, String zandate,
			String u_qid, String usertouxiang, String u_name,
			String usernicheng, int eachtype, String userhuaxueleixing,
			String usershuizhun, String userfangxiang) {
		super();
		this.z_id = z_id;
		this.u_id = u_id;
		this.dongtai_id = dongtai_id;
		this.zandate = zandate;
		this.u_qid = u_qid;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.eachtype = eachtype;
		this.userhuaxueleixing = userhuaxueleixing;
		this.usershuizhun = usershuizhun;
		this.userfangxiang = userfangxiang;
	}

	/**
	 * Declared below the constructor that assigns it, which Java allows; it stays 0 when the
	 * eight-argument or no-argument constructor is used.
	 */
	private int eachtype;

	/**
	 * Sets eachtype but leaves userhuaxueleixing, usershuizhun and userfangxiang null.
	 */
	public ZanInfo(String z_id, String u_id, String dongtai_id, String zandate,
			String u_qid, String usertouxiang, String u_name,String usernicheng, int eachtype) {
		super();
		this.z_id = z_id;
		this.u_id = u_id;
		this.dongtai_id = dongtai_id;
		this.zandate = zandate;
		this.u_qid = u_qid;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.eachtype = eachtype;
	}

	public int getEachtype() {
		return eachtype;
	}

	public void setEachtype(int eachtype) {
		this.eachtype = eachtype;
	}

	/**
	 * Prints only the eight strings from z_id to usernicheng, so eachtype and the three user*
	 * fields never show up in this output.
	 */
	@Override
	public String toString() {
		return "ZanInfo [z_id=" + z_id + ", u_id=" + u_id + ", dongtai_id="
				+ dongtai_id + ", zandate=" + zandate + ", u_qid=" + u_qid
				+ ", usertouxiang=" + usertouxiang + ", u_name=" + u_name
				+ ", usernicheng=" + usernicheng + "]";
	}

	/**
	 * Leaves every string null and eachtype 0, for building the object one setter at a time.
	 */
	public ZanInfo() {
		super();
	}

	/**
	 * Sets the eight strings only, so eachtype stays 0 and the three user* fields stay null.
	 */
	public ZanInfo(String z_id, String u_id, String dongtai_id, String zandate,
			String u_qid, String usertouxiang, String u_name, String usernicheng) {
		super();
		this.z_id = z_id;
		this.u_id = u_id;
		this.dongtai_id = dongtai_id;
		this.zandate = zandate;
		this.u_qid = u_qid;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
	}

	public String getZ_id() {
		return z_id;
	}

	public void setZ_id(String z_id) {
		this.z_id = z_id;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getDongtai_id() {
		return dongtai_id;
	}

	public void setDongtai_id(String dongtai_id) {
		this.dongtai_id = dongtai_id;
	}

	public String getZandate() {
		return zandate;
	}

	public void setZandate(String zandate) {
		this.zandate = zandate;
	}

	public String getU_qid() {
		return u_qid;
	}

	public void setU_qid(String u_qid) {
		this.u_qid = u_qid;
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

}
