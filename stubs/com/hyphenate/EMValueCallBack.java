/*
 * Stand-in for the IM SDK's callback of an operation that yields a value (joining a chat room
 * yields the room). Answered on the calling thread (see EMChatServer).
 */
package com.hyphenate;

public interface EMValueCallBack<T> {
	void onSuccess(T value);

	void onError(int code, String error);
}
