/*
 * Holds two shared int constants with the values 0 and 1.
 */
package com.solmelin.huaxue.entity;

public class Contant {

	public static final int A_TAB = 0;
	public static final int B_TAB = 1;

}
