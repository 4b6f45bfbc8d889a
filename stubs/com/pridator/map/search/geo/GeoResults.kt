/* Stand-in for the host's map API (the real host can't be had): only what the module calls. */
package com.pridator.map.search.geo

import com.pridator.map.MogoLatLng

class MogoGeocodeAddress(val latlng: MogoLatLng)

class MogoGeocodeResult(val addresses: List<MogoGeocodeAddress>?)

class MogoRegeocodeResult

class MogoPoiItem(val point: MogoLatLng)
