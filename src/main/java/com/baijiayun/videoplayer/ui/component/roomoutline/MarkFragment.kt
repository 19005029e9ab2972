package com.baijiayun.videoplayer.ui.component.roomoutline

import android.os.Bundle
import com.baijiayun.playback.bean.models.LPKeyFrameModel
import com.baijiayun.videoplayer.util.VideoPlayerUtils

/**
 * The marks of the playback, each seeking to its time offset, listed in time order as
 * RoomOutlineComponent indexes them.
 */
class MarkFragment : OutlineListFragment<LPKeyFrameModel>() {

    override fun timeText(item: LPKeyFrameModel): String = item.timeOffset

    override fun title(item: LPKeyFrameModel): String? = item.content

    override fun seekSeconds(item: LPKeyFrameModel): Int = VideoPlayerUtils.formatDuration(item.timeOffset)

    companion object {
        fun newInstance(list: List<LPKeyFrameModel>) = MarkFragment().apply {
            // Sorted by the same seconds that seekSeconds uses, so rows run in seek order. The
            // copy into an ArrayList gives putSerializable a Serializable list.
            arguments = Bundle().apply { putSerializable(KEY_LIST, ArrayList(list.sortedBy { VideoPlayerUtils.formatDuration(it.timeOffset) })) }
        }
    }
}
