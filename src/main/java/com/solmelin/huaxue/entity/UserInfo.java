/*
 * Serializable holder for one user record: String fields, int fields (guanzhunum, shifunum,
 * tudinum, fensinum, newfensi, newtudi, jinengnum) and a String longitude and latitude pair. Seven
 * constructors each copy a growing prefix of the fields in declaration order: twenty arguments up
 * to fensinum, then logintype, then newfensi with newtudi, then userqianming, and finally either
 * jinengnum or the two coordinates. Fields a constructor skips stay null for Strings and 0 for
 * ints, and the getters and setters pass values through without conversion or checks. With no
 * serialVersionUID declared, the JVM derives the stream ID from the class structure, so changing
 * members stops older serialized instances from being read.
 */
package com.solmelin.huaxue.entity;

import java.io.Serializable;

//用户信息
@SuppressWarnings("serial")
public class UserInfo implements Serializable {
	//主键
	private String u_id;
	//标识
	private String u_qid;
	//头像
	private String usertouxiang;
	//用户名
	private String u_name;
	//所属地区
	private String userdiqu;
	//昵称
	private String usernicheng;
	//滑雪板
	private String userhuaxueban;
	//固定器
	private String usergudingqi;
	//滑雪鞋
	private String userhuaxuexie;
	//性别
	private String usersex;
	//滑雪类型
	private String userhuaxueleixing;
	//水准
	private String usershuizhun;
	//技能说
	private String userjineng;
	//个性方向
	private String userfangxiang;
	//积分
	private String userjifen;
	//手机号
	private String u_phone;
	//关注数量
	private int guanzhunum; 
	//师傅数量
	private int shifunum;
	//徒弟数量
	private int tudinum;
	//粉丝数量
	private int fensinum;
	
	//登陆类型
	private String logintype;
	
	//新增粉丝数量
	private int newfensi;
	
	//新增徒弟数量
	private int newtudi;
	
	//个性签名
	private String userqianming;
	

	//技能说数量
	private int jinengnum;
	
	//定位
	private String longitude;
	/**
	 * Kept as a String like longitude, so no numeric parsing or range check happens here; only the
	 * 26-argument constructor or setLatitude assigns it, otherwise it stays null.
	 */
	private String latitude;
	
	/**
	 * Only the 25-argument constructor or setJinengnum sets this field; every other constructor
	 * leaves it at 0, which looks the same as a real value of zero.
	 */
	public int getJinengnum() {
		return jinengnum;
	}
	public void setJinengnum(int jinengnum) {
		this.jinengnum = jinengnum;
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
	/**
	 * Largest overload: it sets longitude and latitude but not jinengnum, so an object built here
	 * returns 0 from getJinengnum until the setter runs. Arguments are positional and most are
	 * String, so swapping two neighbours such as usersex and userhuaxueleixing still compiles and
	 * silently stores each value in the other field.
	 */
	public UserInfo(String u_id, String u_qid, String usertouxiang,
			String u_name, String userdiqu, String usernicheng,
			String userhuaxueban, String usergudingqi, String userhuaxuexie,
			String usersex, String userhuaxueleixing, String usershuizhun,
			String userjineng, String userfangxiang, String userjifen,
			String u_phone, int guanzhunum, int shifunum, int tudinum,
			int fensinum, String logintype, int newfensi, int newtudi,
			String userqianming, String longitude, String latitude) {
		super();
		this.u_id = u_id;
		this.u_qid = u_qid;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.userdiqu = userdiqu;
		this.usernicheng = usernicheng;
		this.userhuaxueban = userhuaxueban;
		this.usergudingqi = usergudingqi;
		this.userhuaxuexie = userhuaxuexie;
		this.usersex = usersex;
		this.userhuaxueleixing = userhuaxueleixing;
		this.usershuizhun = usershuizhun;
		this.userjineng = userjineng;
		this.userfangxiang = userfangxiang;
		this.userjifen = userjifen;
		this.u_phone = u_phone;
		this.guanzhunum = guanzhunum;
		this.shifunum = shifunum;
		this.tudinum = tudinum;
		this.fensinum = fensinum;
		this.logintype = logintype;
		this.newfensi = newfensi;
		this.newtudi = newtudi;
		this.userqianming = userqianming;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/**
	 * Stops at userqianming; longitude and latitude stay null and jinengnum stays 0.
	 */
	public UserInfo(String u_id, String u_qid, String usertouxiang,
			String u_name, String userdiqu, String usernicheng,
			String userhuaxueban, String usergudingqi, String userhuaxuexie,
			String usersex, String userhuaxueleixing, String usershuizhun,
			String userjineng, String userfangxiang, String userjifen,
			String u_phone, int guanzhunum, int shifunum, int tudinum,
			int fensinum, String logintype, int newfensi, int newtudi,
			String userqianming) {
		super();
		this.u_id = u_id;
		this.u_qid = u_qid;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.userdiqu = userdiqu;
		this.usernicheng = usernicheng;
		this.userhuaxueban = userhuaxueban;
		this.usergudingqi = usergudingqi;
		this.userhuaxuexie = userhuaxuexie;
		this.usersex = usersex;
		this.userhuaxueleixing = userhuaxueleixing;
		this.usershuizhun = usershuizhun;
		this.userjineng = userjineng;
		this.userfangxiang = userfangxiang;
		this.userjifen = userjifen;
		this.u_phone = u_phone;
		this.guanzhunum = guanzhunum;
		this.shifunum = shifunum;
		this.tudinum = tudinum;
		this.fensinum = fensinum;
		this.logintype = logintype;
		this.newfensi = newfensi;
		this.newtudi = newtudi;
		this.userqianming = userqianming;
	}
	
	/**
	 * Differs from the 26-argument form only in its tail: it ends with int jinengnum instead of
	 * the two String coordinates, so no single constructor sets both. Argument count alone picks
	 * between the two, 25 versus 26.
	 */
	public UserInfo(String u_id, String u_qid, String usertouxiang,
			String u_name, String userdiqu, String usernicheng,
			String userhuaxueban, String usergudingqi, String userhuaxuexie,
			String usersex, String userhuaxueleixing, String usershuizhun,
			String userjineng, String userfangxiang, String userjifen,
			String u_phone, int guanzhunum, int shifunum, int tudinum,
			int fensinum, String logintype, int newfensi, int newtudi,
			String userqianming, int jinengnum) {
		super();
		this.u_id = u_id;
		this.u_qid = u_qid;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.userdiqu = userdiqu;
		this.usernicheng = usernicheng;
		this.userhuaxueban = userhuaxueban;
		this.usergudingqi = usergudingqi;
		this.userhuaxuexie = userhuaxuexie;
		this.usersex = usersex;
		this.userhuaxueleixing = userhuaxueleixing;
		this.usershuizhun = usershuizhun;
		this.userjineng = userjineng;
		this.userfangxiang = userfangxiang;
		this.userjifen = userjifen;
		this.u_phone = u_phone;
		this.guanzhunum = guanzhunum;
		this.shifunum = shifunum;
		this.tudinum = tudinum;
		this.fensinum = fensinum;
		this.logintype = logintype;
		this.newfensi = newfensi;
		this.newtudi = newtudi;
		this.userqianming = userqianming;
		this.jinengnum = jinengnum;
	}

	/**
	 * userqianming is set by the 24-, 25- and 26-argument constructors; shorter overloads leave it
	 * null.
	 */
	public String getUserqianming() {
		return userqianming;
	}

	public void setUserqianming(String userqianming) {
		this.userqianming = userqianming;
	}

	/**
	 * newfensi and newtudi are set by the 23-, 24-, 25- and 26-argument constructors; the 20- and
	 * 21-argument overloads and the no-argument one leave both at 0.
	 */
	public int getNewfensi() {
		return newfensi;
	}

	public void setNewfensi(int newfensi) {
		this.newfensi = newfensi;
	}

	public int getNewtudi() {
		return newtudi;
	}

	public void setNewtudi(int newtudi) {
		this.newtudi = newtudi;
	}

	/**
	 * Adds newfensi and newtudi to the 21-argument form; userqianming stays null.
	 */
	public UserInfo(String u_id, String u_qid, String usertouxiang,
			String u_name, String userdiqu, String usernicheng,
			String userhuaxueban, String usergudingqi, String userhuaxuexie,
			String usersex, String userhuaxueleixing, String usershuizhun,
			String userjineng, String userfangxiang, String userjifen,
			String u_phone, int guanzhunum, int shifunum, int tudinum,
			int fensinum, String logintype, int newfensi, int newtudi) {
		super();
		this.u_id = u_id;
		this.u_qid = u_qid;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.userdiqu = userdiqu;
		this.usernicheng = usernicheng;
		this.userhuaxueban = userhuaxueban;
		this.usergudingqi = usergudingqi;
		this.userhuaxuexie = userhuaxuexie;
		this.usersex = usersex;
		this.userhuaxueleixing = userhuaxueleixing;
		this.usershuizhun = usershuizhun;
		this.userjineng = userjineng;
		this.userfangxiang = userfangxiang;
		this.userjifen = userjifen;
		this.u_phone = u_phone;
		this.guanzhunum = guanzhunum;
		this.shifunum = shifunum;
		this.tudinum = tudinum;
		this.fensinum = fensinum;
		this.logintype = logintype;
		this.newfensi = newfensi;
		this.newtudi = newtudi;
	}

	



	/**
	 * Adds logintype to the 20-argument base; newfensi and newtudi remain 0.
	 */
	public UserInfo(String u_id, String u_qid, String usertouxiang,
			String u_name, String userdiqu, String usernicheng,
			String userhuaxueban, String usergudingqi, String userhuaxuexie,
			String usersex, String userhuaxueleixing, String usershuizhun,
			String userjineng, String userfangxiang, String userjifen,
			String u_phone, int guanzhunum, int shifunum, int tudinum,
			int fensinum, String logintype) {
		super();
		this.u_id = u_id;
		this.u_qid = u_qid;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.userdiqu = userdiqu;
		this.usernicheng = usernicheng;
		this.userhuaxueban = userhuaxueban;
		this.usergudingqi = usergudingqi;
		this.userhuaxuexie = userhuaxuexie;
		this.usersex = usersex;
		this.userhuaxueleixing = userhuaxueleixing;
		this.usershuizhun = usershuizhun;
		this.userjineng = userjineng;
		this.userfangxiang = userfangxiang;
		this.userjifen = userjifen;
		this.u_phone = u_phone;
		this.guanzhunum = guanzhunum;
		this.shifunum = shifunum;
		this.tudinum = tudinum;
		this.fensinum = fensinum;
		this.logintype = logintype;
	}
	/**
	 * logintype is null after the no-argument or 20-argument constructor; every other overload
	 * sets it.
	 */
	public String getLogintype() {
		return logintype;
	}
	public void setLogintype(String logintype) {
		this.logintype = logintype;
	}
	/**
	 * Covers only the fields up to fensinum; logintype, newfensi, newtudi, userqianming, jinengnum
	 * and the coordinates never appear, so two objects that differ only there print identically.
	 */
	@Override
	public String toString() {
		return "UserInfo [u_id=" + u_id + ", u_qid=" + u_qid
				+ ", usertouxiang=" + usertouxiang + ", u_name=" + u_name
				+ ", userdiqu=" + userdiqu + ", usernicheng=" + usernicheng
				+ ", userhuaxueban=" + userhuaxueban + ", usergudingqi="
				+ usergudingqi + ", userhuaxuexie=" + userhuaxuexie
				+ ", usersex=" + usersex + ", userhuaxueleixing="
				+ userhuaxueleixing + ", usershuizhun=" + usershuizhun
				+ ", userjineng=" + userjineng + ", userfangxiang="
				+ userfangxiang + ", userjifen=" + userjifen + ", u_phone="
				+ u_phone + ", guanzhunum=" + guanzhunum + ", shifunum="
				+ shifunum + ", tudinum=" + tudinum + ", fensinum=" + fensinum
				+ "]";
	}
	/**
	 * Every String starts null and every int 0, so all values have to come from setters.
	 */
	public UserInfo() {
		super();
	}
	/**
	 * Base overload of twenty arguments ending at fensinum; each longer overload repeats these
	 * assignments and appends more, so a new field has to be added to every overload that should
	 * carry it.
	 */
	public UserInfo(String u_id, String u_qid, String usertouxiang,
			String u_name, String userdiqu, String usernicheng,
			String userhuaxueban, String usergudingqi, String userhuaxuexie,
			String usersex, String userhuaxueleixing, String usershuizhun,
			String userjineng, String userfangxiang, String userjifen,
			String u_phone, int guanzhunum, int shifunum, int tudinum,
			int fensinum) {
		super();
		this.u_id = u_id;
		this.u_qid = u_qid;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.userdiqu = userdiqu;
		this.usernicheng = usernicheng;
		this.userhuaxueban = userhuaxueban;
		this.usergudingqi = usergudingqi;
		this.userhuaxuexie = userhuaxuexie;
		this.usersex = usersex;
		this.userhuaxueleixing = userhuaxueleixing;
		this.usershuizhun = usershuizhun;
		this.userjineng = userjineng;
		this.userfangxiang = userfangxiang;
		this.userjifen = userjifen;
		this.u_phone = u_phone;
		this.guanzhunum = guanzhunum;
		this.shifunum = shifunum;
		this.tudinum = tudinum;
		this.fensinum = fensinum;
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
	public String getU_name() {
		return u_name;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public String getUserdiqu() {
		return userdiqu;
	}
	public void setUserdiqu(String userdiqu) {
		this.userdiqu = userdiqu;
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
	 * userjifen is a String, unlike the int fields that follow, so any arithmetic on it needs
	 * parsing outside this class.
	 */
	public String getUserjifen() {
		return userjifen;
	}
	public void setUserjifen(String userjifen) {
		this.userjifen = userjifen;
	}
	public String getU_phone() {
		return u_phone;
	}
	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}
	/**
	 * The int setters accept any value, negatives included, and change only their own field.
	 */
	public int getGuanzhunum() {
		return guanzhunum;
	}
	public void setGuanzhunum(int guanzhunum) {
		this.guanzhunum = guanzhunum;
	}
	public int getShifunum() {
		return shifunum;
	}
	public void setShifunum(int shifunum) {
		this.shifunum = shifunum;
	}
	public int getTudinum() {
		return tudinum;
	}
	public void setTudinum(int tudinum) {
		this.tudinum = tudinum;
	}
	public int getFensinum() {
		return fensinum;
	}
	public void setFensinum(int fensinum) {
		this.fensinum = fensinum;
	}
	

}
