/*
 * Request pairing a location with POI type names; both filter flags default to false.
 */
package com.pridator.module.tanlu.model

data class RoadInfoRequest constructor(var location: Location, var poiTypes: Array<String>, var onlyFocus: Boolean = false, var onlySameCity: Boolean = false)
