/* Stand-in for the host's map API (the real host can't be had): only what the module calls. */
package com.pridator.map.location

class MogoLocation(
    var latitude: Double, var longitude: Double, var cityCode: String, var cityName: String,
    var address: String, var bearing: Float = 0f
)
