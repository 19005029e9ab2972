package com.baijiayun.videoplayer.bean.keyframe;

/**
 * An item of a key-frame list, as the key-frame adapters take it.
 */
public interface KeyFrameBean {
}
