/*
 * Serializable data holder for a record that pairs first_id with second_id, adds a date and a
 * type, and carries a user's ids, display strings and three profile strings. It has no logic
 * beyond storing and returning values. Every field is a String except eachtype, which is an int,
 * so any numeric or date handling happens in callers. The four filled constructors take growing
 * prefixes of one parameter order. Whatever a constructor leaves out stays null, or 0 for
 * eachtype, until a setter is called.
 */
package com.solmelin.huaxue.entity;

import java.io.Serializable;

/**
 * equals and hashCode are not overridden, so two instances with identical field values are still
 * distinct in sets and as map keys.
 */
public class Guanzhu  implements Serializable{
	private String g_id;//关注主键
	private String first_id;//谁关注的谁
	private String second_id;//关注谁
	private String guanzhudate;//关注日期
	private String type;//关注类型
	private String u_id;//userid
	private String u_qid;//userqid
	private String usertouxiang;//用户头像
	private String u_name;
	private String usernicheng;
	/**
	 * This is the only primitive field, so it defaults to 0 rather than null. An instance built
	 * with the 8- or 10-argument constructor reads 0 here, which looks the same as an explicit 0.
	 */
	private int eachtype;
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
	 * This fullest constructor uses the same order as the 11-argument one, then adds the three
	 * profile strings. Every parameter except eachtype is a String, so swapping two of them still
	 * compiles.
	 */
	public Guanzhu(String g_id, String first_id, String second_id,
			String guanzhudate, String type, String u_id, String u_qid,
			String usertouxiang, String u_name, String usernicheng,
			int eachtype, String userhuaxueleixing, String usershuizhun,
			String userfangxiang) {
		super();
		this.g_id = g_id;
		this.first_id = first_id;
		this.second_id = second_id;
		this.guanzhudate = guanzhudate;
		this.type = type;
		this.u_id = u_id;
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
	 * Stops after eachtype, so userhuaxueleixing, usershuizhun and userfangxiang stay null.
	 */
	public Guanzhu(String g_id, String first_id, String second_id,
			String guanzhudate, String type, String u_id, String u_qid,
			String usertouxiang, String u_name, String usernicheng, int eachtype) {
		super();
		this.g_id = g_id;
		this.first_id = first_id;
		this.second_id = second_id;
		this.guanzhudate = guanzhudate;
		this.type = type;
		this.u_id = u_id;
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
	 * Leaves eachtype at 0 as well as the three profile strings null.
	 */
	public Guanzhu(String g_id, String first_id, String second_id,
			String guanzhudate, String type, String u_id, String u_qid,
			String usertouxiang, String u_name, String usernicheng) {
		super();
		this.g_id = g_id;
		this.first_id = first_id;
		this.second_id = second_id;
		this.guanzhudate = guanzhudate;
		this.type = type;
		this.u_id = u_id;
		this.u_qid = u_qid;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
	}
	/**
	 * Prints only the first eight fields. u_name, usernicheng, eachtype and the three profile
	 * strings never appear, so log output cannot show whether they were set.
	 */
	@Override
	public String toString() {
		return "Guanzhu [g_id=" + g_id + ", first_id=" + first_id
				+ ", second_id=" + second_id + ", guanzhudate=" + guanzhudate
				+ ", type=" + type + ", u_id=" + u_id + ", u_qid=" + u_qid
				+ ", usertouxiang=" + usertouxiang + "]";
	}
	/**
	 * Starts with every String null and eachtype 0, for callers that fill the object afterwards
	 * through its setters.
	 */
	public Guanzhu() {
		super();
	}
	/**
	 * The shortest filled form sets g_id through usertouxiang. u_name, usernicheng and the profile
	 * strings stay null, and eachtype stays 0.
	 */
	public Guanzhu(String g_id, String first_id, String second_id,
			String guanzhudate, String type, String u_id, String u_qid,
			String usertouxiang) {
		super();
		this.g_id = g_id;
		this.first_id = first_id;
		this.second_id = second_id;
		this.guanzhudate = guanzhudate;
		this.type = type;
		this.u_id = u_id;
		this.u_qid = u_qid;
		this.usertouxiang = usertouxiang;
	}
	public String getG_id() {
		return g_id;
	}
	public void setG_id(String g_id) {
		this.g_id = g_id;
	}
	public String getFirst_id() {
		return first_id;
	}
	public void setFirst_id(String first_id) {
		this.first_id = first_id;
	}
	public String getSecond_id() {
		return second_id;
	}
	public void setSecond_id(String second_id) {
		this.second_id = second_id;
	}
	public String getGuanzhudate() {
		return guanzhudate;
	}
	public void setGuanzhudate(String guanzhudate) {
		this.guanzhudate = guanzhudate;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getU_id() {
		return u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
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
}
