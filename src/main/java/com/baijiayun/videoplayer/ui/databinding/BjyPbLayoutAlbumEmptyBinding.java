/*
 * Turns an inflated empty-album layout into a typed holder: inflate builds the view and passes it
 * to bind, which looks up the required text view and throws if it is absent.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.videoplayer.ui.R;

/**
 * View binding for bjy_pb_layout_album_empty; the root must be a LinearLayout holding a TextView with id album_empty_tv.
 */
public final class BjyPbLayoutAlbumEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView albumEmptyTv;

  private BjyPbLayoutAlbumEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView albumEmptyTv) {
    this.rootView = rootView;
    this.albumEmptyTv = albumEmptyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbLayoutAlbumEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbLayoutAlbumEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater builds layout params for it
    // while bind still receives the layout's own root; the view is added to the parent afterwards
    // only when asked.
    View root = inflater.inflate(R.layout.bjy_pb_layout_album_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbLayoutAlbumEmptyBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: a failed lookup breaks out with id still holding the id that was searched,
    // so the error below names that view.
    missingId: {
      id = R.id.album_empty_tv;
      TextView albumEmptyTv = ViewBindings.findChildViewById(rootView, id);
      if (albumEmptyTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new BjyPbLayoutAlbumEmptyBinding((LinearLayout) rootView, albumEmptyTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
