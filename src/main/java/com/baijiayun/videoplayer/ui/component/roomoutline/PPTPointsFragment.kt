package com.baijiayun.videoplayer.ui.component.roomoutline

import android.os.Bundle
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean
import com.baijiayun.videoplayer.util.VideoPlayerUtils

/**
 * The outline items of the playback's documents, each seeking to the time its page was shown.
 */
class PPTPointsFragment : OutlineListFragment<RoomOutlineBean>() {

    /**
     * Uses the same truncated seconds as the seek, so the shown time matches the seek target.
     */
    override fun timeText(item: RoomOutlineBean): String = VideoPlayerUtils.formatTime(seekSeconds(item))

    override fun title(item: RoomOutlineBean): String? = item.title

    /**
     * Integer division truncates, so 61999 ms gives 61 seconds.
     */
    override fun seekSeconds(item: RoomOutlineBean): Int = item.offsetTimeStampMs / 1000

    companion object {
        fun newInstance(list: List<RoomOutlineBean>) = PPTPointsFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_LIST, ArrayList(list)) }
        }
    }
}
