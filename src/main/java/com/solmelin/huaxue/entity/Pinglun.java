/*
 * Serializable holder for one text entry written by u_id against target_id, with a key, the
 * content, a date, a type, the writer's display strings and an optional touser. All ten fields are
 * Strings, and the class only stores values. The 9-argument constructor leaves touser null until
 * setTouser is called.
 */
package com.solmelin.huaxue.entity;

import java.io.Serializable;

public class Pinglun implements Serializable {
	private String p_id;// 评论主键
	private String u_id;// userid
	private String target_id;// 评论原创的那个动态的target_id
	private String content;// 评论内容
	private String pinglundate;// 评论日期
	private String type;// 评论类型
	private String usertouxiang;// 评论人头像
	private String u_name;
	private String usernicheng;
	private String touser;// 被回复的用户

	public String getTouser() {
		return touser;
	}

	public void setTouser(String touser) {
		this.touser = touser;
	}

	/**
	 * Takes the nine parameters of the shorter constructor in the same order, followed by touser.
	 */
	public Pinglun(String p_id, String u_id, String target_id, String content,
			String pinglundate, String type, String usertouxiang,
			String u_name, String usernicheng, String touser) {
		super();
		this.p_id = p_id;
		this.u_id = u_id;
		this.target_id = target_id;
		this.content = content;
		this.pinglundate = pinglundate;
		this.type = type;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
		this.touser = touser;
	}

	/**
	 * Leaves out touser, so printed output cannot show its value.
	 */
	@Override
	public String toString() {
		return "Pinglun [p_id=" + p_id + ", u_id=" + u_id + ", target_id="
				+ target_id + ", content=" + content + ", pinglundate="
				+ pinglundate + ", type=" + type + ", usertouxiang="
				+ usertouxiang + ", u_name=" + u_name + ", usernicheng="
				+ usernicheng + "]";
	}

	/**
	 * All ten fields start null, for callers that populate the object through setters.
	 */
	public Pinglun() {
		super();
	}

	/**
	 * Sets every field except touser, which stays null.
	 */
	public Pinglun(String p_id, String u_id, String target_id, String content,
			String pinglundate, String type, String usertouxiang,
			String u_name, String usernicheng) {
		super();
		this.p_id = p_id;
		this.u_id = u_id;
		this.target_id = target_id;
		this.content = content;
		this.pinglundate = pinglundate;
		this.type = type;
		this.usertouxiang = usertouxiang;
		this.u_name = u_name;
		this.usernicheng = usernicheng;
	}

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getTarget_id() {
		return target_id;
	}

	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPinglundate() {
		return pinglundate;
	}

	public void setPinglundate(String pinglundate) {
		this.pinglundate = pinglundate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
