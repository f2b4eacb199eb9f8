package com.solmelin.huaxue.entity;

import java.io.Serializable;

/** A picture with a text, for the map's pop-up (DituActivity3.popupInfo, which nothing calls). */
public class Info implements Serializable {
	private String content;
	private String imgurl;

	/**
	 * Serializable, so it can travel in an Intent or Bundle.
	 */
	public Info(String content, String imgurl) {
		this.content = content;
		this.imgurl = imgurl;
	}

	public String getContent() {
		return content;
	}

	public String getImgurl() {
		return imgurl;
	}
}
