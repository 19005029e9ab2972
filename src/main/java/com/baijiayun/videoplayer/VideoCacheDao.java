package com.baijiayun.videoplayer;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.baijiayun.videoplayer.cache.VideoCacheBean;

@Dao
public interface VideoCacheDao {
  /** Saves the entry; an entry with the same key is replaced. Returns the new row id. */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  long insert(VideoCacheBean bean);

  /**
   * Returns null when no row has the key. The unique index on key allows at most one row.
   */
  @Query("SELECT * FROM video_cache_table WHERE `key` = ?")
  VideoCacheBean getByKey(String key);

  /** Returns the number of rows deleted. */
  @Query("DELETE FROM video_cache_table WHERE `key` = ?")
  int deleteByKey(String key);
}
