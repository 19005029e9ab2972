/*
 * Exposes player entry points to uni-app JavaScript. Each JS method, directly or through
 * startMixedPlayback2, first checks that the module context is an Activity. It then starts a
 * player screen with extras built from its arguments, or hands off to PBRoomUI for albums. Video
 * methods open VideoPlayActivity and playback methods open PBRoomActivity; the local variants
 * first look up a recorded download under filesDir/download and stop with a log line if none
 * matches. Every non-null config goes through parseVideoConfigJson, which returns a
 * VideoPlayerConfig and also rewrites static BJYPlayerSDK switches, so the latest config governs
 * those switches for the whole process.
 */
package com.baijiayun.uniplugin.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.videoplayer.ui.PBRoomUI;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.activity.VideoPlayActivity;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.util.ArrayList;

public class VideoPlayerModule extends UniModule {

  private final static String TAG = "VideoPlayerModule";

  /**
   * Config keys that startPlayback reads to set LPConstants.leLinkAppId and leLinkAppSecret.
   */
  private static final String LELINK_APPID = "lelink_app_id";
  private static final String LELINK_APPSECRET = "lelink_app_secret";

  // 1,播放在线录播课
  @UniJSMethod(uiThread = true)
  public void startVideo(String videoId, String token, JSONObject playerConfigJson) {
    // Without a live instance whose context is an Activity, the call returns silently and no
    // screen opens; the same guard opens every entry point below.
    if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
      Intent intent = new Intent(mUniSDKInstance.getContext(), VideoPlayActivity.class);
      intent.putExtra("isOffline", false);
      // videoId must be a decimal long: Long.parseLong throws NumberFormatException otherwise,
      // before any activity starts.
      intent.putExtra("videoId", Long.parseLong(videoId));
      intent.putExtra("token", token);
      intent.putExtra("videoPlayerConfig", parseVideoConfigJson(playerConfigJson));

      mUniSDKInstance.getContext().startActivity(intent);
    }
  }

  // 2,播放在线专辑
  @UniJSMethod(uiThread = true)
  public void startVideoWithAlbum(String albumId, JSONObject playerConfigJson) {
    if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
      VideoPlayerConfig playerConfig = parseVideoConfigJson(playerConfigJson);
      // No intent is built here; PBRoomUI starts the album screen itself with the parsed config.
      PBRoomUI.startPlayVideo(mUniSDKInstance.getContext(), albumId, playerConfig);
    }
  }

  // 3,播放本地录播课
  @UniJSMethod(uiThread = true)
  public void startLocalVideo(String videoId, JSONObject playerConfigJson) {
    if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
      DownloadManager downloadManager = DownloadManager.getInstance(mUniSDKInstance.getContext());
      // The folder is set and download info loaded before the lookup, so the task list reflects
      // what is recorded under filesDir/download.
      downloadManager.setTargetFolder(new File(mUniSDKInstance.getContext().getFilesDir(), "download").getAbsolutePath());
      downloadManager.loadDownloadInfo();

      // Null means no download is recorded for this id, and the method logs it and returns without
      // starting playback.
      DownloadTask downloadTask = downloadManager.getTaskByVideoId(Long.parseLong(videoId));
      if (downloadTask == null) {
        Log.e(TAG, "startLocalVideo downloadTask is null");
        return;
      }

      Intent intent = new Intent(mUniSDKInstance.getContext(), VideoPlayActivity.class);
      intent.putExtra("isOffline", true);
      // Offline playback receives the stored download info in place of a videoId and token.
      intent.putExtra("videoDownloadModel", downloadTask.getVideoDownloadInfo());
      intent.putExtra("videoPlayerConfig", parseVideoConfigJson(playerConfigJson));

      mUniSDKInstance.getContext().startActivity(intent);
    }
  }

  // 4,播放回放
  @UniJSMethod(uiThread = true)
  public void startPlayback(String roomId, String videoToken, JSONObject jsonObject) {
    if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
      Intent intent = new Intent(mUniSDKInstance.getContext(), PBRoomActivity.class);
      intent.putExtra("pb_room_id", roomId);
      intent.putExtra("pb_room_token", videoToken);

      // With a null config none of the following extras are set, and the LPConstants values stay
      // as they were.
      if (jsonObject != null) {
        intent.putExtra("videoPlayerConfig", parseVideoConfigJson(jsonObject));

        String sessionId = jsonObject.getString("session_id");
        // A missing or empty session_id becomes the string "0", so {} gives "0" and
        // {"session_id":"12"} gives "12".
        intent.putExtra("pb_room_session_id", TextUtils.isEmpty(sessionId) ? "0" : sessionId);
        // clipedVersion is added only when present, so an absent key means no pb_room_version
        // extra at all rather than 0.
        if (jsonObject.getInteger("clipedVersion") != null) {
          intent.putExtra("pb_room_version", jsonObject.getInteger("clipedVersion"));
        }
        // Only non-empty values overwrite these process-wide static fields; otherwise an earlier
        // call's values persist.
        if (!TextUtils.isEmpty(jsonObject.getString(LELINK_APPID))) {
          LPConstants.leLinkAppId = jsonObject.getString(LELINK_APPID);
        }
        if (!TextUtils.isEmpty(jsonObject.getString(LELINK_APPSECRET))) {
          LPConstants.leLinkAppSecret = jsonObject.getString(LELINK_APPSECRET);
        }
      }

      mUniSDKInstance.getContext().startActivity(intent);
    }
  }

  // 5,播放本地回放
  @UniJSMethod(uiThread = true)
  public void startLocalPlayback(String roomId, String sessionId, JSONObject jsonObject) {
    if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
      DownloadManager downloadManager = DownloadManager.getInstance(mUniSDKInstance.getContext());
      downloadManager.setTargetFolder(
              new File(mUniSDKInstance.getContext().getFilesDir(), "download").getAbsolutePath());
      downloadManager.loadDownloadInfo();
      // Both roomId and sessionId must parse as longs, and the task is matched on the pair.
      DownloadTask downloadTask = downloadManager.getTaskByRoom(
              Long.parseLong(roomId), Long.parseLong(sessionId));

      if (downloadTask == null) {
        Log.e(TAG, "startLocalPlayback downloadTask is null");
        return;
      }

      Intent intent = new Intent(mUniSDKInstance.getContext(), PBRoomActivity.class);
      intent.putExtra("isOffline", true);
      intent.putExtra("videoDownloadModel", downloadTask.getVideoDownloadInfo());
      intent.putExtra("signalDownloadModel", downloadTask.getSignalDownloadInfo());
      // Record type and small-course record type come from the stored download, not from the
      // caller.
      intent.putExtra("pb_room_record_type", downloadTask.getVideoDownloadInfo().recordType);
      intent.putExtra("pb_room_small_course_record_type", downloadTask.getVideoDownloadInfo().smallCourseRecordType);

      if (jsonObject != null) {
        intent.putExtra("videoPlayerConfig", parseVideoConfigJson(jsonObject));

        // Here an empty or missing session_id adds no extra at all instead of "0".
        if (!TextUtils.isEmpty(jsonObject.getString("session_id"))) {
          intent.putExtra("pb_room_session_id", jsonObject.getString("session_id"));
        }
        if (jsonObject.getInteger("clipedVersion") != null) {
          intent.putExtra("pb_room_version", jsonObject.getInteger("clipedVersion"));
        }
        // Reads the literal keys lelink_appid and lelink_secret, and only non-empty values replace
        // the static LPConstants fields.
        if (!TextUtils.isEmpty(jsonObject.getString("lelink_appid"))) {
          LPConstants.leLinkAppId = jsonObject.getString("lelink_appid");
        }
        if (!TextUtils.isEmpty(jsonObject.getString("lelink_secret"))) {
          LPConstants.leLinkAppSecret = jsonObject.getString("lelink_secret");
        }
      }

      mUniSDKInstance.getContext().startActivity(intent);
    }
  }

  // 6,播放合并回放
  @UniJSMethod(uiThread = true)
  public void startMixedPlayback(String mixedID, String videoToken) {
    // Passes no config, so the BJYPlayerSDK switches are not touched and the screen gets a default
    // VideoPlayerConfig.
    startMixedPlayback2(mixedID, videoToken, null);
  }

  // 6,播放合并回放
  @UniJSMethod(uiThread = true)
  public void startMixedPlayback2(String mixedID, String videoToken, JSONObject jsonObject) {
    if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
      Intent intent = new Intent(mUniSDKInstance.getContext(), PBRoomActivity.class);
      intent.putExtra("pb_room_mixed_id", mixedID);
      intent.putExtra("pb_room_mixed_token", videoToken);
      // The mixed id and token take the place of the room id and token that startPlayback sends.
      intent.putExtra("pb_room_is_mixed", true);

      // Stays at the default unless JSON is supplied; a null JSON skips parseVideoConfigJson
      // entirely.
      VideoPlayerConfig playerConfig = new VideoPlayerConfig();
      if (jsonObject != null) {
        playerConfig = parseVideoConfigJson(jsonObject);
      }
      intent.putExtra("videoPlayerConfig", playerConfig);

      mUniSDKInstance.getContext().startActivity(intent);
    }
  }

  // 7,播放在线回放专辑
  @UniJSMethod(uiThread = true)
  public void startPlaybackWithAlbum(String roomId, JSONObject playerConfigJson) {
    if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
      VideoPlayerConfig playerConfig = new VideoPlayerConfig();
      if (playerConfigJson != null) {
        playerConfig = parseVideoConfigJson(playerConfigJson);
      }
      PBRoomUI.enterPBRoom(mUniSDKInstance.getContext(), roomId, playerConfig, null);
    }
  }

  /**
   * Besides building the config, this overwrites process-wide BJYPlayerSDK switches on every call.
   * Absent keys reset them to null, false or "" so values never carry over from a previous call.
   * A null argument, like a missing config elsewhere, gives the default config and leaves the
   * switches as they are.
   */
  public VideoPlayerConfig parseVideoConfigJson(JSONObject playerConfigJson) {
    if (playerConfigJson == null) {
      return new VideoPlayerConfig();
    }
    // containsKey is true even for an explicit null value, and getBoolean then yields null, the
    // same as an absent key.
    if (playerConfigJson.containsKey("screenShot")) {
      BJYPlayerSDK.enableScreenshot = playerConfigJson.getBoolean("screenShot");
    } else {
      BJYPlayerSDK.enableScreenshot = null;
    }
    if (playerConfigJson.containsKey("screenRecording")) {
      BJYPlayerSDK.enableScreenRecording = playerConfigJson.getBoolean("screenRecording");
    } else {
      BJYPlayerSDK.enableScreenRecording = null;
    }
    // For example, {"enableCustomReport":true} sets the flag and, lacking customReportStr, resets
    // customPlaybackStr to "".
    if (playerConfigJson.containsKey("enableCustomReport")) {
      BJYPlayerSDK.enableCustomPlaybackReport = playerConfigJson.getBoolean("enableCustomReport");
    } else {
      BJYPlayerSDK.enableCustomPlaybackReport = false;
    }
    if (playerConfigJson.containsKey("customReportStr")) {
      BJYPlayerSDK.customPlaybackStr = playerConfigJson.getString("customReportStr");
    } else {
      BJYPlayerSDK.customPlaybackStr = "";
    }

    // Cleared first so entries from an earlier call do not accumulate; each integer is mapped
    // through VideoDefinition.from in array order.
    BJYPlayerSDK.filterDefinitionList.clear();
    if (playerConfigJson.containsKey("filterDefinitionList")) {
      JSONArray jsonArray = playerConfigJson.getJSONArray("filterDefinitionList");

      for (int i = 0; i < jsonArray.size(); i++) {
        BJYPlayerSDK.filterDefinitionList.add(VideoDefinition.from(jsonArray.getIntValue(i)));
      }
    } else {
      BJYPlayerSDK.filterDefinitionList = new ArrayList<>();
    }

    // fastjson serializes the whole object again and binds it onto VideoPlayerConfig, so keys with
    // no matching field, including the switch keys, are simply ignored.
    return JSON.parseObject(playerConfigJson.toJSONString(), VideoPlayerConfig.class);
  }
}
