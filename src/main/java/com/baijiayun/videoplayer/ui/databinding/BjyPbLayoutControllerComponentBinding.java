/*
 * Gives typed, non-null access to the views of the bjy_pb_layout_controller_component layout,
 * whose root is a RelativeLayout. Callers either inflate the layout through one of the two inflate
 * overloads or pass an already inflated root to bind. Both paths end in bind, which looks up 36
 * child views by id and only then calls the private constructor. A binding is therefore either
 * fully populated or never created, because the first id that cannot be found aborts bind with an
 * exception naming that id. Instances share no state; each one just holds final references into
 * one view tree.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.subtitle.SubtitleView;

/**
 * Every reference here points into the one tree under rootView, so a binding is only as valid as
 * that tree and keeps no listeners or other state of its own.
 */
public final class BjyPbLayoutControllerComponentBinding implements ViewBinding {
  /**
   * Kept private and typed RelativeLayout because bind casts the root to that class; callers reach
   * it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView controllerLockIv;

  /**
   * Fields like this one are typed only as TextView, so code using them sees no subclass methods
   * even if the layout creates a subclass for this id.
   */
  @NonNull
  public final TextView coverPlayerControllerAlbum;

  @NonNull
  public final ImageView coverPlayerControllerAnnouncement;

  @NonNull
  public final ImageView coverPlayerControllerAnswer;

  /**
   * Lookups search every depth below the root, so this container and any other field may be nested
   * inside other views of the layout.
   */
  @NonNull
  public final ConstraintLayout coverPlayerControllerBottomContainer;

  @NonNull
  public final TextView coverPlayerControllerCdn;

  @NonNull
  public final ImageView coverPlayerControllerChat;

  @NonNull
  public final ImageView coverPlayerControllerClose;

  @NonNull
  public final TextView coverPlayerControllerFrame;

  @NonNull
  public final ImageView coverPlayerControllerGestureSwitch;

  @NonNull
  public final ImageView coverPlayerControllerImageViewBackIcon;

  @NonNull
  public final ImageView coverPlayerControllerImageViewPlayNext;

  @NonNull
  public final ImageView coverPlayerControllerImageViewPlayPrevious;

  @NonNull
  public final ImageView coverPlayerControllerImageViewPlayState;

  @NonNull
  public final ImageView coverPlayerControllerImageViewScreenshot;

  @NonNull
  public final ImageView coverPlayerControllerImageViewScreenshotV;

  @NonNull
  public final ImageView coverPlayerControllerImageViewSetting;

  @NonNull
  public final ImageView coverPlayerControllerImageViewSwitchScreen;

  @NonNull
  public final ImageView coverPlayerControllerIvForward;

  @NonNull
  public final ImageView coverPlayerControllerIvRewind;

  @NonNull
  public final ImageView coverPlayerControllerPip;

  @NonNull
  public final ImageView coverPlayerControllerPipNew;

  @NonNull
  public final TextView coverPlayerControllerRate;

  @NonNull
  public final TextView coverPlayerControllerRoomOutline;

  @NonNull
  public final SeekBar coverPlayerControllerSeekBar;

  @NonNull
  public final LinearLayout coverPlayerControllerSeekContainer;

  /**
   * Declared as AppCompatImageView while the other image fields are ImageView; the field type must
   * be compatible with the class the layout creates for this id, or the assignment in bind fails
   * with a ClassCastException.
   */
  @NonNull
  public final AppCompatImageView coverPlayerControllerShareIv;

  @NonNull
  public final TextView coverPlayerControllerSubtitle;

  /**
   * SubtitleView is a class of this project; like every field, its type must match what the layout
   * declares for cover_player_controller_subtitle_view.
   */
  @NonNull
  public final SubtitleView coverPlayerControllerSubtitleView;

  @NonNull
  public final TextView coverPlayerControllerTextViewCurrTime;

  @NonNull
  public final TextView coverPlayerControllerTextViewTitle;

  @NonNull
  public final TextView coverPlayerControllerTextViewTotalTime;

  @NonNull
  public final TextView coverPlayerControllerTextViewVideoTitle;

  @NonNull
  public final TextView coverPlayerControllerTimeDivider;

  @NonNull
  public final ConstraintLayout coverPlayerControllerTopContainer;

  @NonNull
  public final TextView coverPlayerControllerTvSeekTime;

  /**
   * Private so that instances come only from bind, which has already ensured that every argument
   * is non-null; the constructor itself performs no checks.
   */
  private BjyPbLayoutControllerComponentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView controllerLockIv, @NonNull TextView coverPlayerControllerAlbum,
      @NonNull ImageView coverPlayerControllerAnnouncement, @NonNull ImageView coverPlayerControllerAnswer,
      @NonNull ConstraintLayout coverPlayerControllerBottomContainer,
      @NonNull TextView coverPlayerControllerCdn, @NonNull ImageView coverPlayerControllerChat,
      @NonNull ImageView coverPlayerControllerClose, @NonNull TextView coverPlayerControllerFrame,
      @NonNull ImageView coverPlayerControllerGestureSwitch,
      @NonNull ImageView coverPlayerControllerImageViewBackIcon,
      @NonNull ImageView coverPlayerControllerImageViewPlayNext,
      @NonNull ImageView coverPlayerControllerImageViewPlayPrevious,
      @NonNull ImageView coverPlayerControllerImageViewPlayState,
      @NonNull ImageView coverPlayerControllerImageViewScreenshot,
      @NonNull ImageView coverPlayerControllerImageViewScreenshotV,
      @NonNull ImageView coverPlayerControllerImageViewSetting,
      @NonNull ImageView coverPlayerControllerImageViewSwitchScreen,
      @NonNull ImageView coverPlayerControllerIvForward, @NonNull ImageView coverPlayerControllerIvRewind,
      @NonNull ImageView coverPlayerControllerPip, @NonNull ImageView coverPlayerControllerPipNew,
      @NonNull TextView coverPlayerControllerRate, @NonNull TextView coverPlayerControllerRoomOutline,
      @NonNull SeekBar coverPlayerControllerSeekBar,
      @NonNull LinearLayout coverPlayerControllerSeekContainer,
      @NonNull AppCompatImageView coverPlayerControllerShareIv,
      @NonNull TextView coverPlayerControllerSubtitle,
      @NonNull SubtitleView coverPlayerControllerSubtitleView,
      @NonNull TextView coverPlayerControllerTextViewCurrTime,
      @NonNull TextView coverPlayerControllerTextViewTitle,
      @NonNull TextView coverPlayerControllerTextViewTotalTime,
      @NonNull TextView coverPlayerControllerTextViewVideoTitle,
      @NonNull TextView coverPlayerControllerTimeDivider,
      @NonNull ConstraintLayout coverPlayerControllerTopContainer,
      @NonNull TextView coverPlayerControllerTvSeekTime) {
    // Plain field copies; their order has no effect because nothing in the constructor reads the
    // fields.
    this.rootView = rootView;
    this.controllerLockIv = controllerLockIv;
    this.coverPlayerControllerAlbum = coverPlayerControllerAlbum;
    this.coverPlayerControllerAnnouncement = coverPlayerControllerAnnouncement;
    this.coverPlayerControllerAnswer = coverPlayerControllerAnswer;
    this.coverPlayerControllerBottomContainer = coverPlayerControllerBottomContainer;
    this.coverPlayerControllerCdn = coverPlayerControllerCdn;
    this.coverPlayerControllerChat = coverPlayerControllerChat;
    this.coverPlayerControllerClose = coverPlayerControllerClose;
    this.coverPlayerControllerFrame = coverPlayerControllerFrame;
    this.coverPlayerControllerGestureSwitch = coverPlayerControllerGestureSwitch;
    this.coverPlayerControllerImageViewBackIcon = coverPlayerControllerImageViewBackIcon;
    this.coverPlayerControllerImageViewPlayNext = coverPlayerControllerImageViewPlayNext;
    this.coverPlayerControllerImageViewPlayPrevious = coverPlayerControllerImageViewPlayPrevious;
    this.coverPlayerControllerImageViewPlayState = coverPlayerControllerImageViewPlayState;
    this.coverPlayerControllerImageViewScreenshot = coverPlayerControllerImageViewScreenshot;
    this.coverPlayerControllerImageViewScreenshotV = coverPlayerControllerImageViewScreenshotV;
    this.coverPlayerControllerImageViewSetting = coverPlayerControllerImageViewSetting;
    this.coverPlayerControllerImageViewSwitchScreen = coverPlayerControllerImageViewSwitchScreen;
    this.coverPlayerControllerIvForward = coverPlayerControllerIvForward;
    this.coverPlayerControllerIvRewind = coverPlayerControllerIvRewind;
    this.coverPlayerControllerPip = coverPlayerControllerPip;
    this.coverPlayerControllerPipNew = coverPlayerControllerPipNew;
    this.coverPlayerControllerRate = coverPlayerControllerRate;
    this.coverPlayerControllerRoomOutline = coverPlayerControllerRoomOutline;
    this.coverPlayerControllerSeekBar = coverPlayerControllerSeekBar;
    this.coverPlayerControllerSeekContainer = coverPlayerControllerSeekContainer;
    this.coverPlayerControllerShareIv = coverPlayerControllerShareIv;
    this.coverPlayerControllerSubtitle = coverPlayerControllerSubtitle;
    this.coverPlayerControllerSubtitleView = coverPlayerControllerSubtitleView;
    this.coverPlayerControllerTextViewCurrTime = coverPlayerControllerTextViewCurrTime;
    this.coverPlayerControllerTextViewTitle = coverPlayerControllerTextViewTitle;
    this.coverPlayerControllerTextViewTotalTime = coverPlayerControllerTextViewTotalTime;
    this.coverPlayerControllerTextViewVideoTitle = coverPlayerControllerTextViewVideoTitle;
    this.coverPlayerControllerTimeDivider = coverPlayerControllerTimeDivider;
    this.coverPlayerControllerTopContainer = coverPlayerControllerTopContainer;
    this.coverPlayerControllerTvSeekTime = coverPlayerControllerTvSeekTime;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower RelativeLayout return type, so callers get the
   * concrete root class without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root that was passed to bind, so adding it to or removing it from a parent
    // moves the whole tree that the fields point into.
    return rootView;
  }

  @NonNull
  public static BjyPbLayoutControllerComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_ attributes are not resolved against any
    // parent and the returned root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbLayoutControllerComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets layout parameters generated by that parent, but always with
    // attach false, because attaching here would make inflate return the parent instead of the
    // layout root and bind would receive the wrong view.
    View root = inflater.inflate(R.layout.bjy_pb_layout_controller_component, parent, false);
    // Attaching is done by hand afterward; a true attachToParent requires a non-null parent, since
    // parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads funnel into bind, so freshly inflated and existing views go through
    // the same checks.
    return bind(root);
  }

  /**
   * Expects rootView to be the root of this layout or of one with the same ids;
   * ViewBindings.findChildViewById searches the children of rootView and their descendants but not
   * rootView itself, and returns null for an id it cannot find.
   */
  @NonNull
  public static BjyPbLayoutControllerComponentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below with a
    // single break, while the success path returns from inside the block and never reaches that
    // code.
    missingId: {
      // Lookups run in field order and stop at the first failure; for example, if both the album
      // and rate views are absent, bind stops at cover_player_controller_album and the rate id is
      // never checked.
      id = R.id.controller_lock_iv;
      ImageView controllerLockIv = ViewBindings.findChildViewById(rootView, id);
      if (controllerLockIv == null) {
        break missingId;
      }

      // Each block repeats the same three steps: record the id, look it up, leave the block on
      // null; id must be set before the lookup so the error names the view that actually failed.
      id = R.id.cover_player_controller_album;
      TextView coverPlayerControllerAlbum = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerAlbum == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_announcement;
      ImageView coverPlayerControllerAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerAnnouncement == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_answer;
      ImageView coverPlayerControllerAnswer = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerAnswer == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_bottom_container;
      // The generic return type of findChildViewById is inferred from the local's type, so a view
      // of an incompatible class at this id fails with a ClassCastException rather than yielding
      // null.
      ConstraintLayout coverPlayerControllerBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerBottomContainer == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_cdn;
      TextView coverPlayerControllerCdn = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerCdn == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_chat;
      ImageView coverPlayerControllerChat = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerChat == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_close;
      ImageView coverPlayerControllerClose = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerClose == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_frame;
      TextView coverPlayerControllerFrame = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerFrame == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_gesture_switch;
      ImageView coverPlayerControllerGestureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerGestureSwitch == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_image_view_back_icon;
      ImageView coverPlayerControllerImageViewBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerImageViewBackIcon == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_image_view_play_next;
      ImageView coverPlayerControllerImageViewPlayNext = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerImageViewPlayNext == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_image_view_play_previous;
      ImageView coverPlayerControllerImageViewPlayPrevious = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerImageViewPlayPrevious == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_image_view_play_state;
      ImageView coverPlayerControllerImageViewPlayState = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerImageViewPlayState == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_image_view_screenshot;
      ImageView coverPlayerControllerImageViewScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerImageViewScreenshot == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_image_view_screenshot_v;
      ImageView coverPlayerControllerImageViewScreenshotV = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerImageViewScreenshotV == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_image_view_setting;
      ImageView coverPlayerControllerImageViewSetting = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerImageViewSetting == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_image_view_switch_screen;
      ImageView coverPlayerControllerImageViewSwitchScreen = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerImageViewSwitchScreen == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_iv_forward;
      ImageView coverPlayerControllerIvForward = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerIvForward == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_iv_rewind;
      ImageView coverPlayerControllerIvRewind = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerIvRewind == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_pip;
      ImageView coverPlayerControllerPip = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerPip == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_pip_new;
      ImageView coverPlayerControllerPipNew = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerPipNew == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_rate;
      TextView coverPlayerControllerRate = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerRate == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_room_outline;
      TextView coverPlayerControllerRoomOutline = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerRoomOutline == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_seek_bar;
      SeekBar coverPlayerControllerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerSeekBar == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_seek_container;
      LinearLayout coverPlayerControllerSeekContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerSeekContainer == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_share_iv;
      AppCompatImageView coverPlayerControllerShareIv = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerShareIv == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_subtitle;
      TextView coverPlayerControllerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerSubtitle == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_subtitle_view;
      SubtitleView coverPlayerControllerSubtitleView = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerSubtitleView == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_text_view_curr_time;
      TextView coverPlayerControllerTextViewCurrTime = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerTextViewCurrTime == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_text_view_title;
      TextView coverPlayerControllerTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerTextViewTitle == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_text_view_total_time;
      TextView coverPlayerControllerTextViewTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerTextViewTotalTime == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_text_view_video_title;
      TextView coverPlayerControllerTextViewVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerTextViewVideoTitle == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_time_divider;
      TextView coverPlayerControllerTimeDivider = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerTimeDivider == null) {
        break missingId;
      }

      id = R.id.cover_player_controller_top_container;
      ConstraintLayout coverPlayerControllerTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerTopContainer == null) {
        break missingId;
      }

      // Last lookup; getting past it means all 36 child views were found.
      id = R.id.cover_player_controller_tv_seek_time;
      TextView coverPlayerControllerTvSeekTime = ViewBindings.findChildViewById(rootView, id);
      if (coverPlayerControllerTvSeekTime == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; any other root class would
      // fail here with a ClassCastException even after all lookups had succeeded.
      return new BjyPbLayoutControllerComponentBinding((RelativeLayout) rootView, controllerLockIv,
          coverPlayerControllerAlbum, coverPlayerControllerAnnouncement, coverPlayerControllerAnswer,
          coverPlayerControllerBottomContainer, coverPlayerControllerCdn, coverPlayerControllerChat,
          coverPlayerControllerClose, coverPlayerControllerFrame, coverPlayerControllerGestureSwitch,
          coverPlayerControllerImageViewBackIcon, coverPlayerControllerImageViewPlayNext,
          coverPlayerControllerImageViewPlayPrevious, coverPlayerControllerImageViewPlayState,
          coverPlayerControllerImageViewScreenshot, coverPlayerControllerImageViewScreenshotV,
          coverPlayerControllerImageViewSetting, coverPlayerControllerImageViewSwitchScreen,
          coverPlayerControllerIvForward, coverPlayerControllerIvRewind, coverPlayerControllerPip,
          coverPlayerControllerPipNew, coverPlayerControllerRate, coverPlayerControllerRoomOutline,
          coverPlayerControllerSeekBar, coverPlayerControllerSeekContainer, coverPlayerControllerShareIv,
          coverPlayerControllerSubtitle, coverPlayerControllerSubtitleView,
          coverPlayerControllerTextViewCurrTime, coverPlayerControllerTextViewTitle,
          coverPlayerControllerTextViewTotalTime, coverPlayerControllerTextViewVideoTitle,
          coverPlayerControllerTimeDivider, coverPlayerControllerTopContainer,
          coverPlayerControllerTvSeekTime);
    }
    // Only reached through a break, so id holds the id of the first missing view; getResourceName
    // turns it into the package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing cover_player_controller_rate, the message reads Missing required view with ID:
    // followed by the app package and :id/cover_player_controller_rate; no binding is returned in
    // that case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
