package com.pridator.module.tanlu.model

/**
 * An event along a route, as the server sends it. type is the media type: 0 photo, 1 video.
 */
class Information {
    @JvmField var addr: String? = null
    @JvmField var cityName: String? = null
    @JvmField var distance: Double = 0.0
    @JvmField var type: Double = 0.0
    @JvmField var items: ArrayList<Items>? = null
    @JvmField var lat: Double = 0.0
    @JvmField var lon: Double = 0.0
    @JvmField var headImgUrl: String? = null
    @JvmField var nickName: String? = null
}
