package com.solmelin.huaxue.view;

import java.io.Serializable;

/** A tag put on a photo, as sent in the "tagInfos" list of the com.xyx.android.USER_ACTION broadcast. */
public class TagInfoModel implements Serializable {
	/**
	 * Serializable, so a list of these can be put in an Intent extra.
	 */
	public String tag_name;
}
