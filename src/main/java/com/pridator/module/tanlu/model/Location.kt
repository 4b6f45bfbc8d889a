/*
 * Latitude and longitude sent as a road-info request's location.
 */
package com.pridator.module.tanlu.model

data class Location(var lat: Double, var lon: Double)
