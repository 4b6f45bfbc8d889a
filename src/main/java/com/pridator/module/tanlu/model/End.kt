/*
 * Latitude and longitude of an end point, compared by value.
 */
package com.pridator.module.tanlu.model

data class End(var lat: Double, var lon: Double)
