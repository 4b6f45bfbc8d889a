/*
 * Latitude and longitude of a start point, compared by value.
 */
package com.pridator.module.tanlu.model

data class Start(var lat: Double, var lon: Double)
