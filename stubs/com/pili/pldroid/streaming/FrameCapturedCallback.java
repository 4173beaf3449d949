/*
 * Stand-in for the camera-streaming SDK's frame capture callback: CameraStreamingManager.captureFrame
 * answers it with a blank bitmap.
 */
package com.pili.pldroid.streaming;

import android.graphics.Bitmap;

public interface FrameCapturedCallback {
	void onFrameCaptured(Bitmap bitmap);
}
