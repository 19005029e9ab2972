/*
 * Drives the player from the controller's buttons and seek bar, and shows the player's state from
 * its events: EVENT_PROGRESS moves the times and the bar, EVENT_PLAY_STATE the play button.
 * barsShown, outlineOpen and dragging are the only state; dragging keeps progress events from
 * moving the bar while the user holds it. Other components learn of bar toggles, seek previews and
 * outline requests through notifyComponentEvent.
 */
package com.baijiayun.videoplayer.ui.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutControllerComponentBinding;
import com.baijiayun.videoplayer.util.VideoPlayerUtils;

/**
 * The player's controls: back, title and (playback) outline button on top; play/pause, current
 * and total time and the seek bar below. A tap on the player shows or hides both bars (-80033 and
 * -80034 with "bool_data"); moving the seek bar sends -80002 and seeks on release; the outline
 * button sends -80023 with "req_toggle_menu" -80030 (open) or -80027 (close).
 */
public class ControllerComponent extends BaseComponent {

    /**
     * Set by onCreateComponentView while the super constructor runs; it has no initialiser, since
     * one would reset it to null after super returns.
     */
    private BjyPbLayoutControllerComponentBinding binding;
    private boolean barsShown = true;
    private boolean outlineOpen;
    private boolean dragging;

    public ControllerComponent(Context context, boolean showRoomOutline) {
        super(context);
        // The outline button is shown only on playback screens.
        binding.coverPlayerControllerRoomOutline.setVisibility(showRoomOutline ? View.VISIBLE : View.GONE);
        binding.coverPlayerControllerImageViewBackIcon.setOnClickListener(v -> {
            // Finishes only when the context is an Activity; otherwise the button does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        binding.coverPlayerControllerImageViewPlayState.setOnClickListener(v -> {
            // Needs a bound player; the choice comes from the player's own state, not from the
            // icon.
            if (getVideoPlayer().isPlaying()) {
                getVideoPlayer().pause();
            } else {
                getVideoPlayer().play();
            }
        });
        binding.getRoot().setOnClickListener(v -> setBarsShown(!barsShown));
        binding.coverPlayerControllerRoomOutline.setOnClickListener(v -> {
            // outlineOpen flips on each tap, so taps alternate -80030 and -80027, starting with
            // open.
            outlineOpen = !outlineOpen;
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("req_toggle_menu", outlineOpen ? -80030 : -80027);
            notifyComponentEvent(-80023, bundle);
        });
        binding.coverPlayerControllerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags preview the time and send -80002; the setProgress calls from
                // showProgress pass fromUser false and send nothing.
                if (fromUser) {
                    binding.coverPlayerControllerTvSeekTime.setText(VideoPlayerUtils.formatTime(progress));
                    notifyComponentEvent(-80002, BundlePool.obtain(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                binding.coverPlayerControllerTvSeekTime.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                binding.coverPlayerControllerTvSeekTime.setVisibility(View.GONE);
                // The seek goes out once, on release, with the bar's value in seconds as
                // "int_data".
                requestSeek(BundlePool.obtain(seekBar.getProgress()));
            }
        });
    }

    @Override
    protected View onCreateComponentView(Context context) {
        binding = BjyPbLayoutControllerComponentBinding.inflate(LayoutInflater.from(context));
        return binding.getRoot();
    }

    @Override
    protected void setKey() {
        key = "controller_component";
    }

    public void setTitle(String title) {
        binding.coverPlayerControllerTextViewTitle.setText(title);
    }

    private void setBarsShown(boolean shown) {
        barsShown = shown;
        // The outline panel closes itself on -80034.
        outlineOpen = false;
        int visibility = shown ? View.VISIBLE : View.GONE;
        binding.coverPlayerControllerTopContainer.setVisibility(visibility);
        binding.coverPlayerControllerBottomContainer.setVisibility(visibility);
        notifyComponentEvent(-80033, BundlePool.obtain(shown));
        notifyComponentEvent(-80034, BundlePool.obtain(shown));
    }

    @Override
    public void bindVideoPlayer(IBJYVideoPlayer videoPlayer) {
        super.bindVideoPlayer(videoPlayer);
        // Called after super.bindVideoPlayer because showProgress reads the duration through
        // getVideoPlayer().
        showPlayState(videoPlayer.isPlaying());
        showProgress(videoPlayer.getCurrentPosition());
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        super.onPlayerEvent(eventCode, bundle);
        if (eventCode == IBJYVideoPlayer.EVENT_PROGRESS) {
            showProgress(bundle.getInt("int_data"));
        } else if (eventCode == IBJYVideoPlayer.EVENT_PLAY_STATE) {
            showPlayState(bundle.getBoolean("bool_data"));
        }
    }

    private void showPlayState(boolean playing) {
        binding.coverPlayerControllerImageViewPlayState.setSelected(playing);
    }

    private void showProgress(int seconds) {
        int duration = getVideoPlayer().getDuration();
        binding.coverPlayerControllerTextViewCurrTime.setText(VideoPlayerUtils.formatTime(seconds));
        binding.coverPlayerControllerTextViewTotalTime.setText(VideoPlayerUtils.formatTime(duration));
        // While dragging only the texts update, so the thumb stays under the finger; otherwise
        // duration 600 and position 42 give max 600, and duration 0 with position 42 gives max 42,
        // a full bar.
        if (!dragging) {
            // With an unknown duration (0) the bar runs to the current position.
            binding.coverPlayerControllerSeekBar.setMax(Math.max(duration, seconds));
            binding.coverPlayerControllerSeekBar.setProgress(seconds);
        }
    }
}
