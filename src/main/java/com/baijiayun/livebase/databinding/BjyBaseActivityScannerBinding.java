/*
 * Holds typed references to the views of one layout resource, so callers can reach them without
 * repeated lookups. Callers get an instance from either inflate overload or from bind on a view
 * that is already inflated, and both inflate overloads end in bind. bind looks up six required
 * descendants by ID and passes them, with the root, to the private constructor. The resulting
 * object never changes, and getRoot returns the ConstraintLayout that the lookups ran against.
 */
package com.baijiayun.livebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.livebase.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class BjyBaseActivityScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeIv;

  @NonNull
  public final DecoratedBarcodeView dbarcodeView;

  @NonNull
  public final ImageView imgIv;

  @NonNull
  public final TextView imgTv;

  @NonNull
  public final TextView scannerTv;

  @NonNull
  public final TextView wifiTv;

  private BjyBaseActivityScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeIv, @NonNull DecoratedBarcodeView dbarcodeView,
      @NonNull ImageView imgIv, @NonNull TextView imgTv, @NonNull TextView scannerTv,
      @NonNull TextView wifiTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.dbarcodeView = dbarcodeView;
    this.imgIv = imgIv;
    this.imgTv = imgTv;
    this.scannerTv = scannerTv;
    this.wifiTv = wifiTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout parameters from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters.
    // Attaching is done separately below so that bind receives the layout's own root view; inflate
    // would return the parent instead if it attached.
    View root = inflater.inflate(R.layout.bjy_base_activity_scanner, parent, false);
    // When attachToParent is true, parent must be non-null, or addView on null throws
    // NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseActivityScannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before the lookup, so when a lookup returns null the break leaves id
    // holding that ID. Checks stop at the first failure, so only one name is reported even if
    // several views are absent.
    missingId: {
      id = R.id.close_iv;
      AppCompatImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.dbarcode_view;
      DecoratedBarcodeView dbarcodeView = ViewBindings.findChildViewById(rootView, id);
      if (dbarcodeView == null) {
        break missingId;
      }

      id = R.id.img_iv;
      ImageView imgIv = ViewBindings.findChildViewById(rootView, id);
      if (imgIv == null) {
        break missingId;
      }

      id = R.id.img_tv;
      TextView imgTv = ViewBindings.findChildViewById(rootView, id);
      if (imgTv == null) {
        break missingId;
      }

      id = R.id.scanner_tv;
      TextView scannerTv = ViewBindings.findChildViewById(rootView, id);
      if (scannerTv == null) {
        break missingId;
      }

      id = R.id.wifi_tv;
      TextView wifiTv = ViewBindings.findChildViewById(rootView, id);
      if (wifiTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all six lookups have succeeded.
      return new BjyBaseActivityScannerBinding((ConstraintLayout) rootView, closeIv, dbarcodeView,
          imgIv, imgTv, scannerTv, wifiTv);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry name for the message, and the method fails with NullPointerException
    // rather than returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
