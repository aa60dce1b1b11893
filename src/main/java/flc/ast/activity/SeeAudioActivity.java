/*
 * Plays the audio file at the static seeAudioPath as soon as the screen is built and shows
 * seeAudioName. The player's listener keeps the play/pause icon, both time labels and the progress
 * bar in step with playback. The play button toggles between pause and resume, and onDestroy stops
 * the player.
 */
package flc.ast.activity;

import android.view.View;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivitySeeAudioBinding;

import gzry.qnsmj.juhns.R;

import util.DateFormatUtil;

import stark.common.basic.media.audio.AudioPlayerImpl;
import stark.common.basic.media.audio.IAudioPlayer;

public class SeeAudioActivity extends BaseAc<ActivitySeeAudioBinding> {

    private IAudioPlayer mIAudioPlayer;
    public static String seeAudioPath;
    public static String seeAudioName;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        //音频名称
        mDataBinding.a.setText(seeAudioName);
        //获取播放器实例对象
        mIAudioPlayer = new AudioPlayerImpl();
        //监听播放状态变化
        mIAudioPlayer.setListener(new IAudioPlayer.IListener() {
            @Override
            public void onPlayChange(boolean isPlaying) {
                // Shows the pause icon while playing and the play icon otherwise.
                mDataBinding.b.setImageResource(isPlaying ? R.drawable.zanting2 : R.drawable.bofang2);
            }

            @Override
            public void onUpdatePlayTime(int playTime, int duration) {
                //当前播放时间 audio总时长时间
                mDataBinding.e.setText(DateFormatUtil.formatDuration(playTime, "mm:ss"));
                mDataBinding.d.setText(DateFormatUtil.formatDuration(duration, "mm:ss"));
                mDataBinding.c.setMax(duration);
                mDataBinding.c.setProgress(playTime);
            }
        });
        //开始播放
        mIAudioPlayer.play(seeAudioPath);
        //监听事件
        mDataBinding.a.setOnClickListener(this);
        mDataBinding.b.setOnClickListener(this);
        // The bar is disabled, so it only displays progress and cannot be dragged to seek.
        mDataBinding.c.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivSeeAudioBack) {
            finish();
        } else if (id == R.id.ivSeeAudioPlay) {
            // One button does both: it pauses while playing and resumes otherwise.
            if (mIAudioPlayer.isPlaying()) {
                mIAudioPlayer.pause();
            } else {
                mIAudioPlayer.resume();
            }
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_see_audio;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView created the player.
        if (mIAudioPlayer != null) {
            //退出界面 停止播放
            mIAudioPlayer.stop();
        }
    }
}
