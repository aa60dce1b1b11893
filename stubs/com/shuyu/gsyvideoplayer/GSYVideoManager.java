// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, a video player: not served): GSYVideoManager.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Knows the players that started playing, so they can all be released at once.
 */
public class GSYVideoManager {

    private static final Set<StandardGSYVideoPlayer> PLAYERS = Collections.newSetFromMap(new WeakHashMap<StandardGSYVideoPlayer, Boolean>());

    private GSYVideoManager() {
    }

    /** Called by a player when it starts playing. */
    public static void add(StandardGSYVideoPlayer player) {
        // The library has no such method; here players register so releaseAllVideos can stop each.
        PLAYERS.add(player);
    }

    /** Stops every player and frees its media. */
    public static void releaseAllVideos() {
        for (StandardGSYVideoPlayer player : PLAYERS.toArray(new StandardGSYVideoPlayer[0])) {
            player.release();
        }
        PLAYERS.clear();
    }
}
