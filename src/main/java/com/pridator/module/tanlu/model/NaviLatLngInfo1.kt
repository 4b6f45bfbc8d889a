package com.pridator.module.tanlu.model

import java.io.Serializable

/**
 * Java-serialized, so renaming or retyping these fields changes the stored form.
 */
class NaviLatLngInfo1:Serializable{

    var FromPoiLatitude: String = ""
    var FromPoiLongitude: String = ""
    var ToPoiLatitude: String = ""
    var ToPoiLongitude: String = ""
}
