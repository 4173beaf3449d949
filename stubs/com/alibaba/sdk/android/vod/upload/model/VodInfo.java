/*
 * Stand-in for the cloud video upload SDK's video description (title, description, category,
 * cover, tags, ...), kept with the upload.
 */
package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

/**
 * Only stores the values: unlike the SDK's VodInfo, this stub has no getters, so nothing reads
 * them back.
 */
public class VodInfo {
	private String title;
	private String desc;
	private Integer cateId;
	private Boolean isProcess;
	private String coverUrl;
	private List<String> tags;
	private Boolean isShowWaterMark;
	private Integer priority;
	private String userData;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setCateId(Integer cateId) {
		this.cateId = cateId;
	}

	public void setIsProcess(Boolean isProcess) {
		this.isProcess = isProcess;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public void setIsShowWaterMark(Boolean isShowWaterMark) {
		this.isShowWaterMark = isShowWaterMark;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}
}
