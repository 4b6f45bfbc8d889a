/*
 * Response wrapper extending BaseData that carries a list of MarkerExploreWay entries.
 */
package com.pridator.module.tanlu.model

import com.pridator.commons.data.BaseData
import com.pridator.module.common.entity.MarkerExploreWay

data class RoadInfos constructor(var data: List<MarkerExploreWay>) : BaseData() {
}
