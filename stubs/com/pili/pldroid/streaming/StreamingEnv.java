/*
 * Stand-in for the camera-streaming SDK's one-time set-up: nothing to load here.
 */
package com.pili.pldroid.streaming;

import android.content.Context;

public class StreamingEnv {
	public static void init(Context context) {
	}
}
