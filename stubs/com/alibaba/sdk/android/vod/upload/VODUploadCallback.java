/*
 * Stand-in for the cloud video upload SDK's callback: VODUploadClientImpl reports each file's
 * start, progress and success or failure through it. Token expiry and retries never happen in
 * the stand-in, so those three are never called.
 */
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

public interface VODUploadCallback {
	void onUploadStarted(UploadFileInfo info);

	void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize);

	void onUploadSucceed(UploadFileInfo info);

	void onUploadFailed(UploadFileInfo info, String code, String message);

	void onUploadTokenExpired();

	void onUploadRetry(String code, String message);

	void onUploadRetryResume();
}
