// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, a video player: not served): utils.OrientationUtils.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Turns the player's screen between portrait and landscape.
 */
public class OrientationUtils {

    private final Activity mActivity;
    private final StandardGSYVideoPlayer mVideoPlayer;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer videoPlayer) {
        mActivity = activity;
        mVideoPlayer = videoPlayer;
    }

    /** Portrait becomes landscape and landscape becomes portrait. */
    public void resolveByClick() {
        // Unlike the library, which also follows the device sensor, this flips only on a click.
        boolean landscape = mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        mActivity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mVideoPlayer.getFullscreenButton().setSelected(!landscape);
    }
}
