/*
 * Sets up what both player screens share around one BJYVideoView: the config from the intent, the
 * player and its component container, the controller, the network tip and the screenshot and
 * screen-recording switches. A subclass calls initPlayerScreen after setContentView, then sets up
 * its video on player, then calls addComponentsAndPlay, which adds the components and may start
 * playback. The latest key-frame bundle is kept so that each key-frame component added later, at
 * start or on rotation, gets it again. onDestroy undoes the receiver, the recording detection and
 * the dialog, and destroys the video view.
 */
package com.baijiayun.videoplayer.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.bjyutils.ScreenRecordDetector;
import com.baijiayun.livebase.databinding.BjyBaseRecordWarningDialogBinding;
import com.baijiayun.livebase.utils.net.NetUtils;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.component.BaseComponent;
import com.baijiayun.videoplayer.ui.component.ControllerComponent;
import com.baijiayun.videoplayer.ui.component.KeyFrameComponent;
import com.baijiayun.videoplayer.ui.component.KeyFrameHorizontalComponent;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.baijiayun.videoplayer.ui.widget.ComponentContainer;

/**
 * What both player screens share: the config, the player and its component container, the
 * key-frame component (vertical in landscape, horizontal otherwise), the BJYPlayerSDK switches
 * (secure window, screen-recording watch with its warning dialog, definition filter), the
 * mobile-network tip and -80006 on a configuration change.
 */
abstract class BasePlayerActivity extends AppCompatActivity {

  protected VideoPlayerConfig config;
  protected IBJYVideoPlayer player;
  protected ComponentContainer container;
  protected ControllerComponent controller;
  private BJYVideoView videoView;
  private View wifiTip;
  /**
   * Last -80040 bundle, replayed to every key-frame component added after it was set; null until
   * key frames arrive.
   */
  private Bundle keyFrameEvent;
  private ScreenRecordDetector recordDetector;
  private Dialog recordWarningDialog;

  private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      updateWifiTip();
    }
  };

  /** Call after setContentView; the video is set up after this, components added by the caller. */
  protected void initPlayerScreen(BJYVideoView videoView, View wifiTip, boolean playback) {
    this.videoView = videoView;
    this.wifiTip = wifiTip;
    // A missing config falls back to the defaults: autoPlay on, no title.
    config = (VideoPlayerConfig) getIntent().getSerializableExtra("videoPlayerConfig");
    if (config == null) {
      config = new VideoPlayerConfig();
    }
    player = videoView.getPlayer();
    container = videoView.getComponentContainer();
    player.setFilterDefinitionList(BJYPlayerSDK.filterDefinitionList);
    // Only an explicit FALSE turns this switch on; null or TRUE leaves the window as it is, and
    // the same holds for the recording check below.
    if (Boolean.FALSE.equals(BJYPlayerSDK.enableScreenshot)) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
    if (Boolean.FALSE.equals(BJYPlayerSDK.enableScreenRecording)) {
      recordDetector = new ScreenRecordDetector(this);
      recordDetector.setOnRecordStateChangeListener(new ScreenRecordDetector.OnRecordStateChangeListener() {
        @Override
        public void onRecordStart() {
          // Playback is paused before the warning is shown; onRecordStop neither resumes playback
          // nor hides the dialog.
          player.pause();
          showRecordWarning();
        }

        @Override
        public void onRecordStop() {
        }
      });
      recordDetector.startDetection();
    }
    // Registered here and unregistered in onDestroy; the direct updateWifiTip call sets the tip
    // before the first broadcast arrives.
    registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    updateWifiTip();
    // Built here but added to the container only in addComponentsAndPlay, so a subclass can still
    // set its title in between.
    controller = new ControllerComponent(this, playback);
    if (config.title != null) {
      controller.setTitle(config.title);
    }
  }

  /** Adds the controller, the given components and the key-frame component, then plays. */
  protected void addComponentsAndPlay(BaseComponent... components) {
    // Controller first, then the caller's components, then the key-frame component; the
    // orientation is passed to the container once all of them are in.
    container.addComponent(controller);
    for (BaseComponent component : components) {
      container.addComponent(component);
    }
    addKeyFrameComponent();
    container.setLandscape(isLandscape());
    // Playback starts here only when the config allows it; otherwise it starts from the
    // controller's play button.
    if (config.autoPlay) {
      player.play();
    }
  }

  private void addKeyFrameComponent() {
    // Landscape gets KeyFrameComponent and any other orientation the horizontal one, each with its
    // own flag.
    container.addComponent(isLandscape() ? new KeyFrameComponent(this, true)
        : new KeyFrameHorizontalComponent(this, false));
    if (keyFrameEvent != null) {
      container.dispatchCustomEvent(-80040, keyFrameEvent);
    }
  }

  /** Sends the key frames (-80040) to the key-frame component, now and after it is replaced. */
  protected void dispatchKeyFrames(KeyFrameModel model) {
    if (model == null) {
      return;
    }
    // A fresh bundle each time; it replaces the one kept for later key-frame components.
    keyFrameEvent = BundlePool.obtain();
    keyFrameEvent.putSerializable("key_frame_model", model);
    container.dispatchCustomEvent(-80040, keyFrameEvent);
  }

  protected boolean isLandscape() {
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  private void updateWifiTip() {
    // 4: a mobile network.
    wifiTip.setVisibility(NetUtils.getNetworkType(this) == 4 ? View.VISIBLE : View.GONE);
  }

  private void showRecordWarning() {
    // Built on the first recording only and reused after that; it cannot be cancelled, so only its
    // confirm button closes it.
    if (recordWarningDialog == null) {
      BjyBaseRecordWarningDialogBinding binding = BjyBaseRecordWarningDialogBinding.inflate(LayoutInflater.from(this));
      recordWarningDialog = new Dialog(this);
      recordWarningDialog.setContentView(binding.getRoot());
      recordWarningDialog.setCancelable(false);
      binding.confirmTv.setOnClickListener(v -> recordWarningDialog.dismiss());
    }
    recordWarningDialog.show();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The orientation goes to the container before the key-frame component for the new orientation
    // is added, and -80006 comes last with an empty bundle.
    container.setLandscape(isLandscape());
    addKeyFrameComponent();
    container.dispatchCustomEvent(-80006, BundlePool.obtain());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(networkReceiver);
    if (recordDetector != null) {
      recordDetector.stopDetection();
    }
    if (recordWarningDialog != null) {
      recordWarningDialog.dismiss();
    }
    // The video view is destroyed last, after the detector that could still pause the player has
    // been stopped.
    videoView.onDestroy();
  }
}
