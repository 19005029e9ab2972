/*
 * Shows key frames in a horizontally scrolling strip with left and right arrow buttons. Clicking
 * an item seeks the player, and clicking an item's button forwards its url. Custom event -80040
 * creates the KeyFrameHorizontalAdapter once, fills it, shows the strip and, after layout, reports
 * the strip's measured height with component event -80057. Visibility also follows component
 * events -80058, which sets showSelf, and -80033, which hides the strip while its flag is true and
 * otherwise restores showSelf. setComponentVisibility remembers the last request and forces GONE
 * for start and end videos, and progress from the player and from -80002 is forwarded to the
 * adapter.
 */
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.constant.VideoType;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameBean;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.widget.adapter.KeyFrameHorizontalAdapter;

import java.util.List;

/**
 * 水平关键帧组件
 */

public class KeyFrameHorizontalComponent extends BaseComponent {

    /**
     * space is shown or hidden by -80034. contentContainer's measured height is the value sent
     * with -80057.
     */
    private View space, contentContainer;
    private RecyclerView keyframeRecycler;
    private AppCompatImageView btnScrollLeft, btnScrollRight;
    private KeyFrameHorizontalAdapter adapter;
    private VideoType videoType;
    /**
     * True by default. It is set by -80058 and consulted when -80033 reports false.
     */
    private boolean showSelf = true;
    /**
     * The last requested visibility, reapplied when the video type becomes ContentVideo again.
     */
    private int visibility = View.GONE;

    /**
     * Pending seek target in seconds. It stays -1 until the first item click, and the runnable
     * treats -1 as nothing to do.
     */
    private int mSeekProgress = -1;
    /**
     * Fires 300 ms after the last item click and reads mSeekProgress only when it runs, so a burst
     * of clicks produces one seek to the last item.
     */
    private Runnable mSeekEventRunnable = () -> {
        if (mSeekProgress < 0) return;
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", mSeekProgress);
        requestSeek(bundle);
    };

    public KeyFrameHorizontalComponent(Context context, boolean isLandscape) {
        super(context);
        this.isLandscape = isLandscape;
        initView(context);
    }

    private void initView(Context context) {
        space = findViewById(R.id.space_view);
        keyframeRecycler = (RecyclerView) findViewById(R.id.keyframe_recycler);
        keyframeRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        contentContainer = findViewById(R.id.content_container);

        contentContainer.setBackground(new DrawableBuilder()
                .gradientType(GradientDrawable.LINEAR_GRADIENT)
                .gradient(true)
                .gradientColors(0x4d000000, 0x0d000000, null)
                .angle(90)
                .build());

        btnScrollLeft = (AppCompatImageView) findViewById(R.id.arrow_left_iv);
        btnScrollRight = (AppCompatImageView) findViewById(R.id.arrow_right_iv);
        btnScrollLeft.setOnClickListener(v -> scrollOneItem(false));
        btnScrollRight.setOnClickListener(v -> scrollOneItem(true));

        // This runs after layout; adapter is still null unless -80040 has already arrived.
        keyframeRecycler.post(() -> {
            if (adapter == null || adapter.getItemCount() <= 1) {
                btnScrollLeft.setEnabled(false);
                btnScrollRight.setEnabled(false);
            }
        });
        // After each scroll, an arrow stays enabled only while the list can still move in its
        // direction. For example, at the far left the left arrow is disabled.
        keyframeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean canScrollLeft = recyclerView.canScrollHorizontally(-1);
                btnScrollLeft.setEnabled(canScrollLeft);

                boolean canScrollRight = recyclerView.canScrollHorizontally(1);
                btnScrollRight.setEnabled(canScrollRight);
            }
        });
    }

    private void scrollOneItem(boolean right) {
        // Does nothing before -80040 has created the adapter, or when the adapter holds no items.
        if (adapter == null || adapter.getItemCount() == 0) return;
        // Each click moves a fixed 160 dp, negative for the left arrow.
        int size = right ? UtilsKt.getDp(160) : -UtilsKt.getDp(160);
        keyframeRecycler.smoothScrollBy(size, 0);
    }

    @Override
    public void bindVideoPlayer(IBJYVideoPlayer videoPlayer) {
        super.bindVideoPlayer(videoPlayer);
        videoPlayer.addOnVideoTypeChangeListener(videoType -> {
            this.videoType = videoType;
            // Non-content videos are hidden through the superclass, so the stored visibility is
            // not overwritten.
            if (videoType != VideoType.ContentVideo) {
                super.setComponentVisibility(View.GONE);
            } else {
                setComponentVisibility(visibility);
            }
        });
        // The listener covers only later changes, so the current type is applied here directly.
        videoType = videoPlayer.getVideoType();
        if (videoPlayer.getVideoType() != VideoType.ContentVideo) {
            super.setComponentVisibility(View.GONE);
        } else {
            setComponentVisibility(visibility);
        }
    }

    @Override
    public void setComponentVisibility(int visibility) {
        this.visibility = visibility;
        int vis = visibility;
        // Start and end videos force GONE while the requested value is still stored.
        if (videoType == VideoType.StartVideo || videoType == VideoType.EndVideo) {
            vis = View.GONE;
        }
        super.setComponentVisibility(vis);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        super.onPlayerEvent(eventCode, bundle);
        switch (eventCode) {
            case IBJYVideoPlayer.EVENT_PROGRESS:
                if (adapter != null) {
                    adapter.update(bundle.getInt("int_data"));
                }
                break;
            default:
        }
    }

    @Override
    public void onComponentEvent(int event, Bundle bundle) {
        super.onComponentEvent(event, bundle);
        switch (event) {
            case -80058:
                showSelf = bundle.getBoolean("bool_data");
                setComponentVisibility(showSelf ? View.VISIBLE : View.GONE);
                break;
            case -80034:
                boolean isVisible = bundle.getBoolean("bool_data");
                // Only the spacer view changes here; the strip's own visibility is untouched.
                space.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                break;
            case -80033:
                boolean isControlVisible = bundle.getBoolean("bool_data");
                // The strip is hidden while the flag is true. When the flag is false, showSelf
                // decides, so an earlier -80058 with false keeps it hidden.
                if (isControlVisible) {
                    setComponentVisibility(View.GONE);
                } else {
                    setComponentVisibility(showSelf ? View.VISIBLE : View.GONE);
                }
                break;
            case -80002:
                if (adapter != null) {
                    adapter.update(bundle.getInt("int_data"));
                }
                break;
            default:
        }
    }

    @Override
    public void onCustomEvent(int event, Bundle bundle) {
        super.onCustomEvent(event, bundle);
        switch (event) {
            case -80040:
                updateAdapter(event);
                List<? extends KeyFrameBean> list = getList(event, bundle);
                if (keyframeRecycler.getAdapter() != null && list != null) {
                    adapter.setData(list);
                    // The strip is shown whenever data arrives, whatever showSelf holds.
                    setComponentVisibility(View.VISIBLE);
                    // Posted so the height is measured after the layout pass. A height of 0 sends
                    // no event.
                    keyframeRecycler.post(() -> {
                        int height = contentContainer.getMeasuredHeight();
                        if (height > 0) {
                            notifyComponentEvent(-80057, BundlePool.obtain(height));
                        }
                    });
                } else {
                    setComponentVisibility(View.GONE);
                }
                break;
            default:
        }
    }

    private void updateAdapter(int event) {
        if (event == -80040) {
            // Created only once; later -80040 events only replace its data. The duration passed
            // here is the player's duration at the moment of creation.
            if (adapter == null) {
                adapter = new KeyFrameHorizontalAdapter(getContext(), getVideoPlayer().getDuration());
                keyframeRecycler.setAdapter(adapter);
                adapter.bindRecycler(keyframeRecycler);
                adapter.setOnItemClickListener(new KeyFrameHorizontalAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(KeyFrameModel.KeyFrameInfo info) {
                        // Rounds the offset up to whole seconds. For example, "00:01:30" gives
                        // 90000 ms and then 90 s. Removing the callback before reposting restarts
                        // the 300 ms delay on every click.
                        mSeekProgress = (int) Math.ceil(timeToMillis(info.timeOffset) / 1000.0);
                        keyframeRecycler.removeCallbacks(mSeekEventRunnable);
                        keyframeRecycler.postDelayed(mSeekEventRunnable, 300);
                    }

                    @Override
                    public void onItemBtnClick(String url) {
                        // The button's url is sent unchanged as component event -80056.
                        notifyComponentEvent(-80056, BundlePool.obtain(url));
                    }
                });
            }
        }
    }

    public long timeToMillis(String timeString) {
        // Needs at least three colon-separated integers, for hours, minutes and seconds. Fewer
        // fields throw ArrayIndexOutOfBoundsException, and extra fields are ignored. For example,
        // "02:00:10" gives 7200000 + 0 + 10000 = 7210000.
        String[] timeData = timeString.split(":");
        int hour = Integer.parseInt(timeData[0]);
        int min = Integer.parseInt(timeData[1]);
        int sec = Integer.parseInt(timeData[2]);
        return hour * 3600000L + min * 60000L + sec * 1000L;
    }

    private List<? extends KeyFrameBean> getList(int event, Bundle bundle) {
        switch (event) {
            case -80040: {
                // Copies the model-wide enableJump flag onto every item before the list is handed
                // to the adapter.
                KeyFrameModel model = (KeyFrameModel) bundle.getSerializable("key_frame_model");
                for (KeyFrameModel.KeyFrameInfo info : model.list) {
                    info.enableJump = model.enableJump;
                }
                return model.list;
            }
            default:
                return null;
        }
    }

    @Override
    protected View onCreateComponentView(Context context) {
        return View.inflate(context, R.layout.bjy_pb_layout_keyframe_horizontal_component, null);
    }

    @Override
    protected void setKey() {
        // Uses the same key string as the vertical KeyFrameComponent.
        key = "keyframe_sign_component";
    }
}
