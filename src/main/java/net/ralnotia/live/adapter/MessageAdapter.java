/*
 * Adapts a list of chat messages, owned by the caller, to plain TextView rows. html() builds an
 * HTML string for each message by its type, and Html.fromHtml renders it. Tips become a pink line.
 * Text, gift and any other message start with the sender's name in yellow. Everything users wrote
 * is HTML-escaped before it goes into the markup, so it shows as typed.
 */
package net.ralnotia.live.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.model.message.BaseMessage;
import net.ralnotia.live.model.message.GiftMessage;
import net.ralnotia.live.model.message.TipMessage;
import net.ralnotia.live.model.message.TxtMessage;

/**
 * The room's chat list (both live screens): one line a message, the sender's name highlighted;
 * system tips in their own colour. The list is the caller's; notifyDataSetChanged after changes.
 */
public class MessageAdapter extends BaseAdapter {
	private final ArrayList<BaseMessage> messages;

	public MessageAdapter(ArrayList<BaseMessage> messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public BaseMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not follow a message when the list changes.
		return position;
	}

	private static String name(BaseMessage message) {
		return "<font color=#ffe600>" + TextUtils.htmlEncode(message.getUser().getLastname()) + "</font>";
	}

	/**
	 * The type checks run in order TipMessage, TxtMessage, GiftMessage; any other BaseMessage
	 * falls back to the arrival line. E.g. a gift named Rose with serial count 3 gives the yellow
	 * name followed by " 送了Rose x3".
	 */
	static String html(BaseMessage message) {
		if (message instanceof TipMessage) {
			return "<font color=#ff9e9e>" + TextUtils.htmlEncode(((TipMessage) message).getTip()) + "</font>";
		} else if (message instanceof TxtMessage) {
			return name(message) + "：" + TextUtils.htmlEncode(((TxtMessage) message).getText());
		} else if (message instanceof GiftMessage) {
			GiftMessage gift = (GiftMessage) message;
			return name(message) + " 送了" + TextUtils.htmlEncode(gift.getGift_name()) + " x" + gift.getSerialCount();
		}
		return name(message) + " 来了";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row made here is a TextView, so convertView can be cast. A new view gets its white
		// 14sp text, 6dp side padding (3dp top and bottom) and translucent rounded background only
		// once; a reused view only gets new text.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(parent.getContext());
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(14);
			int padding = DensityUtil.dip2px(6);
			textView.setPadding(padding, padding / 2, padding, padding / 2);
			textView.setBackgroundDrawable(DensityUtil.createDrawable(0x44000000, 0, 0, 10));
		}
		textView.setText(Html.fromHtml(html(getItem(position))));
		return textView;
	}
}
