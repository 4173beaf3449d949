/*
 * Receives a finished voice recording and sends it as a chat message. A recorded file of zero
 * length, or one that does not exist, gives a long toast instead.
 */
package com.veldania.souyue.im.ac;

import android.util.Log;
import android.widget.Toast;

import com.veldania.souyue.module.ChatMsgEntity;

import voice.VoiceRecorder;

import java.io.File;

final class IMKefuChatActivity$35
	implements VoiceRecorder.VoiceRecordListener
{

	@Override
	public final void onRecordComplete(String fileLocalPath, int voiceLength)
	{
		if ((new File(fileLocalPath)).length() > 0L)
		{
			ChatMsgEntity chatmsgentity = activity.getEntity();
			int msgType;
			// The message type is 1210 in the new style and 12 otherwise.
			if (activity.isNewStyle)
				msgType = 1210;
			else
				msgType = 12;
			chatmsgentity.setType(msgType);
			// The text comes from access$11600, which takes the path and the length. Both values
			// are also stored on the entity before voiceSender sends it.
			chatmsgentity.setText(IMKefuChatActivity.access$11600(activity, fileLocalPath, voiceLength));
			Log.v("log", "msg voice text:" + chatmsgentity.getText());
			chatmsgentity.setUrl(fileLocalPath);
			chatmsgentity.setVoiceLength(voiceLength);
			activity.voiceSender.sendVoice(chatmsgentity, voiceLength);
			return;
		} else
		{
			Toast.makeText(activity.context, "\u5F55\u97F3\u5931\u8D25", Toast.LENGTH_LONG).show();
			return;
		}
	}

	final IMKefuChatActivity activity;

	IMKefuChatActivity$35(IMKefuChatActivity activity)
	{
		this.activity = activity;
	}
}
