/*
 * Serializable holder of four strings with three constructors and plain accessors; any field a
 * constructor omits stays null.
 */
package com.solmelin.huaxue.entity;

import java.io.Serializable;

public class Group implements Serializable {
	private String p_id;
	private String groupId;
	private String groupnicheng;
	private String imageurl;

	/**
	 * Full constructor: stores each argument in the field of the same name without checks.
	 */
	public Group(String p_id, String groupId, String groupnicheng,
			String imageurl) {
		super();
		this.p_id = p_id;
		this.groupId = groupId;
		this.groupnicheng = groupnicheng;
		this.imageurl = imageurl;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupnicheng() {
		return groupnicheng;
	}

	public void setGroupnicheng(String groupnicheng) {
		this.groupnicheng = groupnicheng;
	}

	/**
	 * Leaves imageurl null until setImageurl is called.
	 */
	public Group(String p_id, String groupId, String groupnicheng) {
		super();
		this.p_id = p_id;
		this.groupId = groupId;
		this.groupnicheng = groupnicheng;
	}

	/**
	 * All four fields start null.
	 */
	public Group() {
		super();
	}
}
