package com.pridator.module.tanlu.model.event

/** type "1": the navigation route's line, "2": the road line. */
class PushTypeInfo(@JvmField val type: String?)
