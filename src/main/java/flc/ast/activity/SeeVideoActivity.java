/*
 * Plays the video at the static seeVideoPath in a GSY standard player, titled seeVideoTitle, under
 * a black status bar. Playback starts at the end of setup in initView. The player is paused and
 * resumed along with the activity. Its fullscreen button rotates the screen through
 * OrientationUtils instead of entering fullscreen. A play error shows a toast and closes the
 * screen. Back clears the player callback before leaving, and onDestroy releases all GSY players.
 */
package flc.ast.activity;

import android.view.View;
import android.widget.Toast;

import gzry.qnsmj.juhns.R;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import flc.ast.databinding.ActivitySeeVideoBinding;

import stark.common.basic.base.BaseNoModelActivity;
import stark.common.basic.utils.StatusBarUtils;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class SeeVideoActivity extends BaseNoModelActivity<ActivitySeeVideoBinding> {

    public static String seeVideoPath;
    public static String seeVideoTitle;
    /**
     * Shortcut to the binding's player view, used by the lifecycle overrides as well as setup.
     */
    private StandardGSYVideoPlayer videoPlayer;
    /**
     * Rotation helper tied to this activity and player; the fullscreen button calls resolveByClick
     * on it.
     */
    public OrientationUtils orientationUtils;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        StatusBarUtils.with(this).setColor(getResources().getColor(R.color.black)).init();
        videoPlayer = mDataBinding.a;
        // The middle argument asks GSY to cache the video while it plays.
        videoPlayer.setUp(seeVideoPath, true, seeVideoTitle);
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button goes through onBackPressed, so the callback is cleared before
                // the screen closes.
                onBackPressed();
            }
        });
        //开始播放
        videoPlayer.startPlayLogic();
        //播放视频回调
        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {}

            @Override
            public void onClickBlank(String url, Object... objects) {}

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {}

            @Override
            public void onClickResume(String url, Object... objects) {}

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {}

            @Override
            public void onClickSeekbar(String url, Object... objects) {}

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {}

            @Override
            public void onClickStartError(String url, Object... objects) {}

            @Override
            public void onClickStartIcon(String url, Object... objects) {}

            @Override
            public void onClickStartThumb(String url, Object... objects) {}

            @Override
            public void onClickStop(String url, Object... objects) {}

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {}

            @Override
            public void onComplete(String url, Object... objects) {}

            @Override
            public void onEnterFullscreen(String url, Object... objects) {}

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {}

            @Override
            public void onPlayError(String url, Object... objects) {
                Toast.makeText(mContext, getResources().getString(gzry.qnsmj.juhns.R.string.video_play_fail_tips), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onPrepared(String url, Object... objects) {}

            @Override
            public void onQuitFullscreen(String url, Object... objects) {}

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {}

            @Override
            public void onStartPrepared(String url, Object... objects) {}

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {}

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {}

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {}
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player follows the activity lifecycle: it pauses here and resumes in onResume.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void onBackPressed() {
        //退出前移除播放回调
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every player is released each time this screen is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public int onCreate() {
        return gzry.qnsmj.juhns.R.layout.activity_see_video;
    }
}
