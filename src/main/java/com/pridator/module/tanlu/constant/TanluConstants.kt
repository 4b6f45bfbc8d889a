package com.pridator.module.tanlu.constant

object TanluConstants {
    /** The words of the unwakeup command that plays the current card's video. */
    @JvmField
    val CMD_PLAY_ROAD_CONDITION = arrayOf("播放路况", "播放视频")
}
