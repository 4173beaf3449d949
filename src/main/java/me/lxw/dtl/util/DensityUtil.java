package me.lxw.dtl.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import me.lxw.dtl.ui.UIBaseApplication;

/**
 * Sizes, rounded backgrounds, toasts and resources, all through the application context.
 * Radii and stroke widths are in dp; toPx and setTextSize use units of a 720 px wide design.
 */
public class DensityUtil {
    private static final int DESIGN_WIDTH = 720;

    private static Context context() {
        return UIBaseApplication.getAppContext();
    }

    private static DisplayMetrics metrics() {
        return context().getResources().getDisplayMetrics();
    }

    public static float dpToPx(float dp) {
        return dp * metrics().density;
    }

    public static int dip2px(float dp) {
        return (int) (dpToPx(dp) + 0.5f);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    public static int dp(float dp) {
        return dip2px(dp);
    }

    /**
     * Design units (of a 720 px wide screen) to pixels of this screen's width.
     */
    public static int toPx(float units) {
        return (int) (units * metrics().widthPixels / DESIGN_WIDTH + 0.5f);
    }

    public static void setTextSize(TextView textView, int units) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, toPx(units));
    }

    /**
     * A filled rectangle with round corners (radius in dp) and an optional stroke.
     */
    public static GradientDrawable createRoundDrawable(int fillColor, int strokeWidth, int strokeColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(dip2px(strokeWidth), strokeColor);
        drawable.setCornerRadius(dpToPx(radius));
        return drawable;
    }

    public static GradientDrawable createDrawable(int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createRoundDrawable(fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable roundBackground(int fillColor, int strokeColor, int strokeWidth, int radius) {
        return createRoundDrawable(fillColor, strokeWidth, strokeColor, radius);
    }

    /**
     * Like createRoundDrawable with each corner's radius given: top left, top right, bottom right,
     * bottom left.
     */
    public static GradientDrawable createCornerDrawable(int fillColor, int strokeWidth, int strokeColor,
                                                        int topLeft, int topRight, int bottomRight, int bottomLeft) {
        GradientDrawable drawable = createRoundDrawable(fillColor, strokeWidth, strokeColor, 0);
        float tl = dpToPx(topLeft), tr = dpToPx(topRight), br = dpToPx(bottomRight), bl = dpToPx(bottomLeft);
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        return drawable;
    }

    public static void showToast(String text) {
        Toast.makeText(context(), text, Toast.LENGTH_SHORT).show();
    }

    public static void toast(String text) {
        showToast(text);
    }

    public static View inflate(int layout, ViewGroup parent) {
        return LayoutInflater.from(context()).inflate(layout, parent);
    }

    public static String getString(int id) {
        return context().getString(id);
    }

    public static String getVersionName() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
