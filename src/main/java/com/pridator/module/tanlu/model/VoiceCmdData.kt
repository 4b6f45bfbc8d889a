/*
 * Holds one parsed voice query as an operation, a location and an event name, and maps the event
 * name to a numeric type code string used for lookups.
 */
package com.pridator.module.tanlu.model

class VoiceCmdData {

    constructor(op: String, location: String, obj: String) {
        this.op = op
        this.location = location
        this.obj = obj
    }

    /**
     * op: 操作
     */
    var op : String

    /**
     * location: 地点，这个如果是“附近”的话就是在此地，其他都是距此地。
     */
    var location: String

    /**
     * obj: 事件
     */
    var obj: String

    fun getType(): String {
        // Only the nine listed event names have a code; any other obj, including one left unset by
        // a caller, yields an empty string.
        return when (obj) {
            "积冰" -> "10011"
            "雾" -> "10010"
            "施工" -> "10006"
            "封路" -> "10003"
            "交通事故" -> "10013"
            "交通检查" -> "10002"
            "实时路况" -> "10015"
            "拥堵" -> "10007"
            "积水" -> "10008"
            else -> ""
        }
    }

    fun isHere() : Boolean {
        return "附近" == location
    }

    override fun toString(): String {
        return "VoiceCmdData(op='$op', location='$location', obj='$obj', type='${getType()}')"
    }
}
