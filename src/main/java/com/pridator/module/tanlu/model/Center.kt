/*
 * Latitude and longitude pair, used for query centres and road-line points.
 */
package com.pridator.module.tanlu.model

data class Center(var lat: Double, var lon: Double)
