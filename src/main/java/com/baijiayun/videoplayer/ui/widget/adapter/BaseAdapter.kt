package com.baijiayun.videoplayer.ui.widget.adapter

import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameBean

/**
 * Adapter of a key-frame list: takes the items and the current playback offset in seconds.
 */
abstract class BaseAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    protected var list: List<KeyFrameBean> = emptyList()

    open fun setData(data: List<KeyFrameBean>) {
        list = data
        // Full refresh, because the whole list may have changed.
        notifyDataSetChanged()
    }

    /**
     * offset is the current playback position in seconds.
     */
    abstract fun update(offset: Int)
}
