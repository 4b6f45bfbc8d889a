/* Stand-in for the host's common module: the entities of a shared road event and its marker. */
package com.pridator.module.common.entity

class MarkerExploreWay {
    var infoId: String? = null
    var sn: String? = null
    var poiType: String? = ""
    var addr: String? = null
    var cityName: String? = null
    /** Metres from the query's centre. */
    var distance: Double = 0.0
    /** 0: photo, 1: video. */
    var fileType: Double = 0.0
    var items: List<MarkerExploreWayItem>? = null
    var location: MarkerLocation? = null
    var userInfo: MarkerUserInfo? = null
    /** Milliseconds since the epoch. */
    var generateTime: Long = 0
}

class MarkerExploreWayItem {
    var url: String? = null
    var thumbnail: String? = null
}

class MarkerLocation {
    var lat: Double = 0.0
    var lon: Double = 0.0
    var address: String? = null
    var angle: Double = 0.0
}

class MarkerUserInfo {
    var sn: String? = null
    var userId: String? = null
    var userName: String? = null
    var userHead: String? = null
    var ageNumber: Int = 0
    var gender: String? = null
}

class MarkerShowEntity {
    var bindObj: Any? = null
    var textContent: String? = null
    var markerLocation: MarkerLocation? = null
    var markerType: String? = null
}
