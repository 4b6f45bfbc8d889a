/*
 * Holds sn, a nickname and a head image URL, none nullable.
 */
package com.pridator.module.tanlu.model

class CarsLive(var sn: String, var nickName: String, var headImgUrl: String)
