// Stand-in for the maker's framework (not served): stark.common.basic.media.audio.AudioPlayerImpl.
package stark.common.basic.media.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

/**
 * {@link IAudioPlayer} over Android's MediaPlayer; while it plays, the listener hears the play
 * time every half second.
 */
public class AudioPlayerImpl implements IAudioPlayer {
    private static final long TICK = 500;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            reportTime();
            if (isPlaying()) {
                mHandler.postDelayed(this, TICK);
            }
        }
    };
    private MediaPlayer mPlayer;
    private IListener mListener;

    @Override
    public void setListener(IListener listener) {
        mListener = listener;
    }

    @Override
    public void play(String path) {
        stop();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> resume());
        mPlayer.setOnCompletionListener(mp -> {
            reportTime();
            changed();
        });
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e("AudioPlayerImpl", "cannot play " + path, e);
            stop();
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
            changed();
        }
    }

    @Override
    public void resume() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
            changed();
        }
    }

    @Override
    public void stop() {
        mHandler.removeCallbacks(mTicker);
        if (mPlayer != null) {
            boolean wasPlaying = mPlayer.isPlaying();
            mPlayer.release();
            mPlayer = null;
            if (wasPlaying && mListener != null) {
                mListener.onPlayChange(false);
            }
        }
    }

    private void changed() {
        if (mListener != null) {
            mListener.onPlayChange(isPlaying());
        }
        mHandler.removeCallbacks(mTicker);
        mTicker.run();
    }

    private void reportTime() {
        if (mListener != null && mPlayer != null) {
            mListener.onUpdatePlayTime(mPlayer.getCurrentPosition(), mPlayer.getDuration());
        }
    }
}
