/* Stand-in for the host's map API (the real host can't be had): only what the module calls. */
package com.pridator.map

data class MogoLatLng(@JvmField var lat: Double, @JvmField var lng: Double)
