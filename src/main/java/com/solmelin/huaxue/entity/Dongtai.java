/*
 * Serializable holder for one record: nine leading strings, two int counters, a block of
 * user-prefixed strings, and a few trailing fields. It can be filled through setters or through
 * seven constructors. The constructors take nested prefixes of one field order: each longer
 * argument list is a shorter one with more fields appended. Whatever a constructor omits keeps its
 * default, null for strings and 0 for ints. No method computes or validates anything, so values
 * are stored and read back exactly as given.
 */
package com.solmelin.huaxue.entity;

import java.io.Serializable;

public class Dongtai implements Serializable {

	/**
	 * Prints only the nine leading fields, d_id through fabudate. The counters, the user-prefixed
	 * strings, fabuvideourl and fabuleixing never appear, so two objects that differ only in those
	 * fields print alike.
	 */
	@Override
	public String toString() {
		return "Dongtai [d_id=" + d_id + ", u_id=" + u_id + ", fabucontent="
				+ fabucontent + ", fabuurl=" + fabuurl + ", fabudongzuo="
				+ fabudongzuo + ", fabuqita=" + fabuqita + ", fabudidian="
				+ fabudidian + ", type=" + type + ", fabudate=" + fabudate
				+ "]";
	}

	/**
	 * Fields are declared in the same order the constructors take their arguments, which is what
	 * lets each shorter constructor be a prefix of the longer ones; keep that order when adding a
	 * field.
	 */
	private String d_id;
	private String u_id;
	private String fabucontent;
	private String fabuurl;
	private String fabudongzuo;
	private String fabuqita;
	private String fabudidian;
	private String type;
	/**
	 * Kept as a raw string; nothing here parses or formats it, so any date layout passes through
	 * unchanged.
	 */
	private String fabudate;
	// 评论数量和赞数量
	private int pinglunnum;
	/**
	 * These primitive counters default to 0 when a constructor leaves them out, so a 0 cannot tell
	 * an unset count from a real zero.
	 */
	private int zannum;
	/**
	 * The user-prefixed strings from here through userfangxiang are set only by the 22-, 23-, 25-
	 * and 26-argument constructors or by their setters; shorter constructors leave them null.
	 */
	private String usertouxiang;
	private String u_name;
	private String usernicheng;
	private String userhuaxueban;
	private String usergudingqi;
	private String userhuaxuexie;
	private String usersex;
	private String userhuaxueleixing;
	private String usershuizhun;
	private String userjineng;
	private String userfangxiang;
	/**
	 * Set only by the 23-argument constructor and the longer ones, or by setFabuvideourl.
	 */
	private String fabuvideourl;

	/**
	 * tudinum and jinengnum are filled only by the 25- and 26-argument constructors or their
	 * setters; every other constructor leaves both at 0.
	 */
	private int tudinum;
	private int jinengnum;
	/**
	 * Only the 26-argument constructor and setFabuleixing assign this field.
	 */
	private String fabuleixing;

	public String getFabuleixing() {
		return fabuleixing;
	}

	public void setFabuleixing(String fabuleixing) {
		this.fabuleixing = fabuleixing;
	}

	/**
	 * Full constructor: assigns all 26 fields, one argument per field in declaration order, with
	 * no copying or checks.
	 */
	public Dongtai(String d_id, String u_id, String fabucontent,
			String fabuurl, String fabudongzuo, String fabuqita,
			String fabudidian, String type, String fabudate, int pinglunnum,
			int zannum, String usertouxiang, String u_name, String usernicheng,
			String userhuaxueban, String usergudingqi, String userhuaxuexie,
			String usersex, String userhuaxueleixing, String usershuizhun,
			String userjineng, String userfangxiang, String fabuvideourl,
			int tudinum, int jinengnum, String fabuleixing) {
		super();
		this.d_id = d_id;
		this.u_id = u_id;
		this.fabucontent = fabucontent;
		this.fabuurl = fabuurl;
		this.fabudongzuo = fabudongzuo;
		this.fabuqita = fabuqita;
		this.fabudidian = fabudidian;
		this.type = type;
		this.fabudate = fabudate;
		this.pinglunnum = pinglunnum;
		this.zannum = zannum;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.userhuaxueban = userhuaxueban;
		this.usergudingqi = usergudingqi;
		this.userhuaxuexie = userhuaxuexie;
		this.usersex = usersex;
		this.userhuaxueleixing = userhuaxueleixing;
		this.usershuizhun = usershuizhun;
		this.userjineng = userjineng;
		this.userfangxiang = userfangxiang;
		this.fabuvideourl = fabuvideourl;
		this.tudinum = tudinum;
		this.jinengnum = jinengnum;
		this.fabuleixing = fabuleixing;
	}

	/**
	 * Same as the 26-argument form without the last argument, so fabuleixing stays null until
	 * setFabuleixing is called.
	 */
	public Dongtai(String d_id, String u_id, String fabucontent,
			String fabuurl, String fabudongzuo, String fabuqita,
			String fabudidian, String type, String fabudate, int pinglunnum,
			int zannum, String usertouxiang, String u_name, String usernicheng,
			String userhuaxueban, String usergudingqi, String userhuaxuexie,
			String usersex, String userhuaxueleixing, String usershuizhun,
			String userjineng, String userfangxiang, String fabuvideourl,
			int tudinum, int jinengnum) {
		super();
		this.d_id = d_id;
		this.u_id = u_id;
		this.fabucontent = fabucontent;
		this.fabuurl = fabuurl;
		this.fabudongzuo = fabudongzuo;
		this.fabuqita = fabuqita;
		this.fabudidian = fabudidian;
		this.type = type;
		this.fabudate = fabudate;
		this.pinglunnum = pinglunnum;
		this.zannum = zannum;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.userhuaxueban = userhuaxueban;
		this.usergudingqi = usergudingqi;
		this.userhuaxuexie = userhuaxuexie;
		this.usersex = usersex;
		this.userhuaxueleixing = userhuaxueleixing;
		this.usershuizhun = usershuizhun;
		this.userjineng = userjineng;
		this.userfangxiang = userfangxiang;
		this.fabuvideourl = fabuvideourl;
		this.tudinum = tudinum;
		this.jinengnum = jinengnum;
	}

	public int getTudinum() {
		return tudinum;
	}

	public void setTudinum(int tudinum) {
		this.tudinum = tudinum;
	}

	public int getJinengnum() {
		return jinengnum;
	}

	public void setJinengnum(int jinengnum) {
		this.jinengnum = jinengnum;
	}

	/**
	 * Stops after fabuvideourl, so tudinum and jinengnum stay 0 and fabuleixing stays null. For
	 * example, getTudinum() on an object built here returns 0 until setTudinum is called.
	 */
	public Dongtai(String d_id, String u_id, String fabucontent,
			String fabuurl, String fabudongzuo, String fabuqita,
			String fabudidian, String type, String fabudate, int pinglunnum,
			int zannum, String usertouxiang, String u_name, String usernicheng,
			String userhuaxueban, String usergudingqi, String userhuaxuexie,
			String usersex, String userhuaxueleixing, String usershuizhun,
			String userjineng, String userfangxiang, String fabuvideourl) {
		super();
		this.d_id = d_id;
		this.u_id = u_id;
		this.fabucontent = fabucontent;
		this.fabuurl = fabuurl;
		this.fabudongzuo = fabudongzuo;
		this.fabuqita = fabuqita;
		this.fabudidian = fabudidian;
		this.type = type;
		this.fabudate = fabudate;
		this.pinglunnum = pinglunnum;
		this.zannum = zannum;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.userhuaxueban = userhuaxueban;
		this.usergudingqi = usergudingqi;
		this.userhuaxuexie = userhuaxuexie;
		this.usersex = usersex;
		this.userhuaxueleixing = userhuaxueleixing;
		this.usershuizhun = usershuizhun;
		this.userjineng = userjineng;
		this.userfangxiang = userfangxiang;
		this.fabuvideourl = fabuvideourl;
	}

	public String getFabuvideourl() {
		return fabuvideourl;
	}

	public void setFabuvideourl(String fabuvideourl) {
		this.fabuvideourl = fabuvideourl;
	}

	/**
	 * Stops after userfangxiang, leaving fabuvideourl and fabuleixing null and both trailing
	 * counters at 0.
	 */
	public Dongtai(String d_id, String u_id, String fabucontent,
			String fabuurl, String fabudongzuo, String fabuqita,
			String fabudidian, String type, String fabudate, int pinglunnum,
			int zannum, String usertouxiang, String u_name, String usernicheng,
			String userhuaxueban, String usergudingqi, String userhuaxuexie,
			String usersex, String userhuaxueleixing, String usershuizhun,
			String userjineng, String userfangxiang) {
		super();
		this.d_id = d_id;
		this.u_id = u_id;
		this.fabucontent = fabucontent;
		this.fabuurl = fabuurl;
		this.fabudongzuo = fabudongzuo;
		this.fabuqita = fabuqita;
		this.fabudidian = fabudidian;
		this.type = type;
		this.fabudate = fabudate;
		this.pinglunnum = pinglunnum;
		this.zannum = zannum;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.userhuaxueban = userhuaxueban;
		this.usergudingqi = usergudingqi;
		this.userhuaxuexie = userhuaxuexie;
		this.usersex = usersex;
		this.userhuaxueleixing = userhuaxueleixing;
		this.usershuizhun = usershuizhun;
		this.userjineng = userjineng;
		this.userfangxiang = userfangxiang;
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

	public String getUserhuaxueban() {
		return userhuaxueban;
	}

	public void setUserhuaxueban(String userhuaxueban) {
		this.userhuaxueban = userhuaxueban;
	}

	public String getUsergudingqi() {
		return usergudingqi;
	}

	public void setUsergudingqi(String usergudingqi) {
		this.usergudingqi = usergudingqi;
	}

	public String getUserhuaxuexie() {
		return userhuaxuexie;
	}

	public void setUserhuaxuexie(String userhuaxuexie) {
		this.userhuaxuexie = userhuaxuexie;
	}

	public String getUsersex() {
		return usersex;
	}

	public void setUsersex(String usersex) {
		this.usersex = usersex;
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

	public String getUserjineng() {
		return userjineng;
	}

	public void setUserjineng(String userjineng) {
		this.userjineng = userjineng;
	}

	public String getUserfangxiang() {
		return userfangxiang;
	}

	public void setUserfangxiang(String userfangxiang) {
		this.userfangxiang = userfangxiang;
	}

	/**
	 * Takes the nine leading strings plus the two counters; all user-prefixed fields and
	 * everything after them keep their defaults.
	 */
	public Dongtai(String d_id, String u_id, String fabucontent,
			String fabuurl, String fabudongzuo, String fabuqita,
			String fabudidian, String type, String fabudate, int pinglunnum,
			int zannum) {
		super();
		this.d_id = d_id;
		this.u_id = u_id;
		this.fabucontent = fabucontent;
		this.fabuurl = fabuurl;
		this.fabudongzuo = fabudongzuo;
		this.fabuqita = fabuqita;
		this.fabudidian = fabudidian;
		this.type = type;
		this.fabudate = fabudate;
		this.pinglunnum = pinglunnum;
		this.zannum = zannum;
	}

	public int getPinglunnum() {
		return pinglunnum;
	}

	/**
	 * The counter setters overwrite the stored value; nothing here increments the counters or
	 * rejects negative values.
	 */
	public void setPinglunnum(int pinglunnum) {
		this.pinglunnum = pinglunnum;
	}

	public int getZannum() {
		return zannum;
	}

	public void setZannum(int zannum) {
		this.zannum = zannum;
	}

	/**
	 * Leaves every field at its default, for building the object step by step with setters.
	 */
	public Dongtai() {
		super();
	}

	/**
	 * Takes only the nine leading strings, so pinglunnum and zannum start at 0 and every later
	 * field is null.
	 */
	public Dongtai(String d_id, String u_id, String fabucontent,
			String fabuurl, String fabudongzuo, String fabuqita,
			String fabudidian, String type, String fabudate) {
		super();
		this.d_id = d_id;
		this.u_id = u_id;
		this.fabucontent = fabucontent;
		this.fabuurl = fabuurl;
		this.fabudongzuo = fabudongzuo;
		this.fabuqita = fabuqita;
		this.fabudidian = fabudidian;
		this.type = type;
		this.fabudate = fabudate;
	}

	public String getD_id() {
		return d_id;
	}

	public void setD_id(String d_id) {
		this.d_id = d_id;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getFabucontent() {
		return fabucontent;
	}

	public void setFabucontent(String fabucontent) {
		this.fabucontent = fabucontent;
	}

	public String getFabuurl() {
		return fabuurl;
	}

	public void setFabuurl(String fabuurl) {
		this.fabuurl = fabuurl;
	}

	public String getFabudongzuo() {
		return fabudongzuo;
	}

	public void setFabudongzuo(String fabudongzuo) {
		this.fabudongzuo = fabudongzuo;
	}

	public String getFabuqita() {
		return fabuqita;
	}

	public void setFabuqita(String fabuqita) {
		this.fabuqita = fabuqita;
	}

	public String getFabudidian() {
		return fabudidian;
	}

	public void setFabudidian(String fabudidian) {
		this.fabudidian = fabudidian;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFabudate() {
		return fabudate;
	}

	public void setFabudate(String fabudate) {
		this.fabudate = fabudate;
	}

}
