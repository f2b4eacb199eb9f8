package com.solmelin.huaxue.entity;

import java.io.Serializable;

/** A banner of the discover page's carousel (lunbotu.php): its image and the page it links to. */
public class Lunbotu implements Serializable {
	/**
	 * All four values are kept as given, null included. Nothing here parses or checks them.
	 */
	private String l_id;
	private String imageurl;
	private String url;
	private String lunbotudate;

	public Lunbotu(String l_id, String imageurl, String url, String lunbotudate) {
		this.l_id = l_id;
		this.imageurl = imageurl;
		this.url = url;
		this.lunbotudate = lunbotudate;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getUrl() {
		return url;
	}
}
