/*
 * Serializable holder with two groups of values. The first runs from z_p_id through states and
 * covers ids, a date, display strings and content. The second runs from fabudongzuo to zannnum and
 * holds more strings and two counters. The three filled constructors stop after fabuvideourl or
 * after states, or fill all nineteen fields, so which getters return real data depends on how the
 * instance was built. z_p_id, pinglunnum and zannnum are ints that default to 0; the rest are
 * Strings that default to null.
 */
package com.solmelin.huaxue.entity;

import java.io.Serializable;

public class HuodongPinlun implements Serializable{
	/**
	 * An int key, unlike the String ids in the other entities. An instance from the no-arg
	 * constructor has 0 here until setZ_p_id is called, which looks the same as a real key of 0.
	 */
	private int z_p_id;//主键
	private String z_id;//zan或者评论的活动
	private String u_id;//用户id
	private String dongtai_id;//评论动态id
	private String zandate;//评论日期
	private String usertouxiang;//评论用户头像
	private String u_name;
	private String usernicheng;//评论用户昵称
	private String fabucontent;//评论内容
	private String fabuurl;//评论时含有的一张图片
	private String fabuvideourl;//评论时含有的一段视频
	/**
	 * Set only by the 12- and 19-argument constructors or by setStates; the 11-argument
	 * constructor leaves it null.
	 */
	private String states;
	private String fabudongzuo;//发布活动动作
	private String fabuqita;//发布活动其他
	private String fabudidian;//发布地点
	private String type ;//活动类型
	private String fabudate;//发布日期
	/**
	 * Both counters are plain ints that stay 0 under the shorter constructors. The setters accept
	 * any value, including negatives, since nothing here checks range.
	 */
	private int pinglunnum;
	private int zannnum;
	
	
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
	public int getPinglunnum() {
		return pinglunnum;
	}
	public void setPinglunnum(int pinglunnum) {
		this.pinglunnum = pinglunnum;
	}
	public int getZannnum() {
		return zannnum;
	}
	public void setZannnum(int zannnum) {
		this.zannnum = zannnum;
	}
	
	
	/**
	 * Full constructor in declaration order. It mixes three ints, at positions 1, 18 and 19, with
	 * sixteen Strings, so only a misplaced int argument is caught at compile time.
	 */
	public HuodongPinlun(int z_p_id, String z_id, String u_id,
			String dongtai_id, String zandate, String usertouxiang,
			String u_name, String usernicheng, String fabucontent,
			String fabuurl, String fabuvideourl, String states,
			String fabudongzuo, String fabuqita, String fabudidian,
			String type, String fabudate, int pinglunnum, int zannnum) {
		super();
		this.z_p_id = z_p_id;
		this.z_id = z_id;
		this.u_id = u_id;
		this.dongtai_id = dongtai_id;
		this.zandate = zandate;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.fabucontent = fabucontent;
		this.fabuurl = fabuurl;
		this.fabuvideourl = fabuvideourl;
		this.states = states;
		this.fabudongzuo = fabudongzuo;
		this.fabuqita = fabuqita;
		this.fabudidian = fabudidian;
		this.type = type;
		this.fabudate = fabudate;
		this.pinglunnum = pinglunnum;
		this.zannnum = zannnum;
	}
	/**
	 * Adds states to the 11-argument form. The fabu* fields and type stay null, and both counters
	 * stay 0.
	 */
	public HuodongPinlun(int z_p_id, String z_id, String u_id,
			String dongtai_id, String zandate, String usertouxiang,
			String u_name, String usernicheng, String fabucontent,
			String fabuurl, String fabuvideourl, String states) {
		super();
		this.z_p_id = z_p_id;
		this.z_id = z_id;
		this.u_id = u_id;
		this.dongtai_id = dongtai_id;
		this.zandate = zandate;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.fabucontent = fabucontent;
		this.fabuurl = fabuurl;
		this.fabuvideourl = fabuvideourl;
		this.states = states;
	}
	public String getStates() {
		return states;
	}
	public void setStates(String states) {
		this.states = states;
	}
	/**
	 * Covers fields only up to fabuvideourl, so states, the fields after it and both counters are
	 * left out.
	 */
	@Override
	public String toString() {
		return "HuodongPinlun [z_p_id=" + z_p_id + ", z_id=" + z_id
				+ ", u_id=" + u_id + ", dongtai_id=" + dongtai_id
				+ ", zandate=" + zandate + ", usertouxiang=" + usertouxiang
				+ ", u_name=" + u_name + ", usernicheng=" + usernicheng
				+ ", fabucontent=" + fabucontent + ", fabuurl=" + fabuurl
				+ ", fabuvideourl=" + fabuvideourl + "]";
	}
	/**
	 * All Strings start null and all three ints 0, ready for setter-based filling.
	 */
	public HuodongPinlun() {
		super();
	}
	/**
	 * The shortest filled form sets the first eleven fields and leaves states and everything after
	 * it unset.
	 */
	public HuodongPinlun(int z_p_id, String z_id, String u_id,
			String dongtai_id, String zandate, String usertouxiang,
			String u_name, String usernicheng, String fabucontent,
			String fabuurl, String fabuvideourl) {
		super();
		this.z_p_id = z_p_id;
		this.z_id = z_id;
		this.u_id = u_id;
		this.dongtai_id = dongtai_id;
		this.zandate = zandate;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.fabucontent = fabucontent;
		this.fabuurl = fabuurl;
		this.fabuvideourl = fabuvideourl;
	}
	public int getZ_p_id() {
		return z_p_id;
	}
	public void setZ_p_id(int z_p_id) {
		this.z_p_id = z_p_id;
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
	public String getFabuvideourl() {
		return fabuvideourl;
	}
	public void setFabuvideourl(String fabuvideourl) {
		this.fabuvideourl = fabuvideourl;
	}
	
}
