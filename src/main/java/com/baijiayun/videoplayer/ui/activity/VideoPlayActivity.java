/*
 * Sets up one video on the shared player screen, choosing offline, album or online playback from
 * the intent, and opens key-frame links sent by components in the screen's web view.
 */
package com.baijiayun.videoplayer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;
import com.baijiayun.videoplayer.ui.databinding.BjyPbActivityVideoPlayBinding;

/**
 * Plays one video: online by id and token ("videoId", "token"), an album ("albumId"), or offline
 * from its download model ("isOffline", "videoDownloadModel"), with the config
 * ("videoPlayerConfig"). A key frame's link (-80056) opens in the screen's web view.
 */
public class VideoPlayActivity extends BasePlayerActivity {

  private BjyPbActivityVideoPlayBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = BjyPbActivityVideoPlayBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    initPlayerScreen(binding.bjyvideoview, binding.layoutWifi.getRoot(), false);
    container.setOnComponentEventListener((event, bundle) -> {
      // Only -80056 is handled here; its url comes in "string_data".
      if (event == -80056) {
        binding.webView.loadUrl(bundle.getString("string_data"));
      }
    });

    Intent intent = getIntent();
    DownloadModel downloadModel = null;
    // Checked in order: offline, then album, then online by id, where a missing videoId gives 0.
    if (intent.getBooleanExtra("isOffline", false)) {
      downloadModel = (DownloadModel) intent.getSerializableExtra("videoDownloadModel");
      player.setupLocalVideoWithDownloadModel(downloadModel);
      if (config.title == null) {
        controller.setTitle(downloadModel.videoName);
      }
    } else if (intent.hasExtra("albumId")) {
      player.setupAlbum(intent.getStringExtra("albumId"));
    } else {
      player.setupOnlineVideoWithId(intent.getLongExtra("videoId", 0), intent.getStringExtra("token"));
    }
    addComponentsAndPlay();
    // Key frames exist only for offline video and are sent after the components are added, so the
    // key-frame component is there to get them.
    if (downloadModel != null) {
      dispatchKeyFrames(downloadModel.readJson("keyframe", KeyFrameModel.class));
    }
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open web view; only when the web view is hidden does it leave the
    // screen.
    if (binding.webView.getVisibility() == View.VISIBLE) {
      binding.webView.setVisibility(View.GONE);
    } else {
      super.onBackPressed();
    }
  }
}
