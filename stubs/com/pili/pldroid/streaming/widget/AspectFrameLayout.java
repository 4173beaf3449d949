/*
 * Stand-in for the camera-streaming SDK's preview container: a plain FrameLayout that keeps its
 * show mode (REAL keeps the preview's aspect, FULL fills the layout); it sizes nothing itself.
 */
package com.pili.pldroid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {
	public enum SHOW_MODE {
		REAL, FULL
	}

	private SHOW_MODE showMode = SHOW_MODE.REAL;

	public AspectFrameLayout(Context context) {
		super(context);
	}

	public AspectFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowMode(SHOW_MODE mode) {
		showMode = mode;
	}
}
