package com.veldania.souyue.im.ac;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.veldania.souyue.R;

/**
 * Watches layout changes to tell whether the soft keyboard is open.
 */
final class IMKefuChatActivity$17
	implements ViewTreeObserver.OnGlobalLayoutListener
{

	@Override
	public final void onGlobalLayout()
	{
		Rect rect = new Rect();
		view.getWindowVisibleDisplayFrame(rect);
		// a large gap between root height and visible frame means the soft keyboard is open
		if (view.getRootView().getHeight() - (rect.bottom - rect.top) > 250)
		{
			activity.isKeyboardShown = true;
			// An open face panel is hidden. Its button icon is reset to the style picked by
			// isNewStyle.
			if (activity.faceLayout.isShown())
			{
				activity.faceLayout.setVisibility(View.GONE);
				IMKefuChatActivity chatActivity = activity;
				int faceResId;
				if (activity.isNewStyle)
					faceResId = R.drawable.btn_im_send_smile_selector;
				else
					faceResId = R.drawable.btn_msg_face_selector;
				chatActivity.faceButton.setBackgroundResource(faceResId);
			}
			// Jumps to the last item so the newest message stays above the keyboard.
			activity.chatListView.setSelection(activity.chatListView.getCount() - 1);
			return;
		} else
		{
			activity.isKeyboardShown = false;
			return;
		}
	}

	final IMKefuChatActivity activity;
	final View view;

	IMKefuChatActivity$17(IMKefuChatActivity activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}
}
