package com.pridator.module.tanlu.model.event

/** type "1": previous card, "2": next card. */
class ControlClickUpInfo(@JvmField val type: String)
