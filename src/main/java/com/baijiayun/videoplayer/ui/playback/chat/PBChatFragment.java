/*
 * Builds a RecyclerView of a playback room's chat messages, read once from the room when the view
 * is created. The URLs of image messages are first collected in chat order. Each image row loads
 * its picture and, on tap, opens the picture viewer on that URL list at the tapped message's
 * index. Text rows show sender and content with the image hidden. setRoom has to be called before
 * the view is created.
 */
package com.baijiayun.videoplayer.ui.playback.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.livebase.widgets.dialog.preview.ChatPictureViewFragment;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.bean.models.LPMessageModel;
import com.baijiayun.videoplayer.ui.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the chat messages of the playback room; tapping an image message opens the image preview
 * on all images of the chat, at the tapped one.
 */
public class PBChatFragment extends Fragment {

    /**
     * Set by setRoom; onCreateView dereferences it, so a room that was never set fails there.
     */
    private PBRoom room;

    public void setRoom(PBRoom room) {
        this.room = room;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This one list feeds both the URL collection and the adapter's binding and item count.
        List<LPMessageModel> messages = room.getChatMessages();
        ArrayList<String> imageUrls = new ArrayList<>();
        for (LPMessageModel message : messages) {
            if (message.getMessageType() == LPMessageModel.MessageType.Image) {
                imageUrls.add(message.url);
            }
        }
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.bjy_pb_item_chat_message, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                LPMessageModel message = messages.get(position);
                TextView messageTv = holder.itemView.findViewById(R.id.chat_message_tv);
                ImageView imageIv = holder.itemView.findViewById(R.id.chat_image_iv);
                boolean isImage = message.getMessageType() == LPMessageModel.MessageType.Image;
                // Image rows show only the sender and a colon; text rows show "sender: content".
                messageTv.setText(isImage ? message.from + ":" : message.from + ": " + message.content);
                // Visibility is set on every bind because a holder can be reused between image and
                // text rows.
                imageIv.setVisibility(isImage ? View.VISIBLE : View.GONE);
                if (isImage) {
                    Glide.with(imageIv).load(message.url).into(imageIv);
                    // indexOf returns the first match, so when two messages share a URL both open
                    // the viewer at the earlier one; the viewer is shown through the child
                    // fragment manager, so it belongs to this fragment.
                    imageIv.setOnClickListener(v -> ChatPictureViewFragment
                            .newInstance(imageUrls, imageUrls.indexOf(message.url), false)
                            .show(getChildFragmentManager(), "chat_picture_view"));
                }
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
        return recyclerView;
    }
}
