/*
 * Request data holding sn, an optional userId, poiType and infoId as strings.
 */
package com.pridator.module.tanlu.model

data class ThumbsUpRequest constructor(var sn:String,var userId:String?, var poiType:String,var infoId:String )
