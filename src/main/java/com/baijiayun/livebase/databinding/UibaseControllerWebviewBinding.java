/*
 * Holds typed references to the views of the web page controller layout: a constraint layout root,
 * a web view, three image views, two text views and two inner constraint layouts. A caller gets an
 * instance either from one of the two inflate methods, which both end in bind, or by passing an
 * already inflated root straight to bind. bind looks up each child by id once, so every field is
 * fixed for the binding's lifetime and none is null.
 */
package com.baijiayun.livebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.livebase.R;
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;

/**
 * Each public field is final and is set only by the private constructor, which only bind calls
 * after all of its lookups succeed.
 */
public final class UibaseControllerWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView uibaseControllerWebviewComplete;

  @NonNull
  public final BJWebViewImpl uibaseControllerWebviewMain;

  @NonNull
  public final AppCompatImageView uibaseControllerWebviewOptBack;

  @NonNull
  public final ConstraintLayout uibaseControllerWebviewOptContainer;

  @NonNull
  public final AppCompatImageView uibaseControllerWebviewOptForward;

  @NonNull
  public final AppCompatImageView uibaseControllerWebviewRefresh;

  @NonNull
  public final ConstraintLayout uibaseControllerWebviewTitleContainer;

  @NonNull
  public final TextView uibaseControllerWebviewUrl;

  private UibaseControllerWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView uibaseControllerWebviewComplete,
      @NonNull BJWebViewImpl uibaseControllerWebviewMain,
      @NonNull AppCompatImageView uibaseControllerWebviewOptBack,
      @NonNull ConstraintLayout uibaseControllerWebviewOptContainer,
      @NonNull AppCompatImageView uibaseControllerWebviewOptForward,
      @NonNull AppCompatImageView uibaseControllerWebviewRefresh,
      @NonNull ConstraintLayout uibaseControllerWebviewTitleContainer,
      @NonNull TextView uibaseControllerWebviewUrl) {
    this.rootView = rootView;
    this.uibaseControllerWebviewComplete = uibaseControllerWebviewComplete;
    this.uibaseControllerWebviewMain = uibaseControllerWebviewMain;
    this.uibaseControllerWebviewOptBack = uibaseControllerWebviewOptBack;
    this.uibaseControllerWebviewOptContainer = uibaseControllerWebviewOptContainer;
    this.uibaseControllerWebviewOptForward = uibaseControllerWebviewOptForward;
    this.uibaseControllerWebviewRefresh = uibaseControllerWebviewRefresh;
    this.uibaseControllerWebviewTitleContainer = uibaseControllerWebviewTitleContainer;
    this.uibaseControllerWebviewUrl = uibaseControllerWebviewUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseControllerWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root's own layout params are not resolved against any
    // container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseControllerWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching and adds the root by hand when asked, so bind
    // always gets the layout's own root rather than the parent that LayoutInflater returns when
    // attaching.
    View root = inflater.inflate(R.layout.uibase_controller_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseControllerWebviewBinding bind(@NonNull View rootView) {
    // Every missing child breaks out to a single shared error path.
    int id;
    // Each step writes its id before searching, so the first null result breaks out with id naming
    // exactly the missing view, and later ids are not checked; if the web view is absent, id still
    // holds R.id.uibase_controller_webview_main and the error names it.
    missingId: {
      id = R.id.uibase_controller_webview_complete;
      TextView uibaseControllerWebviewComplete = ViewBindings.findChildViewById(rootView, id);
      if (uibaseControllerWebviewComplete == null) {
        break missingId;
      }

      id = R.id.uibase_controller_webview_main;
      BJWebViewImpl uibaseControllerWebviewMain = ViewBindings.findChildViewById(rootView, id);
      if (uibaseControllerWebviewMain == null) {
        break missingId;
      }

      id = R.id.uibase_controller_webview_opt_back;
      AppCompatImageView uibaseControllerWebviewOptBack = ViewBindings.findChildViewById(rootView, id);
      if (uibaseControllerWebviewOptBack == null) {
        break missingId;
      }

      id = R.id.uibase_controller_webview_opt_container;
      ConstraintLayout uibaseControllerWebviewOptContainer = ViewBindings.findChildViewById(rootView, id);
      if (uibaseControllerWebviewOptContainer == null) {
        break missingId;
      }

      id = R.id.uibase_controller_webview_opt_forward;
      AppCompatImageView uibaseControllerWebviewOptForward = ViewBindings.findChildViewById(rootView, id);
      if (uibaseControllerWebviewOptForward == null) {
        break missingId;
      }

      id = R.id.uibase_controller_webview_refresh;
      AppCompatImageView uibaseControllerWebviewRefresh = ViewBindings.findChildViewById(rootView, id);
      if (uibaseControllerWebviewRefresh == null) {
        break missingId;
      }

      id = R.id.uibase_controller_webview_title_container;
      ConstraintLayout uibaseControllerWebviewTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (uibaseControllerWebviewTitleContainer == null) {
        break missingId;
      }

      id = R.id.uibase_controller_webview_url;
      TextView uibaseControllerWebviewUrl = ViewBindings.findChildViewById(rootView, id);
      if (uibaseControllerWebviewUrl == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the inflated root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new UibaseControllerWebviewBinding((ConstraintLayout) rootView,
          uibaseControllerWebviewComplete, uibaseControllerWebviewMain,
          uibaseControllerWebviewOptBack, uibaseControllerWebviewOptContainer,
          uibaseControllerWebviewOptForward, uibaseControllerWebviewRefresh,
          uibaseControllerWebviewTitleContainer, uibaseControllerWebviewUrl);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
