/*
 * Tests the Room database that caches downloaded videos, which is reached through a shared static
 * instance. The test runs its queries on the database's own query executor. It inserts rows, looks
 * them up by key, inserts a key a second time, deletes by key and finally checks the database file
 * name. tearDown closes the shared instance and clears it so that the next test opens a new one.
 */
package com.baijiayun.videoplayer.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.baijiayun.videoplayer.VideoCacheDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class VideoDatabaseTest {

  @After
  public void tearDown() {
    VideoDatabase.INSTANCE.close();
    // Without clearing the static field, the next getInstance would hand back the closed database.
    VideoDatabase.INSTANCE = null;
  }

  private static VideoCacheBean bean(String key, String videoPath, long size) {
    VideoCacheBean b = new VideoCacheBean();
    b.key = key;
    b.timestamp = 1000L;
    b.videoPath = videoPath;
    b.indexPath = videoPath + ".idx";
    b.fileSize = size;
    return b;
  }

  @Test
  public void savesFindsReplacesByKeyAndDeletes() throws Exception {
    VideoDatabase db = VideoDatabase.getInstance(RuntimeEnvironment.getApplication());
    // Room refuses queries on the main thread, which is the test's thread under Robolectric.
    CompletableFuture.runAsync(() -> {
      VideoCacheDao dao = db.getCacheDao();
      long first = dao.insert(bean("v1", "/a.mp4", 10));
      dao.insert(bean("v2", "/b.mp4", 20));
      VideoCacheBean found = dao.getByKey("v1");
      // insert returns the row id, and that id is the one stored on the row that getByKey finds.
      assertEquals(first, found.id);
      assertEquals("/a.mp4", found.videoPath);
      assertEquals("/a.mp4.idx", found.indexPath);
      assertEquals(10, found.fileSize);

      // A second insert for "v1" returns a different row id, and getByKey then yields the newer
      // path.
      long second = dao.insert(bean("v1", "/c.mp4", 30));
      assertNotEquals(first, second);
      assertEquals("/c.mp4", dao.getByKey("v1").videoPath);
      // A key with SQL in it is bound as a value, not read as SQL.
      assertNull(dao.getByKey("v1' OR '1'='1"));

      // deleteByKey returns how many rows it removed: 1 the first time and 0 on the repeat, while
      // "v2" stays in place.
      assertEquals(1, dao.deleteByKey("v1"));
      assertNull(dao.getByKey("v1"));
      assertEquals(0, dao.deleteByKey("v1"));
      assertEquals("/b.mp4", dao.getByKey("v2").videoPath);
    }, db.getQueryExecutor()).get();
    assertEquals("video_play.db", db.getOpenHelper().getDatabaseName());
  }
}
