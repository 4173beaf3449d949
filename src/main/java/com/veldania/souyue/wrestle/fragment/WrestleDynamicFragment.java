package com.veldania.souyue.wrestle.fragment;

import android.support.v4.app.Fragment;

/**
 * The other app's video feed. Its screen is not part of this app; the flag it reads remains.
 */
public class WrestleDynamicFragment extends Fragment {
    /** Set when a video was uploaded: the feed reloads the next time it shows. */
    public static boolean needRefresh = false;
}
