/*
 * Carries uploadDeleteErrorDataInfo's three arguments as one event.
 */
package com.pridator.module.tanlu.model.event

class DataErrorInfo(@JvmField val id: String, @JvmField val poiType: String, @JvmField val updateType: String)
