// Stands in for the player core's download model: one downloaded item of a task (a video, or the
// signal data of a playback room). The offline screens read their extra data from JSON files beside
// it in the task folder, named "<targetName>.<kind>.json" (kinds: keyframe, chat, outline, mark).
package com.baijiayun.download;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.lang.reflect.Type;

public class DownloadModel implements Serializable {

  public long videoId;
  public long roomId;
  public long sessionId;
  public String videoName;
  /** Base name of the downloaded file in the task folder. */
  public String targetName;
  /** Set from the manager's target folder when the task list is read. */
  public String targetFolder;
  /** Length of the video in seconds. */
  public int videoDuration;
  public int recordType;
  public int smallCourseRecordType;
  /** Whether the room shows its chat floating right of the video in landscape. */
  public boolean chatFloatRight;

  /** The "kind" file beside this item parsed with Gson as type, or null when there is none or it
   * can't be read. */
  public <T> T readJson(String kind, Type type) {
    File file = new File(targetFolder, targetName + "." + kind + ".json");
    if (!file.isFile()) {
      return null;
    }
    try (Reader reader = new FileReader(file)) {
      return new Gson().fromJson(reader, type);
    } catch (IOException | JsonParseException e) {
      return null;
    }
  }
}
