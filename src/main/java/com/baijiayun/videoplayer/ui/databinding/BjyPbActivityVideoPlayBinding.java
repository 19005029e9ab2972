/*
 * Binds the video-play layout's player view, included wifi layout and web view by id. It follows
 * an inflate-then-bind path: inflate without attaching, add the view to the parent if asked, then
 * call bind. bind throws NullPointerException naming the first id it cannot find.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.livebase.widgets.view.webview.ControllerWebView;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;

public final class BjyPbActivityVideoPlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BJYVideoView bjyvideoview;

  /**
   * Binding for the included wifi layout, built from the view found under layout_wifi.
   */
  @NonNull
  public final BjyPbLayoutWifiBinding layoutWifi;

  @NonNull
  public final RelativeLayout videoRootContainer;

  @NonNull
  public final ControllerWebView webView;

  private BjyPbActivityVideoPlayBinding(@NonNull RelativeLayout rootView,
      @NonNull BJYVideoView bjyvideoview, @NonNull BjyPbLayoutWifiBinding layoutWifi,
      @NonNull RelativeLayout videoRootContainer, @NonNull ControllerWebView webView) {
    this.rootView = rootView;
    this.bjyvideoview = bjyvideoview;
    this.layoutWifi = layoutWifi;
    this.videoRootContainer = videoRootContainer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's root; passing attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.bjy_pb_activity_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbActivityVideoPlayBinding bind(@NonNull View rootView) {
    int id;
    // Any break lands at the throw below, and id still holds the missing view's id at that point.
    missingId: {
      id = R.id.bjyvideoview;
      BJYVideoView bjyvideoview = ViewBindings.findChildViewById(rootView, id);
      if (bjyvideoview == null) {
        break missingId;
      }

      id = R.id.layout_wifi;
      View layoutWifi = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifi == null) {
        break missingId;
      }
      BjyPbLayoutWifiBinding binding_layoutWifi = BjyPbLayoutWifiBinding.bind(layoutWifi);

      // The root doubles as videoRootContainer without a lookup and must be a RelativeLayout, or
      // the cast throws ClassCastException.
      RelativeLayout videoRootContainer = (RelativeLayout) rootView;

      id = R.id.web_view;
      ControllerWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new BjyPbActivityVideoPlayBinding((RelativeLayout) rootView, bjyvideoview,
          binding_layoutWifi, videoRootContainer, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
