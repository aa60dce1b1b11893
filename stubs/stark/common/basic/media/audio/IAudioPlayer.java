// Stand-in for the maker's framework (not served): stark.common.basic.media.audio.IAudioPlayer.
package stark.common.basic.media.audio;

/**
 * Plays one audio file and reports its state.
 */
public interface IAudioPlayer {
    void setListener(IListener listener);

    void play(String path);

    boolean isPlaying();

    void pause();

    void resume();

    void stop();

    interface IListener {
        void onPlayChange(boolean isPlaying);

        /** Both times in milliseconds. */
        void onUpdatePlayTime(int playTime, int duration);
    }
}
