package com.solmelin.huaxue.entity;

import java.io.Serializable;

/**
 * A ski slope (xuedao.php) drawn on the map: its image laid over the box from the south-west corner
 * (latitude, longitude) to the north-east one (latitudes, longitudes).
 */
public class Xuedao implements Serializable {
	private String x_id;
	private String longitude;
	private String latitude;
	private String imageurl;
	private String longitudes;
	private String latitudes;

	/**
	 * The coordinates stay strings, so callers parse them. Each corner's longitude comes before
	 * its latitude, and swapped arguments would shift the box without any error.
	 */
	public Xuedao(String x_id, String longitude, String latitude, String imageurl, String longitudes,
			String latitudes) {
		this.x_id = x_id;
		this.longitude = longitude;
		this.latitude = latitude;
		this.imageurl = imageurl;
		this.longitudes = longitudes;
		this.latitudes = latitudes;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getLongitudes() {
		return longitudes;
	}

	public String getLatitudes() {
		return latitudes;
	}
}
