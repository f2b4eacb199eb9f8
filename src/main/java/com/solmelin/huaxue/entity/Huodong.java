/*
 * Serializable holder for one record keyed by a_id and tied to a user by u_id. It stores
 * descriptive text, two dates, user display and equipment strings, isstop and pinglunnum. All
 * nineteen fields are Strings, including isstop and pinglunnum, so any flag test or count
 * arithmetic must compare or parse text in the caller. The class only stores values. Its two
 * filled constructors differ only in whether isstop and pinglunnum are supplied, and the no-arg
 * one leaves everything null for setter-based filling.
 */
package com.solmelin.huaxue.entity;

import java.io.Serializable;

/**
 * equals and hashCode are not overridden, so equality is object identity.
 */
public class Huodong implements Serializable {
	private String a_id;//活动主键id
	private String u_id;// userid
	private String yuehuatitle;//约滑标题
	private String yuehuadate;//约滑日期
	private String yuehuadidian;//约滑地点
	/**
	 * Kept as text, so any numeric use must parse it. Empty or non-numeric values are accepted
	 * here without complaint.
	 */
	private String yuehuarenshu;//约滑人数
	private String yuehuajiaotong;//约滑交通
	private String yuehuahaoyou;//约滑好友
	private String yuehuaqitashuoming;//约滑其他说明
	/**
	 * Also free text, so nothing here checks its format or amount.
	 */
	private String yuehuadashenbaochou;//约滑大神报酬
	private String yuehuafabudate;//约滑发布日期
	private String usertouxiang;
	private String u_name;
	private String usernicheng;
	private String userhuaxueban;//用户的滑雪板
	private String usergudingqi;//用户的固定器
	private String userhuaxuexie;//用户的滑雪鞋
	/**
	 * This is a String rather than a boolean, so null, empty and any text are all possible values.
	 * The 17-argument constructor leaves it null, so readers must decide how to treat null.
	 */
	private String isstop;//这条活动是否关闭
	/**
	 * A count stored as a String: incrementing it requires parsing and re-formatting. It is null
	 * unless the 19-argument constructor or setPinglunnum supplies it.
	 */
	private String pinglunnum;//该条活动的评论数字
	public String getPinglunnum() {
		return pinglunnum;
	}
	public void setPinglunnum(String pinglunnum) {
		this.pinglunnum = pinglunnum;
	}
	public String getIsstop() {
		return isstop;
	}
	public void setIsstop(String isstop) {
		this.isstop = isstop;
	}
	public String getA_id() {
		return a_id;
	}
	public void setA_id(String a_id) {
		this.a_id = a_id;
	}
	public String getU_id() {
		return u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public String getYuehuatitle() {
		return yuehuatitle;
	}
	public void setYuehuatitle(String yuehuatitle) {
		this.yuehuatitle = yuehuatitle;
	}
	public String getYuehuadate() {
		return yuehuadate;
	}
	public void setYuehuadate(String yuehuadate) {
		this.yuehuadate = yuehuadate;
	}
	public String getYuehuadidian() {
		return yuehuadidian;
	}
	public void setYuehuadidian(String yuehuadidian) {
		this.yuehuadidian = yuehuadidian;
	}
	public String getYuehuarenshu() {
		return yuehuarenshu;
	}
	public void setYuehuarenshu(String yuehuarenshu) {
		this.yuehuarenshu = yuehuarenshu;
	}
	public String getYuehuajiaotong() {
		return yuehuajiaotong;
	}
	public void setYuehuajiaotong(String yuehuajiaotong) {
		this.yuehuajiaotong = yuehuajiaotong;
	}
	public String getYuehuahaoyou() {
		return yuehuahaoyou;
	}
	public void setYuehuahaoyou(String yuehuahaoyou) {
		this.yuehuahaoyou = yuehuahaoyou;
	}
	public String getYuehuaqitashuoming() {
		return yuehuaqitashuoming;
	}
	public void setYuehuaqitashuoming(String yuehuaqitashuoming) {
		this.yuehuaqitashuoming = yuehuaqitashuoming;
	}
	public String getYuehuadashenbaochou() {
		return yuehuadashenbaochou;
	}
	public void setYuehuadashenbaochou(String yuehuadashenbaochou) {
		this.yuehuadashenbaochou = yuehuadashenbaochou;
	}
	public String getYuehuafabudate() {
		return yuehuafabudate;
	}
	public void setYuehuafabudate(String yuehuafabudate) {
		this.yuehuafabudate = yuehuafabudate;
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
	/**
	 * Fills all nineteen fields in declaration order. Every parameter is a String, so two
	 * arguments in the wrong position, for example yuehuadate and yuehuafabudate, still compile.
	 */
	public Huodong(String a_id, String u_id, String yuehuatitle,
			String yuehuadate, String yuehuadidian, String yuehuarenshu,
			String yuehuajiaotong, String yuehuahaoyou,
			String yuehuaqitashuoming, String yuehuadashenbaochou,
			String yuehuafabudate, String usertouxiang, String u_name,
			String usernicheng, String userhuaxueban, String usergudingqi,
			String userhuaxuexie, String isstop, String pinglunnum) {
		super();
		this.a_id = a_id;
		this.u_id = u_id;
		this.yuehuatitle = yuehuatitle;
		this.yuehuadate = yuehuadate;
		this.yuehuadidian = yuehuadidian;
		this.yuehuarenshu = yuehuarenshu;
		this.yuehuajiaotong = yuehuajiaotong;
		this.yuehuahaoyou = yuehuahaoyou;
		this.yuehuaqitashuoming = yuehuaqitashuoming;
		this.yuehuadashenbaochou = yuehuadashenbaochou;
		this.yuehuafabudate = yuehuafabudate;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.userhuaxueban = userhuaxueban;
		this.usergudingqi = usergudingqi;
		this.userhuaxuexie = userhuaxuexie;
		this.isstop = isstop;
		this.pinglunnum = pinglunnum;
	}
	/**
	 * Takes the same first seventeen parameters as the full constructor. isstop and pinglunnum
	 * stay null, which callers of getIsstop and getPinglunnum must handle.
	 */
	public Huodong(String a_id, String u_id, String yuehuatitle,
			String yuehuadate, String yuehuadidian, String yuehuarenshu,
			String yuehuajiaotong, String yuehuahaoyou,
			String yuehuaqitashuoming, String yuehuadashenbaochou,
			String yuehuafabudate, String usertouxiang, String u_name,
			String usernicheng, String userhuaxueban, String usergudingqi,
			String userhuaxuexie) {
		super();
		this.a_id = a_id;
		this.u_id = u_id;
		this.yuehuatitle = yuehuatitle;
		this.yuehuadate = yuehuadate;
		this.yuehuadidian = yuehuadidian;
		this.yuehuarenshu = yuehuarenshu;
		this.yuehuajiaotong = yuehuajiaotong;
		this.yuehuahaoyou = yuehuahaoyou;
		this.yuehuaqitashuoming = yuehuaqitashuoming;
		this.yuehuadashenbaochou = yuehuadashenbaochou;
		this.yuehuafabudate = yuehuafabudate;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.userhuaxueban = userhuaxueban;
		this.usergudingqi = usergudingqi;
		this.userhuaxuexie = userhuaxuexie;
	}
	/**
	 * Empty instance for setter-based population, with all nineteen fields null.
	 */
	public Huodong() {
		super();
	}
	/**
	 * Omits isstop and pinglunnum, so a printed instance does not reveal either value.
	 */
	@Override
	public String toString() {
		return "Huodong [a_id=" + a_id + ", u_id=" + u_id + ", yuehuatitle="
				+ yuehuatitle + ", yuehuadate=" + yuehuadate
				+ ", yuehuadidian=" + yuehuadidian + ", yuehuarenshu="
				+ yuehuarenshu + ", yuehuajiaotong=" + yuehuajiaotong
				+ ", yuehuahaoyou=" + yuehuahaoyou + ", yuehuaqitashuoming="
				+ yuehuaqitashuoming + ", yuehuadashenbaochou="
				+ yuehuadashenbaochou + ", yuehuafabudate=" + yuehuafabudate
				+ ", usertouxiang=" + usertouxiang + ", u_name=" + u_name
				+ ", usernicheng=" + usernicheng + ", userhuaxueban="
				+ userhuaxueban + ", usergudingqi=" + usergudingqi
				+ ", userhuaxuexie=" + userhuaxuexie + "]";
	}
	
	
	
}
