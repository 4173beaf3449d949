/*
 * The constructor registers the helper with the decor view's layout observer, so every layout pass
 * runs onGlobalLayout. That method reports to the listener only when the shown state flips, and
 * release() must follow to unregister it. hideKeyboard is a standalone static helper that works on
 * any view's window.
 */
package net.ralnotia.live.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Tells whether the soft keyboard shows: the activity's visible area shrinking by more than a
 * quarter of its content's height counts as the keyboard. release() stops watching.
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
	public interface OnKeyboardChangeListener {
		void onKeyboardChange(boolean showed);
	}

	private final View root;
	private OnKeyboardChangeListener listener;
	private boolean showed;

	public KeyboardHelper(Activity activity) {
		root = activity.getWindow().getDecorView();
		root.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void setListener(OnKeyboardChangeListener listener) {
		this.listener = listener;
	}

	public static void hideKeyboard(View view) {
		InputMethodManager manager = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		int height = root.getHeight();
		// With a 2000 px decor view and a visible bottom at 1200, the gap is 800, which is more
		// than 500, so the keyboard counts as shown. A height of 0 before the first layout always
		// means hidden.
		boolean now = height > 0 && height - visible.bottom > height / 4;
		if (now != showed) {
			showed = now;
			if (listener != null) {
				listener.onKeyboardChange(showed);
			}
		}
	}

	public void release() {
		root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
