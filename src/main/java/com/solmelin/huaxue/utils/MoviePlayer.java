package com.solmelin.huaxue.utils;

/** The recording screen's player. That screen plays nothing, so there is nothing to let go of. */
public class MoviePlayer {

	/**
	 * It does nothing, so any number of calls leaves nothing changed.
	 */
	public void release() {
	}
}
