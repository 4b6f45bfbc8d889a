/*
 * Server reply with a road line's points; result or list may be null.
 */
package com.pridator.module.tanlu.model

import com.pridator.commons.data.BaseData

class PathLineResult(var result: Result?) : BaseData() {
    class Result(var pointList: List<Center>?)
}
