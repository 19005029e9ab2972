package com.baijiayun.videoplayer.ui.utils;

import com.baijiayun.playback.PBRoom;

/**
 * Static helpers for the playback UI over a PBRoom.
 */
public class PBUIUtils {

    /**
     * Whether the room's chat floats on the right of the video (the landscape chat panel).
     */
    public static boolean isChatFloatRight(PBRoom pbRoom) {
        // pbRoom must be non-null, since it is dereferenced directly.
        return pbRoom.isChatFloatRight();
    }
}
