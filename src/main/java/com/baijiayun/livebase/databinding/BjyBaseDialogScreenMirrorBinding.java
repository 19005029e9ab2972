/*
 * Binds a ConstraintLayout-rooted layout to eighteen typed view fields plus the root. The object
 * is built in one pass and never changes afterward. Both inflate overloads inflate the layout
 * without attaching it, optionally add it to the parent, then hand the root to bind. bind resolves
 * seventeen views by ID in a fixed order and throws on the first one it cannot find. The container
 * field is not found by lookup: it is the root view itself, so container and getRoot() refer to
 * the same object.
 */
package com.baijiayun.livebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.livebase.R;

public final class BjyBaseDialogScreenMirrorBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same instance as the public container field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView codeConnectBtn;

  @NonNull
  public final TextView codeConnectTipBtn;

  /**
   * Assigned from the root view in bind, not from a child lookup, so changes made through
   * container apply to the whole inflated layout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView disconnectTv;

  @NonNull
  public final ImageView emptyDeviceIv;

  @NonNull
  public final TextView emptyDeviceTv;

  @NonNull
  public final TextView nearbyDeviceTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView refreshIv;

  @NonNull
  public final TextView scanConnectBtn;

  @NonNull
  public final TextView scanConnectTipBtn;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final TextView tipTv1;

  @NonNull
  public final TextView tipTv2;

  @NonNull
  public final TextView tipTv3;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView wifiTv;

  private BjyBaseDialogScreenMirrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIv, @NonNull TextView codeConnectBtn,
      @NonNull TextView codeConnectTipBtn, @NonNull ConstraintLayout container,
      @NonNull TextView disconnectTv, @NonNull ImageView emptyDeviceIv,
      @NonNull TextView emptyDeviceTv, @NonNull TextView nearbyDeviceTv,
      @NonNull RecyclerView recyclerView, @NonNull ImageView refreshIv,
      @NonNull TextView scanConnectBtn, @NonNull TextView scanConnectTipBtn,
      @NonNull LinearLayout searchContainer, @NonNull TextView tipTv1, @NonNull TextView tipTv2,
      @NonNull TextView tipTv3, @NonNull TextView titleTv, @NonNull TextView wifiTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.codeConnectBtn = codeConnectBtn;
    this.codeConnectTipBtn = codeConnectTipBtn;
    this.container = container;
    this.disconnectTv = disconnectTv;
    this.emptyDeviceIv = emptyDeviceIv;
    this.emptyDeviceTv = emptyDeviceTv;
    this.nearbyDeviceTv = nearbyDeviceTv;
    this.recyclerView = recyclerView;
    this.refreshIv = refreshIv;
    this.scanConnectBtn = scanConnectBtn;
    this.scanConnectTipBtn = scanConnectTipBtn;
    this.searchContainer = searchContainer;
    this.tipTv1 = tipTv1;
    this.tipTv2 = tipTv2;
    this.tipTv3 = tipTv3;
    this.titleTv = titleTv;
    this.wifiTv = wifiTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseDialogScreenMirrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's layout parameters come from the layout
    // file alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseDialogScreenMirrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the returned View is the layout root and not the
    // parent, which bind needs for its lookups and cast.
    View root = inflater.inflate(R.layout.bjy_base_dialog_screen_mirror, parent, false);
    // Requires a non-null parent when attachToParent is true. Otherwise addView is invoked on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseDialogScreenMirrorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id always holds
    // the ID of the lookup that failed, because it is set before every findChildViewById call.
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.code_connect_btn;
      TextView codeConnectBtn = ViewBindings.findChildViewById(rootView, id);
      if (codeConnectBtn == null) {
        break missingId;
      }

      id = R.id.code_connect_tip_btn;
      TextView codeConnectTipBtn = ViewBindings.findChildViewById(rootView, id);
      if (codeConnectTipBtn == null) {
        break missingId;
      }

      // This step leaves id unchanged and cannot break out of the block. If the root is not a
      // ConstraintLayout, the cast throws ClassCastException here, after only the first three
      // lookups have run, instead of reporting a missing ID.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.disconnect_tv;
      TextView disconnectTv = ViewBindings.findChildViewById(rootView, id);
      if (disconnectTv == null) {
        break missingId;
      }

      id = R.id.empty_device_iv;
      ImageView emptyDeviceIv = ViewBindings.findChildViewById(rootView, id);
      if (emptyDeviceIv == null) {
        break missingId;
      }

      id = R.id.empty_device_tv;
      TextView emptyDeviceTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyDeviceTv == null) {
        break missingId;
      }

      id = R.id.nearby_device_tv;
      TextView nearbyDeviceTv = ViewBindings.findChildViewById(rootView, id);
      if (nearbyDeviceTv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_iv;
      ImageView refreshIv = ViewBindings.findChildViewById(rootView, id);
      if (refreshIv == null) {
        break missingId;
      }

      id = R.id.scan_connect_btn;
      TextView scanConnectBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanConnectBtn == null) {
        break missingId;
      }

      id = R.id.scan_connect_tip_btn;
      TextView scanConnectTipBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanConnectTipBtn == null) {
        break missingId;
      }

      id = R.id.search_container;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.tip_tv1;
      TextView tipTv1 = ViewBindings.findChildViewById(rootView, id);
      if (tipTv1 == null) {
        break missingId;
      }

      id = R.id.tip_tv2;
      TextView tipTv2 = ViewBindings.findChildViewById(rootView, id);
      if (tipTv2 == null) {
        break missingId;
      }

      id = R.id.tip_tv3;
      TextView tipTv3 = ViewBindings.findChildViewById(rootView, id);
      if (tipTv3 == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.wifi_tv;
      TextView wifiTv = ViewBindings.findChildViewById(rootView, id);
      if (wifiTv == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null. The root is cast a second time,
      // which is the same object already held in container.
      return new BjyBaseDialogScreenMirrorBinding((ConstraintLayout) rootView, closeIv,
          codeConnectBtn, codeConnectTipBtn, container, disconnectTv, emptyDeviceIv, emptyDeviceTv,
          nearbyDeviceTv, recyclerView, refreshIv, scanConnectBtn, scanConnectTipBtn,
          searchContainer, tipTv1, tipTv2, tipTv3, titleTv, wifiTv);
    }
    // For example, if the first three views resolve but disconnect_tv does not, id still holds
    // R.id.disconnect_tv, and the exception message names that entry through getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
