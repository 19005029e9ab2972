package com.baijiayun.videoplayer.cache;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One cached video: its key, where its file and index are stored and how big the file is.
 */
@Entity(tableName = "video_cache_table",
    indices = {@Index(value = "key", unique = true), @Index("timestamp")})
public class VideoCacheBean {
  // 0 means not stored yet. The insert turns 0 into NULL so SQLite picks the id.
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "_id")
  public long id;

  // Unique: saving another bean with this key replaces the stored row.
  public String key;

  public long timestamp;

  @ColumnInfo(name = "video_path")
  public String videoPath;

  @ColumnInfo(name = "index_path")
  public String indexPath;

  @ColumnInfo(name = "file_size")
  public long fileSize;
}
