/*
 * Serializable holder linking jineng and type to a user by u_id, with a key j_id, a date and the
 * yixuehui string. All six fields are Strings, and the class has no logic or toString. Neither
 * filled constructor sets all six fields, so which getters return null depends on the constructor
 * used.
 */
package com.solmelin.huaxue.entity;

import java.io.Serializable;

public class Jineng implements Serializable {
	private String jineng;//技能名称
	private String type;//技能类型
	public String getYixuehui() {
		return yixuehui;
	}
	public void setYixuehui(String yixuehui) {
		this.yixuehui = yixuehui;
	}
	/**
	 * Sets only jineng, type and yixuehui; j_id, u_id and jinengdate stay null.
	 */
	public Jineng(String jineng, String type, String yixuehui) {
		super();
		this.jineng = jineng;
		this.type = type;
		this.yixuehui = yixuehui;
	}
	/**
	 * Declared after the constructor that assigns it, which Java allows because field declarations
	 * need not precede the code using them. It is the one field the 5-argument constructor does
	 * not set.
	 */
	private String yixuehui;//是否已学会
	private String j_id;//数据库表主键
	private String u_id;//userid
	private String jinengdate;//加入日期
	
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getJ_id() {
		return j_id;
	}
	public void setJ_id(String j_id) {
		this.j_id = j_id;
	}
	public String getU_id() {
		return u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public String getJineng() {
		return jineng;
	}
	public void setJineng(String jineng) {
		this.jineng = jineng;
	}
	public String getJinengdate() {
		return jinengdate;
	}
	public void setJinengdate(String jinengdate) {
		this.jinengdate = jinengdate;
	}
	/**
	 * The parameter order differs from declaration order: jineng comes third and type last. All
	 * five are Strings, so a mixed-up order compiles silently. yixuehui stays null.
	 */
	public Jineng(String j_id, String u_id, String jineng, String jinengdate,
			String type) {
		super();
		this.j_id = j_id;
		this.u_id = u_id;
		this.jineng = jineng;
		this.jinengdate = jinengdate;
		this.type = type;
	}
	public Jineng() {
		super();
	}
	
	
}
