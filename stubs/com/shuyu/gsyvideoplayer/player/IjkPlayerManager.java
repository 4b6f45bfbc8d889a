/* Stand-in for GSYVideoPlayer (no registry here serves it): a plain video view that decodes nothing. */
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
}
