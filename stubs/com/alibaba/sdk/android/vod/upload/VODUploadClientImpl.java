/*
 * Stand-in for the cloud video upload SDK's client (its service can't be had). A local folder
 * stands for the storage: start() copies each added file to
 *   <app files dir>/vod-upload/<bucket>/<object>
 * (bucket "vod" and object = the file's name when addFile was given no bucket/object, i.e. the
 * upload-auth way), reporting through the callback, on the calling thread: onUploadStarted,
 * onUploadProgress per 64 KB copied (none for an empty file), then onUploadSucceed, or
 * onUploadFailed when the file can't be read or written. Credentials and upload auth are kept,
 * not checked.
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl implements VODUploadClient {
	private final File root;
	private final List<UploadFileInfo> files = new ArrayList<UploadFileInfo>();
	private VODUploadCallback callback;
	String accessKeyId;
	String securityToken;

	public VODUploadClientImpl(Context context) {
		root = new File(context.getFilesDir(), "vod-upload");
	}

	@Override
	public void init(VODUploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void init(String accessKeyId, String accessKeySecret, VODUploadCallback callback) {
		init(accessKeyId, accessKeySecret, null, null, callback);
	}

	@Override
	public void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime,
			VODUploadCallback callback) {
		this.accessKeyId = accessKeyId;
		this.securityToken = securityToken;
		this.callback = callback;
	}

	@Override
	public void addFile(String filePath, VodInfo vodInfo) {
		addFile(filePath, null, "vod", new File(filePath).getName(), vodInfo);
	}

	@Override
	public void addFile(String filePath, String endpoint, String bucket, String object, VodInfo vodInfo) {
		files.add(new UploadFileInfo(filePath, endpoint, bucket, object, vodInfo));
	}

	@Override
	public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
		info.setUploadAuthAndAddress(uploadAuth, uploadAddress);
	}

	@Override
	public void start() {
		for (UploadFileInfo info : new ArrayList<UploadFileInfo>(files)) {
			if (info.getStatus() == UploadFileInfo.UploadStatus.INIT) {
				upload(info);
			}
		}
	}

	private void upload(UploadFileInfo info) {
		info.setStatus(UploadFileInfo.UploadStatus.UPLOADING);
		callback.onUploadStarted(info);
		File source = new File(info.getFilePath());
		File target = new File(new File(root, info.getBucket()), info.getObject());
		try {
			target.getParentFile().mkdirs();
			long total = source.length();
			long done = 0;
			InputStream in = new FileInputStream(source);
			try {
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buffer = new byte[64 * 1024];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
						done += n;
						callback.onUploadProgress(info, done, total);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			info.setStatus(UploadFileInfo.UploadStatus.FAILURE);
			callback.onUploadFailed(info, "UploadFailed", e.getMessage());
			return;
		}
		info.setStatus(UploadFileInfo.UploadStatus.SUCCESS);
		callback.onUploadSucceed(info);
	}
}
