/* Stand-in for the host's map API (the real host can't be had): only what the module calls. */
package com.pridator.map.search.poisearch

import com.pridator.map.search.geo.MogoPoiItem

class MogoPoiResult(val pois: List<MogoPoiItem>?)
