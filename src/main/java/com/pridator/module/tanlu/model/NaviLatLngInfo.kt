/*
 * Serializable holder of start and end coordinates kept as strings, with extensions that build
 * Start and End values from them.
 */
package com.pridator.module.tanlu.model

import java.io.Serializable

class NaviLatLngInfo:Serializable{

    var FromPoiLatitude: String = ""
    var FromPoiLongitude: String = ""
    var ToPoiLatitude: String = ""
    var ToPoiLongitude: String = ""
}


/**
 * Create Start Point Data
 */
fun NaviLatLngInfo.fromStart(): Start {
    return Start(FromPoiLatitude.toDouble(), FromPoiLongitude.toDouble())
}

/**
 * Create End Point Data
 */
fun NaviLatLngInfo.toEnd(): End {
    return End(ToPoiLatitude.toDouble(), ToPoiLongitude.toDouble())
}
