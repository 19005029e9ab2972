// Stands in for the player core's playback room. Online there is no server here, so entering
// fails and no room data arrives; offline the room's chat, outline and marks are read through the
// signal download model (files beside the task), and page changes follow from the outline.
package com.baijiayun.playback;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.playback.bean.models.LPKeyFrameModel;
import com.baijiayun.playback.bean.models.LPMessageModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PBRoom {

  public interface OnEnterRoomListener {
    void onEnterRoomSuccess(PBRoom room);

    void onEnterRoomFailed(String reason);
  }

  private long roomId;
  private long sessionId;
  private String token;
  private int version = -1;
  private String mixedId;
  private DownloadModel videoModel;
  private DownloadModel signalModel;
  private List<LPMessageModel> chatMessages = new ArrayList<>();
  private List<RoomOutlineBean> roomOutlineList = new ArrayList<>();
  private List<LPKeyFrameModel> markList = new ArrayList<>();

  /** version: the clipped version of the recording, -1 for the original. */
  public static PBRoom createOnlineRoom(long roomId, long sessionId, String token, int version) {
    PBRoom room = new PBRoom();
    room.version = version;
    room.roomId = roomId;
    room.sessionId = sessionId;
    room.token = token;
    return room;
  }

  public static PBRoom createMixedRoom(String mixedId, String token) {
    PBRoom room = new PBRoom();
    room.mixedId = mixedId;
    room.token = token;
    return room;
  }

  public static PBRoom createOfflineRoom(DownloadModel videoModel, DownloadModel signalModel) {
    PBRoom room = new PBRoom();
    room.videoModel = videoModel;
    room.signalModel = signalModel;
    room.roomId = videoModel.roomId;
    room.sessionId = videoModel.sessionId;
    return room;
  }

  public void enterRoom(OnEnterRoomListener listener) {
    if (signalModel == null) {
      listener.onEnterRoomFailed("no server to enter room " + (mixedId != null ? mixedId : roomId));
      return;
    }
    chatMessages = read("chat", new TypeToken<List<LPMessageModel>>() {});
    roomOutlineList = read("outline", new TypeToken<List<RoomOutlineBean>>() {});
    markList = read("mark", new TypeToken<List<LPKeyFrameModel>>() {});
    listener.onEnterRoomSuccess(this);
  }

  private <T> List<T> read(String kind, TypeToken<List<T>> type) {
    List<T> list = signalModel.readJson(kind, type.getType());
    return list == null ? new ArrayList<>() : list;
  }

  public long getRoomId() {
    return roomId;
  }

  public long getSessionId() {
    return sessionId;
  }

  public String getToken() {
    return token;
  }

  public int getVersion() {
    return version;
  }

  public String getMixedId() {
    return mixedId;
  }

  /** The downloaded video of an offline room, else null. */
  public DownloadModel getVideoDownloadModel() {
    return videoModel;
  }

  public boolean isChatFloatRight() {
    return signalModel != null && signalModel.chatFloatRight;
  }

  public List<LPMessageModel> getChatMessages() {
    return chatMessages;
  }

  public List<RoomOutlineBean> getRoomOutlineList() {
    return roomOutlineList;
  }

  public List<LPKeyFrameModel> getMarkList() {
    return markList;
  }

  /**
   * The page shown at this second: the last page (type 1) the recording has reached, with its
   * document and offset; null before the first page.
   */
  public LPAnimChangeModel getPageChange(int seconds) {
    LPAnimChangeModel change = null;
    for (RoomOutlineBean bean : roomOutlineList) {
      if (bean.getType() != 0 && bean.getOffsetTimeStampMs() <= seconds * 1000) {
        change = new LPAnimChangeModel();
        change.docId = bean.getDocId();
        change.offsetTimeStampMs = bean.getOffsetTimeStampMs();
      }
    }
    return change;
  }
}
