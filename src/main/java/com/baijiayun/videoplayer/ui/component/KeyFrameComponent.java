/*
 * Shows a vertical list of key frames that slides in and out horizontally over the player and
 * seeks the player when an item is clicked. Custom event -80040 carries a KeyFrameModel:
 * updateAdapter makes sure a KeyFrameAdapter is attached, getList copies the model's jump flag
 * onto each item, and the adapter receives the list. Player progress and component event -80002
 * feed the adapter its current position. All visibility requests pass through
 * setComponentVisibility, which remembers the requested value and forces GONE for start and end
 * videos. The slide animators are built once after the first landscape layout, and each bookmark
 * click plays one of them.
 */
package com.baijiayun.videoplayer.ui.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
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
import com.baijiayun.videoplayer.ui.widget.adapter.BaseAdapter;
import com.baijiayun.videoplayer.ui.widget.adapter.KeyFrameAdapter;

import java.util.List;

/**
 * 垂直关键帧组件
 */

public class KeyFrameComponent extends BaseComponent {

    /**
     * Starts true, so the bookmark first shows rightIcon. It is flipped only in the animators' end
     * callbacks, so it reflects the last finished slide, not one still in progress.
     */
    private boolean isOpened = true;
    //知识点标签
    private ImageView bookmarkIv;
    //知识点列表容器
    private FrameLayout recyclerContainer;
    /**
     * leftIcon is the back drawable as it is. rightIcon is the same bitmap rotated 180 degrees,
     * built in initBookMarkDrawable.
     */
    private Drawable leftIcon, rightIcon;
    /**
     * Set when an animation starts and cleared when it ends. While it is true, bookmark clicks are
     * ignored, so a slide cannot be reversed halfway.
     */
    private boolean isAnimating;
    private AnimatorSet openAnimatorSet, closeAnimatorSet;

    private RecyclerView keyframeRecycler;
    private BaseAdapter<?> adapter;
    private VideoType videoType;
    /**
     * The last visibility requested through setComponentVisibility. It is kept so it can be
     * reapplied when the video type becomes ContentVideo again.
     */
    private int visibility = View.GONE;

    /**
     * Target position in seconds for the pending seek. A value of -1 means no item has been
     * clicked yet, and the runnable then does nothing.
     */
    private int mSeekProgress = -1;
    /**
     * Fires 300 ms after the last item click. It reads mSeekProgress only when it runs, so only
     * the most recently clicked item is sought.
     */
    private Runnable mSeekEventRunnable = () -> {
        if (mSeekProgress < 0) return;
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", mSeekProgress);
        requestSeek(bundle);
    };

    public KeyFrameComponent(Context context, boolean isLandscape) {
        super(context);
        // isLandscape must be set before initView runs. initView calls updateShowState, which
        // shows the component and builds the animators only in landscape.
        this.isLandscape = isLandscape;
        initBookMarkDrawable(context);
        initView(context);
    }

    private void initBookMarkDrawable(Context context) {
        leftIcon = ContextCompat.getDrawable(context, R.drawable.bjy_pb_icon_player_back);

        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bjy_pb_icon_player_back);
        // Crops the decoded bitmap to the drawable's intrinsic size and rotates it 180 degrees, so
        // rightIcon points the opposite way to leftIcon.
        rightIcon = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(
                bitmap, 0, 0, leftIcon.getIntrinsicWidth(), leftIcon.getIntrinsicHeight(), matrix, true));
    }

    private void initView(Context context) {
        bookmarkIv = (ImageView) findViewById(R.id.keyframe_bookmark);
        recyclerContainer = (FrameLayout) findViewById(R.id.keyframe_recycler_container);
        keyframeRecycler = (RecyclerView) findViewById(R.id.keyframe_recycler);
        keyframeRecycler.setLayoutManager(new LinearLayoutManager(context));

        int radius = UtilsKt.getDp(4);
        bookmarkIv.setBackground(new DrawableBuilder()
                .solidColor(Color.parseColor("#cc313847"))
                .cornerRadii(radius, 0, 0, radius)
                .build());

        if (isOpened) {
            bookmarkIv.setImageDrawable(rightIcon);
        } else {
            bookmarkIv.setImageDrawable(leftIcon);
        }
        recyclerContainer.setBackgroundColor(Color.parseColor("#cc313847"));

        bookmarkIv.setOnClickListener(v -> {
            if (isAnimating) return;
            // Each branch first cancels the other animator and pins translationX to the start
            // value of the animation it is about to play: 0 for close, the container width for
            // open. This way the slide always begins from a consistent offset.
            if (isOpened) {
                openAnimatorSet.cancel();
                getView().setTranslationX(0);
                closeAnimatorSet.start();
            } else {
                closeAnimatorSet.cancel();
                getView().setTranslationX(recyclerContainer.getWidth());
                openAnimatorSet.start();
            }
        });
        updateShowState(true);
    }

    private void updateShowState(boolean isShow) {
        if (isLandscape && isShow) {
            setComponentVisibility(View.VISIBLE);
            // The animators are built only once; later calls just set the visibility.
            if (openAnimatorSet != null && closeAnimatorSet != null) {
                return;
            }
            // Posting defers initAnimation until after layout, when recyclerContainer has a
            // measured width to use as the slide distance. Before layout that width would be 0.
            recyclerContainer.post(this::initAnimation);
        } else {
            setComponentVisibility(View.GONE);
        }
    }

    private void initAnimation() {
        isAnimating = false;

        closeAnimatorSet = new AnimatorSet();
        // The width is read only once, here, so both animators keep this distance even if the
        // container is resized later.
        int containerWidth = recyclerContainer.getMeasuredWidth();
        // Slides the whole component view to the right by exactly the container's width over 300
        // ms at constant speed. For example, a 240 px container moves from 0 to 240 px.
        ObjectAnimator closeAnimator = ObjectAnimator.ofFloat(getView(), "translationX", 0, containerWidth);
        closeAnimatorSet.setDuration(300).play(closeAnimator);
        closeAnimatorSet.setInterpolator(new LinearInterpolator());
        closeAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
                recyclerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE keeps the container in layout with its width. The
                // open branch of the click handler reads that width for its starting offset.
                recyclerContainer.setVisibility(View.INVISIBLE);
                bookmarkIv.setImageDrawable(leftIcon);
                isAnimating = false;
                isOpened = false;
            }
        });

        openAnimatorSet = new AnimatorSet();
        ObjectAnimator openAnimator = ObjectAnimator.ofFloat(getView(), "translationX", containerWidth, 0);
        openAnimatorSet.setDuration(300).play(openAnimator);
        openAnimatorSet.setInterpolator(new LinearInterpolator());
        openAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
                recyclerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bookmarkIv.setImageDrawable(rightIcon);
                isAnimating = false;
                isOpened = true;
            }
        });
    }

    @Override
    public void bindVideoPlayer(IBJYVideoPlayer videoPlayer) {
        super.bindVideoPlayer(videoPlayer);

        videoPlayer.addOnVideoTypeChangeListener(videoType -> {
            this.videoType = videoType;
            // Only ContentVideo shows keyframes; hiding bypasses the stored visibility, which is
            // restored when it becomes current again.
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
        // Start and end videos force GONE, but the requested value is still stored, so it comes
        // back once the type changes.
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
                // Does the same update as component event -80002. Nothing happens until -80040 has
                // created the adapter.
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
            case -80034:
                boolean isVisible = bundle.getBoolean("bool_data");
                // A false flag, or portrait orientation, hides the component. A true flag in
                // landscape shows it and builds the animators if they are missing.
                updateShowState(isVisible);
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
                // After updateAdapter the recycler always has an adapter, so this branch hides the
                // component only when getList returns null.
                if (keyframeRecycler.getAdapter() != null && list != null) {
                    adapter.setData(list);
                } else {
                    setComponentVisibility(View.GONE);
                }
                break;
            case -80006:
                updateShowState(true);
                break;
            default:
        }
    }

    private void updateAdapter(int event) {
        if (event == -80040) {
            BaseAdapter adapter = (BaseAdapter) keyframeRecycler.getAdapter();
            // The exact-class check replaces any other adapter type, including a subclass of
            // KeyFrameAdapter. An existing KeyFrameAdapter is reused and keeps the duration it was
            // created with.
            if (adapter == null || adapter.getClass() != KeyFrameAdapter.class) {
                adapter = new KeyFrameAdapter(getContext(), getVideoPlayer().getDuration(), info -> {
                    // Converts the item's offset to whole seconds, rounding up. For example,
                    // "01:02:03" gives 3723000 ms and then 3723 s. Removing the callback before
                    // reposting restarts the 300 ms delay on every click.
                    mSeekProgress = (int) Math.ceil(timeToMillis(info.timeOffset) / 1000.0);
                    keyframeRecycler.removeCallbacks(mSeekEventRunnable);
                    keyframeRecycler.postDelayed(mSeekEventRunnable, 300);
                    return null;
                });
                keyframeRecycler.setAdapter(adapter);
                ((KeyFrameAdapter) adapter).bindRecycler(keyframeRecycler);
                this.adapter = adapter;
            }
        }
    }

    public long timeToMillis(String timeString) {
        // Expects at least three colon-separated integer fields, for hours, minutes and seconds.
        // Extra fields are ignored, fewer fields throw ArrayIndexOutOfBoundsException, and
        // non-numbers throw NumberFormatException. For example, "00:10:05" gives 0 + 600000 + 5000
        // = 605000.
        String[] timeData = timeString.split(":");
        int hour = Integer.parseInt(timeData[0]);
        int min = Integer.parseInt(timeData[1]);
        int sec = Integer.parseInt(timeData[2]);
        return hour * 3600000L + min * 60000L + sec * 1000L;
    }

    private List<? extends KeyFrameBean> getList(int event, Bundle bundle) {
        switch (event) {
            case -80040: {
                // The model is read as a Serializable stored under "key_frame_model". Its
                // model-wide enableJump flag is copied onto every item before the list is
                // returned.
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
        return View.inflate(context, R.layout.bjy_pb_layout_keyframe_component, null);
    }

    @Override
    protected void setKey() {
        // Uses the same key string as KeyFrameHorizontalComponent.
        key = "keyframe_sign_component";
    }
}
