/*
 * Binds the views of the bjy_pb_layout_keyframe_horizontal_component layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind, which looks up five child views by id,
 * reuses the root itself as container, and constructs the binding only when every lookup succeeds.
 * Otherwise bind throws with the first missing id.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.videoplayer.ui.R;

public final class BjyPbLayoutKeyframeHorizontalComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowLeftIv;

  @NonNull
  public final AppCompatImageView arrowRightIv;

  /**
   * Refers to the same object as rootView, since bind fills it with the cast root rather than with
   * a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final RecyclerView keyframeRecycler;

  /**
   * Typed as plain View, so any view class at space_view satisfies the lookup.
   */
  @NonNull
  public final View spaceView;

  private BjyPbLayoutKeyframeHorizontalComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowLeftIv, @NonNull AppCompatImageView arrowRightIv,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout contentContainer,
      @NonNull RecyclerView keyframeRecycler, @NonNull View spaceView) {
    this.rootView = rootView;
    this.arrowLeftIv = arrowLeftIv;
    this.arrowRightIv = arrowRightIv;
    this.container = container;
    this.contentContainer = contentContainer;
    this.keyframeRecycler = keyframeRecycler;
    this.spaceView = spaceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbLayoutKeyframeHorizontalComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbLayoutKeyframeHorizontalComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view afterward, so the layout root, not the parent,
    // reaches bind; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.bjy_pb_layout_keyframe_horizontal_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbLayoutKeyframeHorizontalComponentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arrow_left_iv;
      AppCompatImageView arrowLeftIv = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeftIv == null) {
        break missingId;
      }

      id = R.id.arrow_right_iv;
      AppCompatImageView arrowRightIv = ViewBindings.findChildViewById(rootView, id);
      if (arrowRightIv == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, since findChildViewById searches only
      // below the root; no null check is needed, though a root that is not a ConstraintLayout
      // fails here with a ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.keyframe_recycler;
      RecyclerView keyframeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (keyframeRecycler == null) {
        break missingId;
      }

      id = R.id.space_view;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      return new BjyPbLayoutKeyframeHorizontalComponentBinding((ConstraintLayout) rootView, arrowLeftIv,
          arrowRightIv, container, contentContainer, keyframeRecycler, spaceView);
    }
    // Reached only by a break; for a missing keyframe_recycler the message ends with
    // :id/keyframe_recycler, and space_view is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
