// Stands in for the player core's download manager. It keeps no downloader; it reads the task
// list stored in the target folder as "download_tasks.json", a JSON array of
// {"video": DownloadModel, "signal": DownloadModel or absent}.
package com.baijiayun.download;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

  public static final String TASK_LIST_FILE = "download_tasks.json";

  private static DownloadManager instance;
  private String targetFolder;
  private List<DownloadTask> tasks = new ArrayList<>();

  private DownloadManager() {
  }

  public static synchronized DownloadManager getInstance(Context context) {
    if (instance == null) {
      instance = new DownloadManager();
    }
    return instance;
  }

  public void setTargetFolder(String targetFolder) {
    this.targetFolder = targetFolder;
  }

  /** Reads the task list of the target folder; a missing or unreadable list gives no tasks. */
  public void loadDownloadInfo() {
    tasks = new ArrayList<>();
    File file = new File(targetFolder, TASK_LIST_FILE);
    if (!file.isFile()) {
      return;
    }
    try (Reader reader = new FileReader(file)) {
      List<DownloadTask> read = new Gson().fromJson(reader, new TypeToken<List<DownloadTask>>() {}.getType());
      if (read != null) {
        tasks = read;
      }
    } catch (IOException | JsonParseException e) {
      return;
    }
    for (DownloadTask task : tasks) {
      task.videoDownloadInfo.targetFolder = targetFolder;
      if (task.signalDownloadInfo != null) {
        task.signalDownloadInfo.targetFolder = targetFolder;
      }
    }
  }

  /** The video task (no signal data) of this video id, or null. */
  public DownloadTask getTaskByVideoId(long videoId) {
    for (DownloadTask task : tasks) {
      if (task.signalDownloadInfo == null && task.videoDownloadInfo.videoId == videoId) {
        return task;
      }
    }
    return null;
  }

  /** The playback task of this room and session, or null. */
  public DownloadTask getTaskByRoom(long roomId, long sessionId) {
    for (DownloadTask task : tasks) {
      if (task.signalDownloadInfo != null && task.videoDownloadInfo.roomId == roomId
          && task.videoDownloadInfo.sessionId == sessionId) {
        return task;
      }
    }
    return null;
  }
}
