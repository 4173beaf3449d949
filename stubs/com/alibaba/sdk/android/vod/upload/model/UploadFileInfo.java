/*
 * Stand-in for the cloud video upload SDK's per-file record: the file, where it goes (endpoint,
 * bucket, object), its video info, upload auth/address and upload status.
 */
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {
	public enum UploadStatus {
		INIT, UPLOADING, SUCCESS, FAILURE
	}

	private final String filePath;
	private final String endpoint;
	private final String bucket;
	private final String object;
	private final VodInfo vodInfo;
	private String uploadAuth;
	private String uploadAddress;
	private UploadStatus status = UploadStatus.INIT;

	public UploadFileInfo(String filePath, String endpoint, String bucket, String object, VodInfo vodInfo) {
		this.filePath = filePath;
		this.endpoint = endpoint;
		this.bucket = bucket;
		this.object = object;
		this.vodInfo = vodInfo;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getBucket() {
		return bucket;
	}

	public String getObject() {
		return object;
	}

	public UploadStatus getStatus() {
		return status;
	}

	public void setStatus(UploadStatus status) {
		this.status = status;
	}

	public void setUploadAuthAndAddress(String uploadAuth, String uploadAddress) {
		this.uploadAuth = uploadAuth;
		this.uploadAddress = uploadAddress;
	}
}
