// Stand-in for the cast engine's mirror data callback: the encoding settings the caller asks for
// and the callbacks through which the engine hands over encoded audio and video.
package com.hpplay.sdk.source.api;

import java.nio.ByteBuffer;

public abstract class MirrorDataCallbackListener {
    public int bitrate;
    public int frameRate;
    public int type;
    public String encodeType;
    public int sinkWidth;
    public int sinkHeight;

    public abstract void onVideoDataCallback(ByteBuffer byteBuffer, int flag, int ts, int sessionId, long pts);

    public abstract void onAudioDataCallback(byte[] bytes, int flag, int sessionId, int channel);

    public abstract void onScreenshot(int pos);

    public abstract void onPermissionReject();

    public abstract void onStart(int sessionId);

    public abstract void onStop(int sessionId);

    public abstract void onInfo(int what, String msg);
}
