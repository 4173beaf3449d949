/*
 * Stand-in for the video player's options: named integer options, kept and read back; the
 * stand-in player reads none of them (it decodes nothing).
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
	private final Map<String, Integer> integers = new HashMap<String, Integer>();

	public void setInteger(String name, int value) {
		integers.put(name, value);
	}

	public int getInteger(String name, int defaultValue) {
		Integer value = integers.get(name);
		return value == null ? defaultValue : value;
	}
}
