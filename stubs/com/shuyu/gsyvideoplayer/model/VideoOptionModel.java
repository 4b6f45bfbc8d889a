/* Stand-in for GSYVideoPlayer (no registry here serves it): a plain video view that decodes nothing. */
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    public final int category;
    public final String name;
    public final int value;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }
}
