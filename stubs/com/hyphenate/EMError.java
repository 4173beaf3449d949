/*
 * Stand-in for the IM SDK's error codes: the ones the in-process IM stand-in reports.
 */
package com.hyphenate;

public class EMError {
	public static final int INVALID_USER_NAME = 101;
	public static final int USER_ALREADY_LOGIN = 200;
	public static final int USER_NOT_LOGIN = 201;
	public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
	public static final int USER_REMOVED = 207;
	/** Sending into a room the sender has not joined. */
	public static final int GROUP_NOT_JOINED = 602;
}
