/*
 * An activity that closes itself on a fast rightward fling, checking every touch before its views
 * see it. It is also a request listener whose three callbacks do nothing unless a subclass
 * overrides them. Subclasses get the shared AsyncTask pool as httpExecutor.
 */
package com.veldania.souyue.bases;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.MotionEvent;

import http.HttpListener;
import http.HttpRequest;

import java.util.concurrent.Executor;

/**
 * A screen that a swipe to the right closes, and that runs its requests on httpExecutor.
 */
public class RightSwipeActivity extends Activity implements HttpListener {
    protected final Executor httpExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
    private GestureDetector swipeDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Built on the first touch and reused for later ones.
        if (swipeDetector == null) {
            swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                    // a fast move to the right, more sideways than up or down
                    if (down != null && velocityX > 1000 && Math.abs(up.getX() - down.getX()) > 2 * Math.abs(up.getY() - down.getY())) {
                        finish();
                        return true;
                    }
                    return false;
                }
            });
        }
        // A consumed fling stops the touch here; any other event reaches the views as usual.
        return swipeDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public void onHttpStart(HttpRequest request) {
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
    }

    @Override
    public void onHttpError(HttpRequest request) {
    }
}
