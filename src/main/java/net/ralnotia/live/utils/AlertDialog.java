/*
 * Message dialog with up to two text buttons. setButtons and setListeners map their arguments the
 * same way: one argument goes to the right button and hides the left one, and two fill left then
 * right. A button tap dismisses the dialog before calling its listener, because autoDismiss is
 * never cleared in this class. A tap on the outer layout dismisses without calling any listener.
 */
package net.ralnotia.live.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import me.lxw.dtl.Ids;
import me.lxw.dtl.Layouts;
import me.lxw.dtl.Styles;
import me.lxw.dtl.util.DensityUtil;
import me.lxw.dtl.ui.UIBaseDialog;

public class AlertDialog extends UIBaseDialog implements View.OnClickListener {
	View outLayout;
	View contentLayout;
	private TextView messageView;
	private TextView leftButton;
	View dividerLine;
	private TextView rightButton;
	OnAlertClickListener leftListener;
	OnAlertClickListener rightListener;
	private boolean autoDismiss = true;

	public AlertDialog(Context context) {
		super(context, Styles.dialog);
		setContentView(Layouts.alert_dialog);
		initViews();
		contentLayout.setBackgroundDrawable(DensityUtil.createRoundDrawable(0xffffffff, 0, 0, 10));
	}

	private void initViews() {
		contentLayout = findViewById(Ids.content_layout);
		outLayout = findViewById(Ids.out_layout);
		dividerLine = findViewById(Ids.line);
		messageView = (TextView) findViewById(Ids.message);
		leftButton = (TextView) findViewById(Ids.alt_left);
		rightButton = (TextView) findViewById(Ids.alt_right);
		outLayout.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * With one label the left button and divider are hidden, and a later call with two labels
	 * shows them again. An empty array changes nothing, and labels past the second are ignored.
	 */
	public void setButtons(String... buttons) {
		if (buttons == null)
			return;
		if (buttons.length == 1) {
			rightButton.setText(buttons[0]);
			leftButton.setVisibility(View.GONE);
			dividerLine.setVisibility(View.GONE);
		} else {
			if (buttons.length > 0) {
				leftButton.setText(buttons[0]);
			}
			if (buttons.length > 1) {
				leftButton.setVisibility(View.VISIBLE);
				dividerLine.setVisibility(View.VISIBLE);
				rightButton.setText(buttons[1]);
			}
		}
	}

	/**
	 * Uses the same mapping as setButtons, so a single listener belongs to the lone right button.
	 * Extras past the second are ignored, and a null array keeps the current listeners.
	 */
	public void setListeners(OnAlertClickListener... listeners) {
		if (listeners == null)
			return;
		if (listeners.length == 1) {
			rightListener = listeners[0];
		} else {
			if (listeners.length > 0) {
				leftListener = listeners[0];
			}
			if (listeners.length > 1) {
				rightListener = listeners[1];
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == Ids.out_layout) {
			dismiss();
		} else if (view.getId() == Ids.alt_left) {
			if (autoDismiss)
				dismiss();
			if (leftListener != null)
				leftListener.onClicked(this);
		} else if (view.getId() == Ids.alt_right) {
			if (autoDismiss)
				dismiss();
			if (rightListener != null)
				rightListener.onClicked(this);
		}
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		outLayout.setClickable(flag);
	}

	/**
	 * Only toggles whether the outer layout reacts to taps; unlike setCancelable, the superclass
	 * method is not called.
	 */
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		outLayout.setClickable(cancel);
	}
}
