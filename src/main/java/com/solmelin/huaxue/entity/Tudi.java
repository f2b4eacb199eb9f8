/*
 * Serializable holder for nine String fields, filled by constructors or setters with no checks.
 * Six constructors form a ladder: the no-argument one sets nothing, and the others copy the first
 * three, four, five, six or nine fields in declaration order, leaving the rest null, so a caller
 * picks the overload that matches how many values it has. Getters and setters only read and write
 * the matching field.
 */
package com.solmelin.huaxue.entity;

import java.io.Serializable;

//徒弟
@SuppressWarnings("serial")
public class Tudi implements Serializable {
	/**
	 * No serialVersionUID is declared and the serial warning is suppressed, so the JVM derives the
	 * stream ID from the class structure; adding or removing members changes it and stops
	 * previously serialized Tudi objects from being read back.
	 */
	private String u_id;
	private String usertouxiang;
	private String u_name;
	private String g_id;
	private String state;
	private String usernicheng;
	private String userhuaxueleixing;
	private String usershuizhun;
	private String userfangxiang;
	/**
	 * Only overload that sets userhuaxueleixing, usershuizhun and userfangxiang; with any shorter
	 * overload these three stay null until their setters are called.
	 */
	public Tudi(String u_id, String usertouxiang, String u_name, String g_id,
			String state, String usernicheng, String userhuaxueleixing,
			String usershuizhun, String userfangxiang) {
		super();
		this.u_id = u_id;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.g_id = g_id;
		this.state = state;
		this.usernicheng = usernicheng;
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
	public Tudi(String u_id, String usertouxiang, String u_name, String g_id,
			String state, String usernicheng) {
		super();
		this.u_id = u_id;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.g_id = g_id;
		this.state = state;
		this.usernicheng = usernicheng;
	}
	public String getUsernicheng() {
		return usernicheng;
	}
	public void setUsernicheng(String usernicheng) {
		this.usernicheng = usernicheng;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public Tudi(String u_id, String usertouxiang, String u_name, String g_id,
			String state) {
		super();
		this.u_id = u_id;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.g_id = g_id;
		this.state = state;
	}
	public Tudi(String u_id, String usertouxiang, String u_name, String g_id) {
		super();
		this.u_id = u_id;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.g_id = g_id;
	}
	public String getG_id() {
		return g_id;
	}
	public void setG_id(String g_id) {
		this.g_id = g_id;
	}
	/**
	 * Prints only u_id, usertouxiang and u_name, so two objects that differ only in g_id, state or
	 * later fields print identically.
	 */
	@Override
	public String toString() {
		return "Tudi [u_id=" + u_id + ", usertouxiang=" + usertouxiang
				+ ", u_name=" + u_name + "]";
	}
	/**
	 * Leaves every field null, so each value has to come from a setter.
	 */
	public Tudi() {
		super();
	}
	public Tudi(String u_id, String usertouxiang, String u_name) {
		super();
		this.u_id = u_id;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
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

	
}
