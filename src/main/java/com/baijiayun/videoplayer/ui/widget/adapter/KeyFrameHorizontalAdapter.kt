/*
 * Shows a video's key frames as a horizontal list and highlights the frame whose time is the
 * latest one not after the current playback offset. setData turns each frame's H:M:S time into
 * seconds, fills an ordered map from seconds to row index and picks the first highlighted row.
 * Each later call to update gives a new offset in seconds; the adapter finds the highlighted row
 * again from that map, rebinds the old and new rows, and scrolls to the new one if bindRecycler
 * was called first. Clicks on a row or on its button go to the listener set by
 * setOnItemClickListener.
 */
package com.baijiayun.videoplayer.ui.widget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder
import com.baijiayun.bjyutils.kt.UtilsKt
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameBean
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbPlayerItemKeyFrameHorizontalBinding

class KeyFrameHorizontalAdapter(
    private val context: Context,
    private var currentOffset: Int
) : BaseAdapter<KeyFrameHorizontalAdapter.KeyFrameViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Stays null until bindRecycler is called; until then update rebinds rows but does not scroll.
     */
    private var recycler: RecyclerView? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    /**
     * Keys keep list order, so lookups assume the list is sorted by time; a repeated time keeps
     * its first key position but maps to the later index.
     */
    private val map = LinkedHashMap<Int, Int>() // Int: 时间戳 Int: 索引
    /**
     * Row drawn with the highlighted title background, or -1 for none; convertOffset2PositionMap
     * and update keep it in step with currentOffset.
     */
    private var lastPosition = -1

    override fun setData(data: List<KeyFrameBean>) {
        list = data
        convertOffset2PositionMap()
        notifyDataSetChanged()
    }

    /**
     * lastPosition starts again from -1, so with no frame at or before currentOffset no row of the
     * new list is highlighted.
     */
    private fun convertOffset2PositionMap() {
        map.clear()
        lastPosition = -1
        // Every item must be a KeyFrameInfo, or the cast throws ClassCastException. The loop never
        // stops early, so lastPosition ends as the last index whose time is at or before
        // currentOffset.
        list.forEachIndexed { index, item ->
            val keyFrameInfo = item as KeyFrameModel.KeyFrameInfo
            val offset = keyFrameInfo.timeOffset.timeToSecond()
            map[offset] = index

            if (offset <= currentOffset) {
                lastPosition = index
            }
        }
    }

    /**
     * Reads the first three colon-separated parts as hours, minutes and seconds, e.g. "01:02:03"
     * gives 3600 + 120 + 3 = 3723; fewer parts throw IndexOutOfBoundsException and non-numeric
     * parts throw NumberFormatException.
     */
    private fun String.timeToSecond(): Int {
        val split = split(":")
        return split[0].toInt() * 3600 + split[1].toInt() * 60 + split[2].toInt()
    }

    /**
     * Walks the keys in order and keeps the index of the last key not after currentOffset, e.g.
     * keys 0, 30 and 90 with offset 45 stop at 90 and return 1; an offset below the first key
     * returns -1.
     */
    private fun findRangePosition():Int{
        var index =-1
        for (offset in map.keys) {
            if (offset > currentOffset){
                break
            }
            index = map[offset]!!
        }
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyFrameViewHolder {
        return KeyFrameViewHolder(BjyPbPlayerItemKeyFrameHorizontalBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.bjy_pb_player_item_key_frame_horizontal, parent, false)
        ))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class KeyFrameViewHolder(val binding: BjyPbPlayerItemKeyFrameHorizontalBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The row background changes with the selected state, and both shapes have 4dp
            // corners.
            binding.root.background = StateListDrawableBuilder()
                .normal(DrawableBuilder().solidColor(android.graphics.Color.parseColor("#1AC7D0E6")).cornerRadius(UtilsKt.getDp(4)).build())
                .selected(DrawableBuilder().solidColor(android.graphics.Color.parseColor("#FF1E5EFF")).cornerRadius(UtilsKt.getDp(4)).build())
                .build()
        }
    }

    override fun onBindViewHolder(holder: KeyFrameViewHolder, position: Int) {
        val keyFrameInfo = list[position] as KeyFrameModel.KeyFrameInfo
        holder.binding.run {
            // Only the row at lastPosition gets the highlighted title background, so update must
            // rebind both the old row and the new one.
            if (lastPosition == position) {
                titleContainer.background = DrawableBuilder().solidColor(android.graphics.Color.parseColor("#4D1E5EFF")).cornerRadius(UtilsKt.getDp(8)).build()
            } else {
                titleContainer.background = DrawableBuilder().solidColor(android.graphics.Color.parseColor("#66000000")).cornerRadius(UtilsKt.getDp(8)).build()
            }

            timeTv.text = keyFrameInfo.timeOffset
            contentTv.text = keyFrameInfo.description
            // Jumpable frames keep room for the button, since INVISIBLE still takes space when
            // there is no link, and limit the text to two lines; other frames drop the button and
            // allow three lines.
            if (keyFrameInfo.enableJump) {
                checkBtn.visibility = if (keyFrameInfo.link.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                contentTv.setLines(2)
            } else {
                contentTv.setLines(3)
                checkBtn.visibility = View.GONE
            }
            checkBtn.text = if (keyFrameInfo.btntxt.isNullOrEmpty()) context.getString(R.string.bjy_pb_check) else keyFrameInfo.btntxt
            checkBtn.setOnClickListener {
                onItemClickListener?.onItemBtnClick(keyFrameInfo.link)
            }
            root.setOnClickListener {
                onItemClickListener?.onItemClick(keyFrameInfo)
            }
        }
    }

    override fun update(offset: Int){
        this.currentOffset = offset
        val newPosition = findRangePosition()
        // Rebinding only on a change keeps repeated updates inside the same key frame from
        // redrawing rows; the first notify clears the old highlight and the second draws the new
        // one.
        if (newPosition != lastPosition) {
            notifyItemChanged(lastPosition)
            lastPosition = newPosition
            notifyItemChanged(lastPosition)
            recycler?.layoutManager?.scrollToPosition(lastPosition)
        }
    }

    fun bindRecycler(recyclerView: RecyclerView) {
        this.recycler = recyclerView
    }

    interface OnItemClickListener {
        fun onItemClick(keyFrameInfo: KeyFrameModel.KeyFrameInfo)
        fun onItemBtnClick(link:String)
    }
}
