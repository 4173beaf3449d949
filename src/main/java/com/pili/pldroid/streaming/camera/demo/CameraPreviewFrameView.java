/*
 * A GL preview surface that turns raw touches into gestures and passes only single taps on to the
 * one listener set by setListener. With no listener, a tap is reported as not handled.
 */
package com.pili.pldroid.streaming.camera.demo;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The camera preview surface; a tap is handed to the listener.
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);
    }

    private Listener listener;
    private final GestureDetector gestureDetector;

    public CameraPreviewFrameView(Context context) {
        this(context, null);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return listener != null && listener.onSingleTapUp(e);
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Claims every touch so the detector keeps getting the rest of the gesture. If the down
        // event were refused, the up event that completes a tap would never arrive.
        return true;
    }
}
