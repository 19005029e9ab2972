/*
 * A Room database holding one table of VideoCacheBean rows, reached through a single process-wide
 * instance that hands out the VideoCacheDao.
 */
package com.baijiayun.videoplayer.cache;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.baijiayun.videoplayer.VideoCacheDao;

@Database(entities = {VideoCacheBean.class}, version = 1, exportSchema = false)
public abstract class VideoDatabase extends RoomDatabase {
  public abstract VideoCacheDao getCacheDao();

  public static volatile VideoDatabase INSTANCE;

  // Double-checked locking on the volatile INSTANCE builds the database once, and later calls
  // ignore their context argument.
  public static VideoDatabase getInstance(Context context) {
    if (INSTANCE == null) {
      synchronized (VideoDatabase.class) {
        if (INSTANCE == null) {
          INSTANCE = Room.databaseBuilder(context,
              VideoDatabase.class, "video_play.db")
              .build();
        }
      }
    }
    return INSTANCE;
  }
}
