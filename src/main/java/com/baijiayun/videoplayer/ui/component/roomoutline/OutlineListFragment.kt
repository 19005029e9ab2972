/*
 * Shows a list of outline entries, read from the fragment arguments, in one RecyclerView; each
 * subclass supplies a row's time text, title and seek target. A row tap sends the tapped view and
 * that item's seek seconds to the listener set by setOnItemClickListener. The selected index is
 * held by the fragment, not the view, so updateSelectedItem can run before the view exists or
 * after it is destroyed, and onCreateView applies the stored index when it next builds the list.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.videoplayer.ui.R

/**
 * A list of the outline panel: a tap passes the item's seek seconds to the listener, and
 * updateSelectedItem highlights one row.
 */
abstract class OutlineListFragment<T> : Fragment() {

    private var onItemClickListener: ((View, Int) -> Unit)? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Index of the highlighted row; -1 means no row is highlighted.
     */
    private var selected = -1

    protected abstract fun timeText(item: T): String
    protected abstract fun title(item: T): String?
    protected abstract fun seekSeconds(item: T): Int

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        onItemClickListener = listener
    }

    fun updateSelectedItem(position: Int) {
        // Returning on an unchanged position avoids rebinding and re-scrolling when the same index
        // is reported again.
        if (position == selected) return
        val old = selected
        selected = position
        // The old row is rebound as well so its highlight is cleared; with no view yet only the
        // index is recorded.
        recyclerView?.adapter?.run {
            if (old >= 0) notifyItemChanged(old)
            notifyItemChanged(position)
        }
        recyclerView?.scrollToPosition(position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        val list = requireArguments().getSerializable(KEY_LIST) as List<T>
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    inflater.inflate(R.layout.bjy_pb_item_room_outline, parent, false)) {}

                override fun getItemCount() = list.size

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val item = list[position]
                    holder.itemView.findViewById<TextView>(R.id.outline_time_tv)!!.text = timeText(item)
                    holder.itemView.findViewById<TextView>(R.id.outline_title_tv)!!.text = title(item)
                    // The colour is in #AARRGGBB form, so the highlight is translucent; other rows
                    // are set back to transparent because holders are reused.
                    holder.itemView.setBackgroundColor(if (position == selected) Color.parseColor("#4D1E5EFF") else Color.TRANSPARENT)
                    holder.itemView.setOnClickListener { onItemClickListener?.invoke(it, seekSeconds(item)) }
                }
            }
            // Scrolls to a selection that was made before the view was created.
            if (selected >= 0) scrollToPosition(selected)
            recyclerView = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After the view is gone, updateSelectedItem only records the index until onCreateView
        // runs again.
        recyclerView = null
    }

    companion object {
        const val KEY_LIST = "list"
    }
}
