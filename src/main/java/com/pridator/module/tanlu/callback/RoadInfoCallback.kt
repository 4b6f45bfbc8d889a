package com.pridator.module.tanlu.callback

import com.pridator.module.common.entity.MarkerExploreWay

interface RoadInfoCallback {
    fun onQueryRoadInfoSuccess(roadInfoList: List<@JvmWildcard MarkerExploreWay>)

    fun onQueryRoadInfoFail(msg: String, code: Int)

    /**
     * The point that the query centres on, given before the results.
     */
    fun onLocateSuccess(currentLatitude: Double, currentLongitude: Double)
}
