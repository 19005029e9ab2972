/*
 * Shows the playback outline panel, a pager with at most two tabs: keyframe marks and PPT page
 * points. A custom event delivers the outline and mark lists and rebuilds the pager. Clicks on
 * either tab schedule a delayed, debounced seek. Progress events move the mark selection, and
 * page-change events move the PPT selection. Component events show or hide the panel container,
 * and the player's video type shows or hides the whole component. Both fragment fields stay null
 * until initViewPager runs, so selection updates reach no fragment before the data event arrives.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.constant.VideoType;
import com.baijiayun.playback.bean.models.LPKeyFrameModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.component.BaseComponent;
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutRoomOutlineComponentBinding;
import com.baijiayun.videoplayer.util.VideoPlayerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 回放大纲组件
 */
public class RoomOutlineComponent extends BaseComponent {


    /**
     * Field initializers run after the superclass constructor returns, so this binds whatever view
     * getView() returns at that point.
     */
    private BjyPbLayoutRoomOutlineComponentBinding binding = BjyPbLayoutRoomOutlineComponentBinding.bind(getView());
    /**
     * Both lists start empty and are replaced, not merged, when a -80029 event carries non-null
     * data; keyFrameModelList is also sorted in place on every progress event.
     */
    private List<RoomOutlineBean> roomOutlineBeanList = new ArrayList<>();
    private List<LPKeyFrameModel> keyFrameModelList = new ArrayList<>();
    /**
     * These stay null until initViewPager finds a non-empty list for them, and every update call
     * checks for null first.
     */
    private MarkFragment markFragment;
    private PPTPointsFragment pptPointsFragment;

    public RoomOutlineComponent(Context context) {
        super(context);
    }

    @Override
    protected View onCreateComponentView(Context context) {
        return View.inflate(context, R.layout.bjy_pb_layout_room_outline_component, null);
    }

    @Override
    protected void setKey() {
        key = "room_outline_component";
    }


    /**
     * Rebuilds the pages from the current lists, with the mark page first and the PPT page second,
     * so when both lists are non-empty the mark tab is index 0.
     */
    private void initViewPager() {
        // In vertical playback the panel fills the width, takes half the screen height and sits at
        // the bottom; the existing layout params object is changed in place.
        if (BJYPlayerSDK.isVerticalPlayback()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.bjplayerRlRoomOutlineContainer.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            int screenHeight = DisplayUtils.getScreenHeightPixels(binding.getRoot().getContext());
            lp.height = screenHeight / 2;
            lp.gravity = Gravity.BOTTOM;
        }

        binding.closeIv.setOnClickListener(v ->
                binding.bjplayerRlRoomOutlineContainer.setVisibility(View.GONE));

        List<Fragment> fragments = new ArrayList<>();
        final List<String> tabs = new ArrayList<>();

        // With either list empty there is at most one page, so the tab strip and divider are
        // hidden but still take up space, because INVISIBLE is used rather than GONE.
        if (roomOutlineBeanList.isEmpty() || keyFrameModelList.isEmpty()) {
            binding.viewDiv.setVisibility(View.INVISIBLE);
            binding.tabLayout.setVisibility(View.INVISIBLE);
        }

        if (!keyFrameModelList.isEmpty()) {
            markFragment = MarkFragment.Companion.newInstance(keyFrameModelList);
            fragments.add(markFragment);
            tabs.add(getContext().getString(R.string.bjy_pb_playback_points_mark));
        }
        if (!roomOutlineBeanList.isEmpty()) {
            pptPointsFragment = PPTPointsFragment.Companion.newInstance(roomOutlineBeanList);
            fragments.add(pptPointsFragment);
            tabs.add(getContext().getString(R.string.bjy_pb_playback_ppt_points));
        }
        // One runnable is shared by both tabs, so a click on either replaces any seek still
        // pending from the other.
        SeekEventRunnable seekEventRunnable = new SeekEventRunnable();
        if (markFragment != null) {
            markFragment.setOnItemClickListener((view, seekSeconds) -> {
                seekEventRunnable.setSeekProgress(seekSeconds);
                //移除上一个事件，再次发送
                getView().removeCallbacks(seekEventRunnable);
                // Because the earlier post is removed first, clicks less than 300 ms apart cancel
                // each other and only the last seek target is sent.
                getView().postDelayed(seekEventRunnable, 300);
                return null;
            });
        }

        if (pptPointsFragment != null) {
            // Same debounce as the mark tab, through the same shared runnable.
            pptPointsFragment.setOnItemClickListener((view, seekSeconds) -> {
                seekEventRunnable.setSeekProgress(seekSeconds);
                getView().removeCallbacks(seekEventRunnable);
                getView().postDelayed(seekEventRunnable, 300);
                return null;
            });
        }

        // Unselected tab text is white at alpha 0x99 and the selected tab is opaque white.
        int unSelectedColor = Color.parseColor("#99FFFFFF");
        binding.tabLayout.setTabTextColors(unSelectedColor, Color.WHITE);

        // getContext() must be a FragmentActivity or this cast throws ClassCastException; the
        // adapter reads the local fragments and tabs lists, which share indices, so page i is
        // titled tabs.get(i).
        binding.viewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position);
            }
        });

        // Runs after setAdapter so the tab layout builds its tabs from getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    /**
     * 处理翻页事件和大纲数据事件
     *
     * @param event 事件类型
     * @param bundle 事件数据
     */
    @Override
    public void onCustomEvent(int event, Bundle bundle) {
        super.onCustomEvent(event, bundle);

        switch (event) {
            case -80031:
                onPageChange(
                        bundle.getString("doc_id"),
                        bundle.getInt("offset_timestamp_ms"));
                break;
            case -80029:
                // Each list is replaced only when its key is present; the casts check only that
                // the payload is a List, and element types are not checked here.
                Serializable roomOutline = bundle.getSerializable("room_outline_data");
                Serializable mark = bundle.getSerializable("mark_data");
                if (roomOutline != null) {
                    roomOutlineBeanList = (List<RoomOutlineBean>) roomOutline;
                }
                if (mark != null) {
                    keyFrameModelList = (List<LPKeyFrameModel>) mark;
                }

                // The pager is rebuilt on every such event, after both lists have been assigned.
                initViewPager();

                // Replayed after initViewPager, so the PPT fragment already exists and can show
                // the cached page change.
                LPAnimChangeModel pageChangeCache = (LPAnimChangeModel) bundle
                        .getSerializable("page_change_cache");
                if (pageChangeCache != null) {
                    onPageChange(
                            pageChangeCache.docId,
                            pageChangeCache.offsetTimeStampMs);
                }
                break;
        }
    }

    @Override
    public void onComponentEvent(int event, Bundle bundle) {
        super.onComponentEvent(event, bundle);
        if (event == -80023) {
            // -1 is the default when the key is absent, which matches neither branch and leaves
            // visibility unchanged.
            int type = bundle.getInt("req_toggle_menu", -1);
            if (type == -80030) {
                binding.bjplayerRlRoomOutlineContainer.setVisibility(View.VISIBLE);
            } else if (type == -80027) {
                binding.bjplayerRlRoomOutlineContainer.setVisibility(View.GONE);
            }
        }else if (event==-80034){
            binding.bjplayerRlRoomOutlineContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindVideoPlayer(IBJYVideoPlayer player) {
        super.bindVideoPlayer(player);
        // The listener handles later type changes, while the check below sets visibility for the
        // player's current type without waiting for a callback.
        player.addOnVideoTypeChangeListener(videoType -> {
            //如果不是主视频，在摄像头界面时候，翻页组件列表就不用显示了
            if (videoType != VideoType.ContentVideo) {
                setComponentVisibility(View.GONE);
            } else {
                setComponentVisibility(View.VISIBLE);
            }
        });
        if (player.getVideoType() != VideoType.ContentVideo) {
            setComponentVisibility(View.GONE);
        } else {
            setComponentVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle) {
        super.onPlayerEvent(event, bundle);
        switch (event) {
            case IBJYVideoPlayer.EVENT_PROGRESS:
                int timeSeconds = bundle.getInt("int_data");
                //从小到大排序
                Collections.sort(keyFrameModelList, (o1, o2) ->
                        VideoPlayerUtils.formatDuration(o1.timeOffset)
                                - VideoPlayerUtils.formatDuration(o2.timeOffset));

                // currentIndex defaults to 0, so a time before the first mark still selects the
                // first item. Scanning from the end picks the last mark whose formatted offset is
                // at or below timeSeconds. For example, with offsets formatting to 10, 60 and 120
                // and a timeSeconds of 75, 120 fails and 60 passes, so index 1 is selected.
                int currentIndex = 0;
                for (int i = keyFrameModelList.size() - 1; i >= 0; i--) {
                    int time = VideoPlayerUtils.formatDuration(keyFrameModelList.get(i).timeOffset);
                    if (timeSeconds >= time) {
                        currentIndex = i;
                        break;
                    }
                }
                if (markFragment != null) {
                    markFragment.updateSelectedItem(currentIndex);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Negative offsets clamp to 0 and type 0 entries are skipped. Among entries with the same
     * docId, the first whose offset exceeds the given one ends the scan and selects the item
     * before it. For example, entries 0, 1 and 2 of one doc at 0, 5000 and 9000 ms with an offset
     * of 6000 stop at index 2 and select index 1. At 9500 no entry exceeds the offset, so the last
     * list entry, being of that doc, is selected. If nothing matches, the selection is left
     * unchanged.
     */
    private void onPageChange(String docId, int offsetTimestampMs) {
        offsetTimestampMs = Math.max(0, offsetTimestampMs);
        for (int i = 0; i < roomOutlineBeanList.size(); i++) {
            if (roomOutlineBeanList.get(i).getType() == 0) {
                continue;
            }
            if (TextUtils.equals(roomOutlineBeanList.get(i).getDocId(), docId)) {
                if (offsetTimestampMs < roomOutlineBeanList.get(i).getOffsetTimeStampMs()) {
                    if (pptPointsFragment != null) {
                        // When the first entry already exceeds the offset there is no earlier
                        // item, so index 0 is used instead of -1.
                        if (i == 0) {
                            pptPointsFragment.updateSelectedItem(i);
                        } else {
                            pptPointsFragment.updateSelectedItem(i - 1);
                        }
                    }
                    break;
                } else if (i == roomOutlineBeanList.size() - 1) {
                    if (pptPointsFragment != null) {
                        pptPointsFragment.updateSelectedItem(i);
                    }
                    break;
                }
            }
        }
    }


    /**
     * Holds the target for a delayed seek; the no-arg constructor leaves it at 0, so
     * setSeekProgress is called before each post.
     */
    class SeekEventRunnable implements Runnable {

        private int seekProgress;

        public SeekEventRunnable() {

        }

        public SeekEventRunnable(int seekProgress) {
            this.seekProgress = seekProgress;
        }

        public void setSeekProgress(int seekProgress) {
            this.seekProgress = seekProgress;
        }

        @Override
        public void run() {
            // Negative targets are dropped without a seek request.
            if (seekProgress < 0) {
                return;
            }

            // The bundle comes from BundlePool and carries the target under int_data, the same key
            // progress events use for their time.
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", seekProgress);
            requestSeek(bundle);
        }
    }
}
