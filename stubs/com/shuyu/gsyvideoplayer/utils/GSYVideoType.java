/* Stand-in for GSYVideoPlayer (no registry here serves it): a plain video view that decodes nothing. */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int TEXTURE = 0;
    private static boolean mediaCodec;
    private static boolean mediaCodecTexture;

    public static void enableMediaCodec() {
        mediaCodec = true;
    }

    public static void enableMediaCodecTexture() {
        mediaCodecTexture = true;
    }

    public static int getRenderType() {
        return TEXTURE;
    }
}
