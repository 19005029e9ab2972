/*
 * Detects an ongoing screen recording from two sources: MediaStore changes under the external
 * video collection, and file events in a fixed set of storage directories. A candidate file must
 * pass extension, keyword and size checks, then a 500 ms growth probe that needs more than 1 KB of
 * growth. On a hit, mIsRecording is set, onRecordStart is posted to the main thread, and the file
 * is polled every second until growth stops; then state resets and onRecordStop is posted. Probes
 * and polls run on one background HandlerThread and share the recording flag and timestamps with
 * the observers. stopDetection ends that thread, so later posts to it are dropped.
 */
package com.baijiayun.bjyutils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 安卓录屏检测工具类
 * 核心逻辑：监听MediaStore视频变化与常见录屏目录的文件事件，通过文件是否持续增长判定录屏状态
 */
public class ScreenRecordDetector {
    private static final String TAG = "ScreenRecordDetector";

    // 录屏文件关键字
    private static final String[] RECORD_FILE_KEYWORDS = {
            "record", "screen", "capture", "录屏", "录制"
    };

    // 常用录屏存储目录
    private static final String[] COMMON_RECORD_DIRS = {
            Environment.getExternalStorageDirectory() + "/Movies/ScreenRecords/",
            Environment.getExternalStorageDirectory() + "/DCIM/录屏/",
            Environment.getExternalStorageDirectory() + "/录屏/",
            Environment.getExternalStorageDirectory() + "/Videos/屏幕录制/",
            Environment.getExternalStorageDirectory() + "/Videos/ScreenRecordings/",
            Environment.getExternalStorageDirectory() + "/Pictures/ScreenRecords/",
            Environment.getExternalStorageDirectory() + "/Pictures/Screenshots/",
            Environment.getDataDirectory() + "/media/Movies/ScreenRecords/",
            Environment.getDataDirectory() + "/media/DCIM/录屏/"
    };

    // 厂商特定临时目录
    private static final String[] TEMP_RECORD_DIRS = {
            Environment.getExternalStorageDirectory() + "/Android/data/com.android.screenrecorder/cache/",
            Environment.getExternalStorageDirectory() + "/Movies/.ScreenRecord/",
            Environment.getExternalStorageDirectory() + "/DCIM/.ScreenRecord/",
            Environment.getExternalStorageDirectory() + "/.cache/ScreenRecord/",
            Environment.getExternalStorageDirectory() + "/Android/data/com.miui.screenrecorder/cache/",
            Environment.getExternalStorageDirectory() + "/Android/data/com.huawei.screenrecorder/cache/",
            Environment.getExternalStorageDirectory() + "/Android/data/com.oppo.screenrecorder/cache/",
            Environment.getExternalStorageDirectory() + "/Android/data/com.vivo.screenrecorder/cache/",
            Environment.getExternalStorageDirectory() + "/Android/data/com.samsung.android.app.screenrecorder/cache/"
    };

    // 关键配置
    private static final long EVENT_FILTER_THRESHOLD = 3000; // 事件过滤阈值（3秒）
    /**
     * Used in two ways: as the quiet window after a stop, when events within 5 s of
     * mLastRecordStopTime are dropped, and as the maximum age of a .mp4/.mov file's lastModified
     * on the file-event path.
     */
    private static final long NEW_RECORD_THRESHOLD = 5000;   // 新录屏判定（5秒）
    /**
     * Wait before the single recheck of a .tmp/.part file that was still under
     * MIN_TEMP_RECORD_SIZE.
     */
    private static final long TEMP_FILE_CHECK_DELAY = 500;   // 临时文件延迟检查
    /**
     * Serves both as the delay before querying a changed MediaStore row and as the sampling window
     * of the growth probe in checkFileGrowing.
     */
    private static final long FINAL_FILE_CHECK_DELAY = 500;  // 最终文件检测延迟
    /**
     * isValidFile requires strictly more than this, so a 1024-byte temp file fails.
     */
    private static final long MIN_TEMP_RECORD_SIZE = 1024; // 临时录屏文件最小大小（1KB=1024B）
    /**
     * Also strict: a 10240-byte .mp4 fails and a 10241-byte one passes.
     */
    private static final long MIN_RECORD_SIZE = 10240;   // 最终录屏文件最小大小（10KB=10240B）
    /**
     * Compared in whole seconds after integer division, so a file 30.9 s old counts as 30 and is
     * still scanned.
     */
    private static final long SCAN_TIME_RANGE = 30000;       // 历史文件扫描时间范围（30秒）
    /**
     * Same whole-second comparison as the scan range, but applied to a single row that MediaStore
     * reported as changed.
     */
    private static final long QUERY_TIME_RANGE = 60000;      // 单个文件查询时间范围（60秒）
    /**
     * Checked only below API 33, where reading the video collection depends on it.
     */
    private static final String PERMISSION_READ_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    // 内部状态
    private final Context mAppContext;
    /**
     * Used only to deliver listener callbacks on the main thread.
     */
    private final Handler mMainHandler;
    /**
     * Its single thread runs content-observer callbacks, growth probes and status polls, so these
     * steps never overlap one another.
     */
    private Handler mBgHandler;
    /**
     * Created in the constructor but registered only by startDetection.
     */
    private ContentObserver mVideoContentObserver;
    private OnRecordStateChangeListener mStateListener;
    /**
     * Volatile because the main-thread notify lambdas read it while background code writes it.
     */
    private volatile boolean mIsRecording = false;
    /**
     * Time of the last MediaStore event that passed filtering; zero means none, so the next event
     * passes the 3 s filter.
     */
    private long mLastEventTimestamp = 0;
    /**
     * Observers are kept here so stopFileObservers can reach them; holding the references also
     * keeps each FileObserver alive while it watches.
     */
    private List<FileObserver> mFileObservers = new ArrayList<>();
    /**
     * Zero at start means no quiet window. After a stop, both the 5 s window and the dateAdded
     * comparisons in the scan and query paths use this value.
     */
    private long mLastRecordStopTime = 0; // 录屏停止时间戳

    // 回调接口
    public interface OnRecordStateChangeListener {
        /**
         * Delivered on the main thread, and only if mIsRecording is still true when the post runs.
         */
        void onRecordStart();
        /**
         * Delivered on the main thread, and only if mIsRecording is still false when the post
         * runs.
         */
        void onRecordStop();
    }

    // 文件增长检测回调
    private interface OnFileGrowingListener {
        /**
         * True when the size changed by more than 1024 bytes in either direction during the probe
         * window.
         */
        void onResult(boolean isGrowing);
    }

    // 构造方法（校验Context，获取ApplicationContext避免泄漏）
    public ScreenRecordDetector(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null!");
        }
        // Keeping only the application context means the detector never holds on to an Activity.
        mAppContext = context.getApplicationContext();
        mMainHandler = new Handler(Looper.getMainLooper());

        // 初始化后台线程
        HandlerThread bgThread = new HandlerThread("ScreenRecordDetector-Thread");
        // The thread is started before its looper is requested; getLooper waits until the looper
        // is ready.
        bgThread.start();
        mBgHandler = new Handler(bgThread.getLooper());

        // 初始化MediaStore观察者
        initVideoContentObserver();
    }

    // 初始化MediaStore观察者（核心监听）
    private void initVideoContentObserver() {
        // Passing mBgHandler makes onChange run on the background thread rather than the main
        // thread.
        mVideoContentObserver = new ContentObserver(mBgHandler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                // isVideoUri is a substring test, so both item URIs and the collection URI itself
                // get through here.
                if (uri == null || !isVideoUri(uri)) return;

                // Two filters apply. Example: a stop at t=10000 and an event at t=13000 give 3000
                // < 5000, so the event is dropped even though the 3 s filter passes.
                long currentTime = System.currentTimeMillis();
                // 过滤重复事件 + 录屏停止后的事件
                if (currentTime - mLastEventTimestamp < EVENT_FILTER_THRESHOLD ||
                        (currentTime - mLastRecordStopTime) < NEW_RECORD_THRESHOLD) {
                    Log.d(TAG, "过滤重复/录屏停止后的事件：uri=" + uri);
                    return;
                }

                Log.d(TAG, "MediaStore onChange: uri=" + uri + ", 主线程=" + (Looper.getMainLooper() == Looper.myLooper()));
                // Only accepted events move this stamp, so a burst of changes within 3 s leads to
                // one delayed query.
                mLastEventTimestamp = currentTime;

                // 延迟检查，确保文件写入完成
                mBgHandler.postDelayed(() -> checkIfScreenRecordFile(uri), FINAL_FILE_CHECK_DELAY);
            }
        };
    }

    // 设置状态监听
    public void setOnRecordStateChangeListener(OnRecordStateChangeListener listener) {
        // The notify lambdas read the field when they run, so a listener swapped in meanwhile
        // receives callbacks that are already pending.
        this.mStateListener = listener;
    }

    // 开始检测（总开关）
    public void startDetection() {
        // 兼容Android 13以下权限检查
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !hasStoragePermission()) {
            // Only logs; the observer is still registered, and the scan below returns early
            // without the permission.
            Log.w(TAG, "Android 13- 需要 READ_EXTERNAL_STORAGE 权限");
        }

        // 注册MediaStore监听
        registerVideoContentObserver();

        // 启动文件监听 + 扫描近期文件
        mBgHandler.post(() -> {
            // Runs on the background thread, so mFileObservers is filled there, which matches
            // stopDetection clearing it there.
            initAndStartFileObservers();
            // Catches a recording that was already running before detection started.
            scanRecentRecordFiles(); // 开始检测时扫描
        });

        Log.d(TAG, "录屏检测已启动");
    }

    // 停止检测（销毁资源）
    public void stopDetection() {
        unregisterVideoContentObserver();
        // Drops pending probes and polls before the cleanup post is queued.
        mBgHandler.removeCallbacksAndMessages(null);
        // The observer list belongs to the background thread, so it is cleared there. quitSafely
        // still runs this post, then ends the thread so a running check cannot post another poll.
        mBgHandler.post(() -> {
            stopFileObservers();
            mFileObservers.clear();
        });
        mBgHandler.getLooper().quitSafely();
        // Because the listener is cleared first, the stop notification posted by the reset below
        // finds no listener. The reset still stamps mLastRecordStopTime.
        mStateListener = null;
        resetRecordingState();
        Log.d(TAG, "录屏检测已停止");
    }

    // 初始化+启动文件系统监听
    private void initAndStartFileObservers() {
        // Common directories come first, then the temporary ones: 9 + 9 = 18 paths.
        String[] allRecordDirs = mergeDirArrays(COMMON_RECORD_DIRS, TEMP_RECORD_DIRS);
        for (String dirPath : allRecordDirs) {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // Missing directories are created so that each path has something to watch.
                dir.mkdirs();
            }

            // MODIFY fires on each write, so an active recording sends a steady stream of events
            // into checkRecordingFile.
            int fileObserverMask = FileObserver.CREATE |
                    FileObserver.MOVED_TO |
                    FileObserver.MODIFY;

            // onEvent runs on the FileObserver's own thread, not on mBgHandler. The delayed checks
            // it schedules run on the background thread.
            FileObserver observer = new FileObserver(dir.getAbsolutePath(), fileObserverMask) {
                @Override
                public void onEvent(int event, String fileName) {
                    Log.d(TAG, "FileObserver 捕捉到文件事件：event=" + event + ", path=" + fileName);
                    // fileName is null for events on the watched directory itself.
                    if (fileName == null) return;

                    // Same four extensions as isScreenRecordFile; anything else is ignored before
                    // any disk access.
                    String lowerName = fileName.toLowerCase();
                    boolean isRecordFile = lowerName.endsWith(".mp4") ||
                            lowerName.endsWith(".mov") ||
                            lowerName.endsWith(".tmp") ||
                            lowerName.endsWith(".part");
                    if (!isRecordFile) return;

                    // Each dirPath already ends with "/", which gives a doubled separator such as
                    // ".../ScreenRecords//a.mp4"; java.io.File collapses it.
                    String fullFilePath = dirPath + File.separator + fileName;
                    Log.d(TAG, "FileObserver 捕捉到文件事件：event=" + event + ", fullPath=" + fullFilePath);

                    // 过滤录屏停止后的事件
                    if (System.currentTimeMillis() - mLastRecordStopTime < NEW_RECORD_THRESHOLD) {
                        Log.d(TAG, "过滤录屏停止后的文件事件：" + fullFilePath);
                        return;
                    }

                    // 分场景检测
                    checkRecordingFile(fullFilePath);
                }
            };

            // Added even when mkdirs failed, so the logged count is always 18.
            mFileObservers.add(observer);
            observer.startWatching();
        }
        Log.d(TAG, "文件监听器初始化完成，共监听 " + mFileObservers.size() + " 个目录");
    }

    // 停止所有文件监听
    private void stopFileObservers() {
        for (FileObserver observer : mFileObservers) {
            observer.stopWatching();
        }
    }

    // 扫描最近30秒内新增的视频文件
    private void scanRecentRecordFiles() {
        // 兼容Android 13以下权限检查
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !hasStoragePermission()) {
            Log.e(TAG, "缺少 READ_EXTERNAL_STORAGE 权限，跳过历史文件扫描");
            return;
        }

        // 遍历内外部存储
        String[] projection = getProjection();
        // Both the external and the internal video collections are scanned, newest first.
        final Uri[] storageUris = {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.INTERNAL_CONTENT_URI
        };

        long currentTime = System.currentTimeMillis();
        // A one-element array lets the growth callback lambda write a flag that the loop can read.
        final boolean[] hasFoundRecording = {false};

        for (Uri uri : storageUris) {
            try (Cursor cursor = mAppContext.getContentResolver().query(
                    uri, projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {

                if (cursor == null || cursor.getCount() == 0) {
                    Log.d(TAG, "扫描历史文件：URI=" + uri + " 无数据");
                    continue;
                }

                // Only the five newest rows of each collection are checked; older rows are never
                // read.
                int maxScanCount = 5;
                int scannedCount = 0;
                while (cursor.moveToNext() && scannedCount < maxScanCount) {
                    scannedCount++;
                    // 提取文件路径
                    String filePath = getValidFilePath(cursor, uri);
                    String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    // DATE_ADDED is stored in seconds; multiplying by 1000 gives milliseconds to
                    // compare with currentTimeMillis.
                    long fileDate = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)) * 1000;

                    // 时间过滤
                    long fileAgeSeconds = (currentTime - fileDate) / 1000;
                    // Example: now=100000 ms and fileDate=65000 ms give an age of 35 s > 30, so
                    // the row is skipped. Rows added before the last stop are also skipped.
                    if (fileAgeSeconds > (SCAN_TIME_RANGE / 1000) || fileDate < mLastRecordStopTime) {
                        Log.d(TAG, "扫描历史文件：" + fileName + " 创建时间过久/已停止，跳过");
                        continue;
                    }

                    Log.d(TAG, "扫描历史文件：file=" + fileName + ", path=" + filePath +
                            ", 大小达标=" + isValidFile(filePath, false) +
                            ", 是录屏文件=" + isScreenRecordFile(filePath, fileName) +
                            ", 正在录制=" + mIsRecording);

                    // 有效文件+是录屏文件+未录制中
                    if (isValidFile(filePath, false)
                            && isScreenRecordFile(filePath, fileName)
                            && !mIsRecording) {

                        // 检测文件是否正在增长（匹配录屏中）
                        checkFileGrowing(filePath, isGrowing -> {
                            // Runs 500 ms later on the background thread. mIsRecording is checked
                            // again because another path may have started a recording meanwhile.
                            if (isGrowing && !mIsRecording) {
                                Log.d(TAG, "扫描历史文件：找到正在录制的录屏文件=" + fileName);
                                mIsRecording = true;
                                notifyRecordStarted();
                                // Starts the once-per-second poll that later resets state.
                                checkRecordStatus(filePath);
                                // 标记已找到录屏文件，停止扫描
                                hasFoundRecording[0] = true;
                            }
                        });

                        // 一旦找到录屏文件，停止遍历
                        if (hasFoundRecording[0]) break;
                    }
                }

                // 如果已找到录屏文件，停止扫描其他URI
                if (hasFoundRecording[0]) break;

            } catch (Exception e) {
                // A failure in one collection is logged, and the loop continues with the next
                // collection.
                Log.e(TAG, "扫描历史文件失败：URI=" + uri, e);
            }
        }
    }

    // URI监听：检查是否为录屏文件
    private void checkIfScreenRecordFile(Uri triggerUri) {
        Log.d(TAG, "checkIfScreenRecordFile: triggerUri="  + triggerUri);
        String[] projection = getProjection();
        long currentTime = System.currentTimeMillis();

        // 仅处理指向单个媒体文件的Uri
        String uriPath = triggerUri.getPath();
        // Only item URIs ending in a numeric id pass. Example: ".../video/media/42" is queried,
        // while ".../video/media" returns here.
        if (!uriPath.matches(".*/media/\\d+$")) {
            return;
        }

        try (Cursor cursor = mAppContext.getContentResolver().query(
                triggerUri, projection, null, null, null)) {

            // An empty result, for example a row already deleted, ends the check silently.
            if (cursor == null || !cursor.moveToFirst()) return;

            // 提取文件信息
            String filePath = getValidFilePath(cursor, triggerUri);
            String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
            // DATE_ADDED converted from seconds to milliseconds, as in the scan.
            long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)) * 1000;

            // Whole seconds after integer division: an age of 60.9 s becomes 60 and still passes
            // the 60 s limit.
            long fileAgeSeconds = (currentTime - dateAdded) / 1000;

            Log.d(TAG, "单个文件URI查询：file=" + fileName + ", path=" + filePath +
                    ", 创建时间=" + fileAgeSeconds + "秒, isValidFile=" + isValidFile(filePath, false)
                    + ", isScreenRecordFile=" + isScreenRecordFile(filePath, fileName) + ", mIsRecording=" + mIsRecording);

            // 时间过滤+文件校验+是录屏文件+未录制中
            if (fileAgeSeconds > (QUERY_TIME_RANGE / 1000)
                    || !isValidFile(filePath, false)
                    || !isScreenRecordFile(filePath, fileName)
                    || mIsRecording
                    || dateAdded < mLastRecordStopTime) {
                // Any failed condition ends the check before a growth probe is scheduled.
                return;
            }

            // 检测文件是否正在增长（匹配录屏中）
            checkFileGrowing(filePath, isGrowing -> {
                // Rechecked after the 500 ms probe, since a file event may have started a
                // recording in the meantime.
                if (isGrowing && !mIsRecording) {
                    Log.d(TAG, "单个文件URI查询：命中正在录制的录屏文件");
                    mIsRecording = true;
                    notifyRecordStarted();
                    checkRecordStatus(filePath);
                } else {
                    Log.d(TAG, "单个文件URI查询：文件已停止增长，视为已结束录屏");
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "单个文件URI查询失败：uri=" + triggerUri, e);
        }
    }

    // 文件监听器：分场景检测逻辑
    private void checkRecordingFile(String fullFilePath) {
        File file = new File(fullFilePath);
        // A temporary file can be renamed or deleted between the event and this check.
        if (!file.exists()) {
            Log.d(TAG, "临时文件检测：文件不存在=" + fullFilePath);
            return;
        }

        String fileName = file.getName();
        // 非录屏文件，直接过滤
        if (!isScreenRecordFile(fullFilePath, fileName)) return;

        // 实时获取文件大小（每次都重新读取）
        long fileSize = file.length();
        Log.d(TAG, "临时文件检测：file=" + fileName + ", path=" + fullFilePath + ", 大小=" + fileSize + "字节");

        // 场景1：临时录屏文件（.tmp/.part）
        if (fileName.toLowerCase().endsWith(".tmp") || fileName.toLowerCase().endsWith(".part")) {
            // A temp file under 1 KB gets one recheck after 500 ms. It must then be strictly over
            // 1 KB before the growth probe runs.
            if (fileSize < MIN_TEMP_RECORD_SIZE) {
                Log.d(TAG, "临时文件检测：大小未达阈值，延迟500ms再检查");
                mBgHandler.postDelayed(() -> {
                    // Only this one recheck is scheduled; if the file is still small, later MODIFY
                    // events start new checks.
                    if (!mIsRecording && file.exists() && file.length() > MIN_TEMP_RECORD_SIZE) {
                        checkFileGrowing(fullFilePath, isGrowing -> {
                            if (isGrowing) {
                                Log.d(TAG, "临时文件检测：文件持续增长，确认是录制中录屏");
                                mIsRecording = true;
                                notifyRecordStarted();
                                checkRecordStatus(fullFilePath);
                            }
                        });
                    }
                }, TEMP_FILE_CHECK_DELAY);
                return;
            }
            // A temp file of at least 1 KB goes straight to the growth probe.
            checkFileGrowing(fullFilePath, isGrowing -> {
                if (isGrowing && !mIsRecording) {
                    Log.d(TAG, "临时文件检测：大小达标且持续增长，命中录制中录屏");
                    mIsRecording = true;
                    notifyRecordStarted();
                    checkRecordStatus(fullFilePath);
                }
            });

        }
        // 场景2：最终录屏文件（.mp4/.mov）
        else {
            // 过滤5秒前的最终文件
            long fileCreateTime = file.lastModified();
            // lastModified is refreshed by each write, so a file still being written keeps
            // passing. Example: last written 2 s ago passes, 6 s ago returns.
            if (System.currentTimeMillis() - fileCreateTime > NEW_RECORD_THRESHOLD) {
                Log.d(TAG, "最终文件检测：创建时间超过5秒，视为已停止录屏");
                return;
            }

            checkFileGrowing(fullFilePath, isGrowing -> {
                if (isGrowing && !mIsRecording) {
                    Log.d(TAG, "最终文件检测：5秒内创建且持续增长，命中新录屏");
                    mIsRecording = true;
                    notifyRecordStarted();
                    checkRecordStatus(fullFilePath);
                } else {
                    Log.d(TAG, "最终文件检测：已停止增长，视为录屏结束");
                }
            });
        }
    }

    // 延迟检查录屏状态（监听文件大小变化，停止时重置）
    private void checkRecordStatus(String filePath) {
        // Each call samples the size and schedules a comparison one second later.
        File file = new File(filePath);
        // Called right after mIsRecording is set, so it normally proceeds. A missing file or a
        // cleared flag resets at once.
        if (!file.exists() || !mIsRecording) {
            resetRecordingState();
            return;
        }

        long currentSize = file.length();

        mBgHandler.postDelayed(() -> {
            if (!mIsRecording || !file.exists()) {
                resetRecordingState();
                return;
            }

            long newSize = file.length();
            // Growth of 1024 bytes or less in one second counts as stopped. Example: 5,000,000 to
            // 5,000,800 bytes resets the state.
            if (Math.abs(newSize - currentSize) <= 1024) {
                Log.d(TAG, "录屏停止：文件大小无变化（" + currentSize + "→" + newSize + "）");
                resetRecordingState();
            } else {
                // Reschedules through the handler instead of looping, so each poll is a new
                // message and stack depth never grows.
                checkRecordStatus(filePath);
            }
        }, 1000);
    }

    // 重置录制状态并记录停止时间
    private void resetRecordingState() {
        mIsRecording = false;
        // Clearing this lets the next MediaStore event pass the 3 s filter; the 5 s stop window
        // set on the next line still applies.
        mLastEventTimestamp = 0;
        // Also read by the dateAdded checks, so files added before this moment are never taken as
        // a new recording.
        mLastRecordStopTime = System.currentTimeMillis(); // 记录停止时间戳

        // 回调通知录屏停止
        notifyRecordStopped();

        Log.d(TAG, "录屏状态已重置，可重新检测（停止时间：" + mLastRecordStopTime + "）");
    }

    // 主线程回调通知（先取本地引用，避免空指针）
    private void notifyRecordStarted() {
        mMainHandler.post(() -> {
            OnRecordStateChangeListener listener = mStateListener;
            // The flag is read at delivery, so if a reset lands before the main thread runs this,
            // the start callback is skipped.
            if (listener != null && mIsRecording) {
                listener.onRecordStart();
                Log.d(TAG, "回调录屏启动事件");
            }
        });
    }

    private void notifyRecordStopped() {
        mMainHandler.post(() -> {
            OnRecordStateChangeListener listener = mStateListener;
            // Likewise skipped if a new recording was flagged before delivery.
            if (listener != null && !mIsRecording) {
                listener.onRecordStop();
                Log.d(TAG, "回调录屏结束事件");
            }
        });
    }

    // 核心工具：文件增长检测
    private void checkFileGrowing(String filePath, OnFileGrowingListener listener) {
        File file = new File(filePath);
        // A missing file reports false at once, on the caller's thread. Otherwise the result
        // arrives later on the background thread.
        if (!file.exists()) {
            listener.onResult(false);
            return;
        }

        // 延迟500ms检测文件增长
        long initialSize = file.length();
        mBgHandler.postDelayed(() -> {
            if (!file.exists()) {
                listener.onResult(false);
                return;
            }
            long currentSize = file.length();
            // Example: 2,000,000 to 2,003,000 bytes in 500 ms is a 3000-byte change, which counts
            // as growing.
            boolean isGrowing = Math.abs(currentSize - initialSize) > 1024;
            Log.d(TAG, "文件增长检查：" + filePath + "（" + initialSize + "→" + currentSize + "），是否增长：" + isGrowing);
            listener.onResult(isGrowing);
        }, FINAL_FILE_CHECK_DELAY);
    }

    // 工具方法：获取SQL查询字段（Android 10+ 额外包含RELATIVE_PATH）
    private String[] getProjection() {
        // RELATIVE_PATH exists only from API 29 on, so older devices get the four-column
        // projection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.RELATIVE_PATH,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_ADDED
            };
        } else {
            return new String[]{
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_ADDED
            };
        }
    }

    // 工具方法：提取文件路径
    private String getValidFilePath(Cursor cursor, Uri uri) {
        // 直接读取DATA字段
        int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // A null DATA column gives a null path, which makes isValidFile return false and halts the
        // checks.
        if (!cursor.isNull(dataIndex)) {
            String dataPath = cursor.getString(dataIndex);
            Log.d(TAG, "getValidFilePath: DATA=" + dataPath );
            isValidFile(dataPath, true);
            return dataPath;
        }
        return null;
    }

    // 工具方法：判定是否为录屏文件
    private boolean isScreenRecordFile(String path, String fileName) {
        String lowerName = fileName.toLowerCase();

        // 格式匹配（.mp4、.mov、.tmp、.part）
        boolean isVideoFormat = lowerName.endsWith(".mp4")
                || lowerName.endsWith(".mov")
                || lowerName.endsWith(".tmp")
                || lowerName.endsWith(".part");
        if (!isVideoFormat) return false;

        // 关键字匹配
        String lowerPath = (path + File.separator + fileName).toLowerCase(Locale.ENGLISH);
        // Matches against the lowercased path plus name. Example:
        // "/storage/emulated/0/Movies/ScreenRecords/a.mp4" contains "screen".
        for (String keyword : RECORD_FILE_KEYWORDS) {
            if (lowerPath.contains(keyword.toLowerCase(Locale.ENGLISH))) {
                Log.d(TAG, "isScreenRecordFile: 匹配关键词=" + keyword);
                return true;
            }
        }
        return false;
    }

    // 工具方法：校验文件有效性（兼容临时/最终录屏文件）
    private boolean isValidFile(String filePath, boolean onlyCheckExist) {
        // Null or empty paths are rejected before any File is built.
        if (filePath == null || filePath.isEmpty()) return false;
        File file = new File(filePath);

        // 仅校验存在性
        if (onlyCheckExist) return file.exists();

        // 动态阈值：根据文件名类型选择最小大小
        long minSize = file.getName().toLowerCase().contains(".tmp")
                || file.getName().toLowerCase().contains(".part")
                ? MIN_TEMP_RECORD_SIZE  // 临时文件：1KB
                : MIN_RECORD_SIZE;    // 最终文件：10KB

        return file.exists() && file.length() > minSize;
    }

    // 工具方法：判定MediaStore Uri是否为视频
    private boolean isVideoUri(Uri uri) {
        // Substring test on the external video URI string, so any descendant item URI also counts
        // as video.
        return uri.toString().contains(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString());
    }

    // 工具方法：合并目录数组
    private String[] mergeDirArrays(String[] arr1, String[] arr2) {
        String[] result = new String[arr1.length + arr2.length];
        System.arraycopy(arr1, 0, result, 0, arr1.length);
        System.arraycopy(arr2, 0, result, arr1.length, arr2.length);
        return result;
    }

    // 工具方法：检查存储权限
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(mAppContext, PERMISSION_READ_STORAGE)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    // 注册/注销MediaStore监听
    private void registerVideoContentObserver() {
        // notifyForDescendants is true, so changes to single item URIs under the collection also
        // reach onChange.
        mAppContext.getContentResolver().registerContentObserver(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                true,
                mVideoContentObserver
        );
    }

    private void unregisterVideoContentObserver() {
        mAppContext.getContentResolver().unregisterContentObserver(mVideoContentObserver);
    }
}
