/*
 * Immutable data holding an address, a city id, a size, a Center and an adcode.
 */
package com.pridator.module.tanlu.model

data class SearchOnlineInfo constructor(val address:String, val cityId: String,val size:Int,val center: Center, val adcode: String)
