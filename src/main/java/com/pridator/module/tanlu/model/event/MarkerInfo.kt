package com.pridator.module.tanlu.model.event

/** The result of a share: its poi type, place and photo, where it came from and whether it was custom. */
class MarkerInfo(
    @JvmField val type: String,
    @JvmField val lat: Double,
    @JvmField val lon: Double,
    @JvmField val imageUrl: String?,
    @JvmField val fromType: String,
    @JvmField val isCumtom: Boolean
)
