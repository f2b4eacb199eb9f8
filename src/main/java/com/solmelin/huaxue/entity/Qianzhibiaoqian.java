/*
 * Serializable wrapper around a single biaoqian string, which stays null when built with the
 * no-arg constructor.
 */
package com.solmelin.huaxue.entity;

import java.io.Serializable;

public class Qianzhibiaoqian implements Serializable{
	private String biaoqian;

	public Qianzhibiaoqian() {
		super();
	}

	public Qianzhibiaoqian(String biaoqian) {
		super();
		this.biaoqian = biaoqian;
	}

	public String getBiaoqian() {
		return biaoqian;
	}

	public void setBiaoqian(String biaoqian) {
		this.biaoqian = biaoqian;
	}
}
