/*
 * Stand-in for the cloud video upload SDK's client contract (see VODUploadClientImpl).
 */
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

public interface VODUploadClient {
	/** For files uploaded with an upload auth (set per file in onUploadStarted). */
	void init(VODUploadCallback callback);

	void init(String accessKeyId, String accessKeySecret, VODUploadCallback callback);

	void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime,
			VODUploadCallback callback);

	void addFile(String filePath, VodInfo vodInfo);

	void addFile(String filePath, String endpoint, String bucket, String object, VodInfo vodInfo);

	void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress);

	void start();
}
