/* Stand-in for GSYVideoPlayer (no registry here serves it): a plain video view that decodes nothing. */
package com.shuyu.gsyvideoplayer.video.base;

public interface GSYVideoViewBridge {
    /** The player that plays now, or null. */
    GSYVideoView listener();

    void setListener(GSYVideoView player);
}
