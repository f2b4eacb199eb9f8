/*
 * Serializable holder of six string fields, with an empty constructor, a full constructor, plain
 * getters and setters, and a toString that prints all six.
 */
package com.solmelin.huaxue.entity;

import java.io.Serializable;

public class Biaoqian implements Serializable {

	@Override
	public String toString() {
		// Fields print in declaration order, and a null field shows as the text null because
		// string concatenation converts it.
		return "Biaoqian [b_id=" + b_id + ", name=" + name + ", detail="
				+ detail + ", state=" + state + ", prebiaoqian=" + prebiaoqian
				+ ", biaoqianvideo=" + biaoqianvideo + "]";
	}

	private String b_id;
	private String name;
	private String detail;
	private String state;
	private String prebiaoqian;
	private String biaoqianvideo;

	/**
	 * Leaves every field null, for code that fills the object through the setters.
	 */
	public Biaoqian() {
		super();
	}

	/**
	 * Assigns each argument to the field of the same name without checks, so null or empty values
	 * are kept exactly as given.
	 */
	public Biaoqian(String b_id, String name, String detail, String state,
			String prebiaoqian, String biaoqianvideo) {
		super();
		this.b_id = b_id;
		this.name = name;
		this.detail = detail;
		this.state = state;
		this.prebiaoqian = prebiaoqian;
		this.biaoqianvideo = biaoqianvideo;
	}

	public String getB_id() {
		return b_id;
	}

	public void setB_id(String b_id) {
		this.b_id = b_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPrebiaoqian() {
		return prebiaoqian;
	}

	public void setPrebiaoqian(String prebiaoqian) {
		this.prebiaoqian = prebiaoqian;
	}

	public String getBiaoqianvideo() {
		return biaoqianvideo;
	}

	public void setBiaoqianvideo(String biaoqianvideo) {
		this.biaoqianvideo = biaoqianvideo;
	}

}
