/* Stand-in for ijkplayer (no registry here serves it): the option category the module names. */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;
}
