/*
 * Shows a splash image after LiveApplication.initialize() has run. It posts SplashDelayTask to the
 * main thread with a 3000 ms delay. The back key is consumed for the whole time this screen is
 * showing.
 */
package net.ralnotia.live.act;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.drawee.view.SimpleDraweeView;

import me.lxw.dtl.util.MainThreadHandler;
import me.lxw.dtl.ui.UIBaseActivity;
import me.lxw.dtl.ui.views.BindView;

import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.R;

public class SplashActivity extends UIBaseActivity {

    @BindView(R.id.splash_iv) SimpleDraweeView splashImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveApplication.initialize();
        setContentView(R.layout.act_splash);
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.gd_splash)).build();
        splashImage.setImageURI(uri);
        // Whatever SplashDelayTask does happens three seconds after creation, on the main thread.
        MainThreadHandler.postDelayed(new SplashDelayTask(this), 3000L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true reports the back key as handled, so it never reaches the default handling
        // that would close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
