/*
 * Stand-in for the camera-streaming SDK's preview container: a plain FrameLayout; it sizes
 * nothing itself, so the show mode (REAL keeps the preview's aspect, FULL fills the layout) is not kept.
 */
package com.pili.pldroid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {
	public enum SHOW_MODE {
		REAL, FULL
	}

	public AspectFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowMode(SHOW_MODE mode) {
	}
}
