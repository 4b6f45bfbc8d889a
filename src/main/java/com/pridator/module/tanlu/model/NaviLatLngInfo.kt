package com.pridator.module.tanlu.model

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
