package com.solmelin.huaxue.utils;

import android.content.Context;

import java.io.File;

/** Deletes what the app has stored: everything inside each folder, the folders themselves stay. */
public class DataCleanManager {

	/** /data/data/<package>/cache */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	/** /data/data/<package>/files */
	public static void cleanFiles(Context context) {
		deleteContents(context.getFilesDir());
	}

	/** the app's cache folder on the sd card */
	public static void cleanExternalCache(Context context) {
		deleteContents(context.getExternalCacheDir());
	}

	public static void cleanCustomCache(String filePath) {
		deleteContents(new File(filePath));
	}

	/**
	 * Depth first: a folder's contents go before the folder itself. A plain file lists as null and
	 * is skipped, and so is a null directory.
	 */
	private static void deleteContents(File directory) {
		// getExternalCacheDir can return null, for example when external storage is unavailable.
		File[] files = directory == null ? null : directory.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			deleteContents(file);
			file.delete();
		}
	}
}
