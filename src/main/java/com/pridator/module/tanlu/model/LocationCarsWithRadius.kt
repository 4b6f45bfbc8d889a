/*
 * Plain holder for a coordinate list, an integer radius, a type string and an optional keyword.
 */
package com.pridator.module.tanlu.model

class LocationCarsWithRadius {
    var coordinates: List<Double>
    var radius: Int
    var type: String
    var keyWord: String? = null

    constructor(coordinates: List<Double>, radius: Int, type: String, keyWord: String) {
        this.coordinates = coordinates
        this.radius = radius
        this.type = type
        this.keyWord = keyWord
    }

    /**
     * Leaves keyWord at its null default.
     */
    constructor(coordinates: List<Double>, radius: Int, type: String) {
        this.coordinates = coordinates
        this.radius = radius
        this.type = type
    }
}
