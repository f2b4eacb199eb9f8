/*
 * Serializable holder of nine string fields, filled through setters or through four constructors
 * that take growing prefixes of one argument order. Fields a constructor omits stay null. There is
 * no toString, equals or hashCode override, so instances print and compare by identity.
 */
package com.solmelin.huaxue.entity;

import java.io.Serializable;

public class Faxian implements Serializable {
	private String u_id;
	private String usertouxiang;
	private String u_name;
	private String usernicheng;
	private String userqianming;
	private String userhuaxueleixing;
	private String usershuizhun;
	private String userfangxiang;
	
	/**
	 * Only the nine-argument constructor and setEachtype assign this field. It is a String here,
	 * unlike the Integer eachType in FujinUser, and its name also differs in case.
	 */
	private String eachtype;

	public String getEachtype() {
		return eachtype;
	}

	public void setEachtype(String eachtype) {
		this.eachtype = eachtype;
	}

	/**
	 * Full constructor: one argument per field in declaration order, stored as given without
	 * checks.
	 */
	public Faxian(String u_id, String usertouxiang, String u_name,
			String usernicheng, String userqianming, String userhuaxueleixing,
			String usershuizhun, String userfangxiang, String eachtype) {
		super();
		this.u_id = u_id;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.userqianming = userqianming;
		this.userhuaxueleixing = userhuaxueleixing;
		this.usershuizhun = usershuizhun;
		this.userfangxiang = userfangxiang;
		this.eachtype = eachtype;
	}

	/**
	 * Same as the full form without eachtype, which stays null.
	 */
	public Faxian(String u_id, String usertouxiang, String u_name,
			String usernicheng, String userqianming, String userhuaxueleixing,
			String usershuizhun, String userfangxiang) {
		super();
		this.u_id = u_id;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.userqianming = userqianming;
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

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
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

	public String getUserqianming() {
		return userqianming;
	}

	public void setUserqianming(String userqianming) {
		this.userqianming = userqianming;
	}

	/**
	 * Takes the first five fields only; userhuaxueleixing, usershuizhun, userfangxiang and
	 * eachtype stay null.
	 */
	public Faxian(String u_id, String usertouxiang, String u_name,
			String usernicheng, String userqianming) {
		super();
		this.u_id = u_id;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.userqianming = userqianming;
	}

	/**
	 * Leaves all fields null for setter-based filling.
	 */
	public Faxian() {
		super();
	}
}
