/*
 * Stand-in for the IM SDK's result callback of an operation (login, logout, a message send).
 * The in-process IM stand-in answers it on the calling thread (see EMChatServer).
 */
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
