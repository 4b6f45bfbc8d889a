/*
 * Server reply with route events; result and its list may be null.
 */
package com.pridator.module.tanlu.model

import com.pridator.commons.data.BaseData

class NaviResult(var result: Result?) : BaseData() {
    class Result(var informations: List<Information>?)
}
