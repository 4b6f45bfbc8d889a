/*
 * Event carrying one int, mPosition, read directly as a field.
 */
package com.pridator.module.tanlu.model.event

class StartPlayInfo(@JvmField val mPosition: Int)
