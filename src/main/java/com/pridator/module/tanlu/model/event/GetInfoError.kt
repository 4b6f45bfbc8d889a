package com.pridator.module.tanlu.model.event

/** type "100": a network error; any other: the share type whose upload failed. */
class GetInfoError(@JvmField val type: String?)
