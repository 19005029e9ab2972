/*
 * Lists Lelink devices found for screen mirroring and marks the selected one with a status icon.
 * The adapter keeps the device list, the selected index and one status code that applies only to
 * the selected row. setStatus moves the selection and refreshes both the old and the new row.
 * setData and setDatas keep selectedPosition pointing at the same device as rows are added or
 * replaced. Row clicks are passed to ItemClickListener with the device and its position.
 */
package com.baijiayun.livebase.widgets.dialog.screenmirror;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.livebase.R;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class ScreenMirrorAdapter extends RecyclerView.Adapter<ScreenMirrorAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView imageView;
        private View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv);

            imageView = itemView.findViewById(R.id.iv);
            divider = itemView.findViewById(R.id.div);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bjy_base_item_screen_mirror, parent, false);

        return new ViewHolder(view);
    }

    private List<LelinkServiceInfo> serviceInfoList = new ArrayList<>();

    /**
     * -1 means no device is selected. Otherwise it is an index into serviceInfoList.
     */
    private int selectedPosition = -1;
    /**
     * Shared by the whole adapter but drawn only on the selectedPosition row.
     */
    private int status;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LelinkServiceInfo serviceInfo = serviceInfoList.get(position);
        holder.textView.setText(serviceInfo.getName());

        // The last row has no divider below it.
        if (position == serviceInfoList.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);

        // status 1: connecting, 2: connected, 3: connection error
        if (selectedPosition == position) {
            // Status 1 shows the connecting icon, 2 the success icon and 3 the error icon. Any
            // other value hides the icon.
            if (status == 1) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.drawable.bjy_base_ic_connecting);
            } else if (status == 2) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.drawable.bjy_base_ic_screen_mirror_connect_ok);
            } else if (status == 3) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.drawable.bjy_base_ic_screen_mirror_connect_error);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }

            // Only the connecting state spins. Every other state stops the rotation because
            // holders are recycled and could still be spinning from an earlier row.
            if (status == 1) {
                startRotateTweenAnimation(holder.imageView);
            } else {
                stopRotateTweenAnimation(holder.imageView);
            }

        } else {
            // A recycled holder may arrive from the selected row, so its animation is stopped and
            // its icon hidden.
            stopRotateTweenAnimation(holder.imageView);
            holder.imageView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> {
            // The position is captured at bind time and passed to the listener as it was then.
            if (listener != null)
                listener.onItemClick(serviceInfo, position);
        });
    }

    private void startRotateTweenAnimation(ImageView imageView) {
        imageView.clearAnimation();
        // One full turn per second around the icon's centre, at a constant speed, repeating until
        // cleared.
        RotateAnimation animation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
    }

    private void stopRotateTweenAnimation(ImageView imageView) {
        imageView.clearAnimation();
        // Resets the rotation so a stopped icon is drawn upright.
        imageView.setRotation(0f);
    }


    public void setDatas(List<LelinkServiceInfo> serviceInfos) {
        // The selected device is read before clearing because the index refers to the old list.
        // For example, if it was at 2 and the new list has it at 0, selectedPosition becomes 0.
        LelinkServiceInfo selected = selectedPosition == -1 ? null : serviceInfoList.get(selectedPosition);
        serviceInfoList.clear();
        // The list is replaced; selectedPosition follows the selected device, or is -1 when it is
        // no longer listed.
        serviceInfoList.addAll(serviceInfos);
        selectedPosition = serviceInfoList.indexOf(selected);
        notifyDataSetChanged();
    }

    public void setData(LelinkServiceInfo info) {
        // Duplicates are judged by LelinkServiceInfo equality; new devices go to the top, and the
        // selected index moves down with its row.
        if (!serviceInfoList.contains(info)) {
            // For example, if the selection is at 1 and a new device arrives, the new device takes
            // 0 and the selection moves to 2.
            serviceInfoList.add(0, info);
            if (selectedPosition != -1)
                selectedPosition++;
        }
        notifyDataSetChanged();
    }

    /**
     * Choosing a different device redraws both rows, so the old row loses its icon. Because status
     * is a single field, the new value replaces the old device's status. For example, with row 0
     * connected, setStatus(device at row 3, 1) redraws row 0 without an icon and row 3 with the
     * spinning icon.
     */
    public void setStatus(LelinkServiceInfo info, int status) {

        int index = serviceInfoList.indexOf(info);
        if (selectedPosition != index) {
            this.status = status;
            notifyItemChanged(index);
            if (selectedPosition != -1)
                notifyItemChanged(selectedPosition);
            selectedPosition = index;
        } else {
            this.status = status;
            notifyItemChanged(index);
        }
    }


    @Override
    public int getItemCount() {
        return serviceInfoList.size();
    }

    public void clearDatas() {
        serviceInfoList.clear();
        // The selection is reset along with the list so no stale index is left.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(LelinkServiceInfo itemData, int postion);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
