/*
 * Sets up the video library once for the whole process by choosing the Ijk player and the proxy
 * cache through static factories. It then hands a list of Ijk player options to the shared manager
 * and turns on MediaCodec hard decoding with texture output. Every setting lands in process-wide
 * state, so it reaches all players that read it.
 */
package com.pridator.module.tanlu.video

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.cache.CacheFactory
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType

import tv.danmaku.ijk.media.player.IjkMediaPlayer

fun initVideo() {
    PlayerFactory.setPlayManager(IjkPlayerManager::class.java);
    CacheFactory.setCacheManager(ProxyCacheManager::class.java);
    val list = arrayListOf<VideoOptionModel>()
    // A value of 1 turns on accurate seeking, so a seek lands at the requested time rather than at
    // a nearby keyframe.
    list.add(VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1));
    list.add(VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "videotoolbox", 0));
    //GSYVideo硬解码和视图设置
    GSYVideoManager.instance().optionModelList = list
    GSYVideoType.enableMediaCodec()
    GSYVideoType.enableMediaCodecTexture()
}
