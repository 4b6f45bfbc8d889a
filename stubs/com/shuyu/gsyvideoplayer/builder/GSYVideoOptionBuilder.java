/* Stand-in for GSYVideoPlayer (no registry here serves it): a plain video view that decodes nothing. */
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {
    private String url;
    private boolean cacheWithPlay;
    private String playTag;

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        this.cacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setPlayTag(String playTag) {
        this.playTag = playTag;
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        player.setUp(url, cacheWithPlay, playTag);
    }
}
