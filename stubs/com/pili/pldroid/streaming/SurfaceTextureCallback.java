/*
 * Stand-in for the camera-streaming SDK's preview surface callback: CameraStreamingManager reports
 * the surface created and sized on resume and destroyed on pause; no frame is ever drawn, so
 * onDrawFrame is never called.
 */
package com.pili.pldroid.streaming;

public interface SurfaceTextureCallback {
	void onSurfaceCreated();

	void onSurfaceChanged(int width, int height);

	void onSurfaceDestroyed();

	int onDrawFrame(int texId, int width, int height, float[] transformMatrix);
}
