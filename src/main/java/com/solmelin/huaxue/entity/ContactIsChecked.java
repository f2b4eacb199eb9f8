package com.solmelin.huaxue.entity;

import java.io.Serializable;

/** A followed user ticked in the contact list: the invitation to a new meet-up goes to them by chat. */
public class ContactIsChecked implements Serializable {
	private String u_id;
	private String u_name;

	/**
	 * Serializable, so it can travel in an Intent or Bundle.
	 */
	public ContactIsChecked(String u_id, String u_name) {
		this.u_id = u_id;
		this.u_name = u_name;
	}

	/** The chat user name (u_name). */
	public String getUserName() {
		return u_name;
	}
}
