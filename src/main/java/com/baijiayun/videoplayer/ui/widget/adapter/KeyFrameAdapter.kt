/*
 * Shows key frames in a list and keeps one row highlighted: the last frame whose time is at or
 * before the current playback offset. setData and update recompute that row with findPosition;
 * update notifies only the rows that changed and scrolls to the new one once bindRecycler has
 * supplied the RecyclerView. Taps pass the frame's info to onItemClick.
 */
package com.baijiayun.videoplayer.ui.widget.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameBean
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel
import com.baijiayun.videoplayer.ui.R

/**
 * Vertical key-frame list; the row of the latest frame not after the current offset (seconds) is
 * highlighted.
 */
class KeyFrameAdapter(
    private val context: Context,
    private var currentOffset: Int,
    private val onItemClick: (KeyFrameModel.KeyFrameInfo) -> Unit
) : BaseAdapter<KeyFrameAdapter.ViewHolder>() {

    private var recycler: RecyclerView? = null
    /**
     * Highlighted index, -1 when the list is empty or every frame is after the offset.
     */
    private var selected = -1

    override fun setData(data: List<KeyFrameBean>) {
        list = data
        selected = findPosition()
        notifyDataSetChanged()
    }

    /** Expects "h:m:s"; the list is taken as sorted by time. */
    private fun findPosition(): Int = list.indexOfLast {
        // Each item must be a KeyFrameInfo, and time text without three numeric parts throws; e.g.
        // "0:01:30" gives 90 seconds, matched once the offset is at least 90.
        val split = (it as KeyFrameModel.KeyFrameInfo).timeOffset.split(":")
        split[0].toInt() * 3600 + split[1].toInt() * 60 + split[2].toInt() <= currentOffset
    }

    override fun update(offset: Int) {
        currentOffset = offset
        val position = findPosition()
        if (position == selected) return
        val old = selected
        selected = position
        if (old >= 0) notifyItemChanged(old)
        // At -1 the old highlight is cleared and nothing is scrolled.
        if (position >= 0) {
            notifyItemChanged(position)
            recycler?.scrollToPosition(position)
        }
    }

    fun bindRecycler(recyclerView: RecyclerView) {
        recycler = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.bjy_pb_item_key_frame, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = list[position] as KeyFrameModel.KeyFrameInfo
        holder.timeTv.text = info.timeOffset
        holder.contentTv.text = info.description
        holder.itemView.setBackgroundColor(if (position == selected) Color.parseColor("#4D1E5EFF") else Color.TRANSPARENT)
        holder.itemView.setOnClickListener { onItemClick(info) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once per holder, not on every bind.
         */
        val timeTv: TextView = view.findViewById(R.id.key_frame_time_tv)!!
        val contentTv: TextView = view.findViewById(R.id.key_frame_content_tv)!!
    }
}
