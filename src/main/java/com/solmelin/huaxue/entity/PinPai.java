/*
 * Holds one brand as the catalogue returns it; only its image URL and its name can be read back,
 * while the id and the type stay inside.
 */
package com.solmelin.huaxue.entity;

import java.io.Serializable;

/** A ski gear brand from the catalogue (pinpai.php). */
public class PinPai implements Serializable {
	private String p_id;
	private String imageurl;
	private String type;
	private String name;

	public PinPai(String p_id, String imageurl, String type, String name) {
		this.p_id = p_id;
		this.imageurl = imageurl;
		this.type = type;
		this.name = name;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getName() {
		return name;
	}
}
