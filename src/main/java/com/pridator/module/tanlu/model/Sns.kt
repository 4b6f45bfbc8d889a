/*
 * Pairs a mutable CarsLive list with the local user's id, nickname and head image URL.
 */
package com.pridator.module.tanlu.model

class Sns constructor(var sns:MutableList<CarsLive>,var localUserId:String, var localNickName:String, var localHeadImgUrl:String) {

}
