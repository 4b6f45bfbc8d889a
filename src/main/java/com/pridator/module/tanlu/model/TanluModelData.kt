/*
 * Each public call builds a request body, and post serialises it with the shared Gson, enqueues it
 * on the shared OkHttp client and routes the parsed reply through mainHandler to exactly one of a
 * fail and a success lambda. queryRoadInfo, through found, records lastCenter and lastFirst, which
 * getRoadLineData reads later, so a road line needs an earlier query with at least one located
 * result. getNaviRoadLineInfo takes its ends from the host navi's calculated path instead. Both
 * line requests share lineInfo and getLine.
 */
package com.pridator.module.tanlu.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.pridator.commons.data.BaseData
import com.pridator.map.MogoLatLng
import com.pridator.module.common.entity.MarkerExploreWay
import com.pridator.module.tanlu.callback.IThumbsUpCallback
import com.pridator.module.tanlu.callback.NaviCallback
import com.pridator.module.tanlu.callback.RoadInfoCallback
import com.pridator.module.tanlu.callback.RoadLineCallback
import com.pridator.module.tanlu.callback.UploadShareCallback
import com.pridator.module.tanlu.fragment.TanluServiceManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * The module's client of the road-condition server: JSON over HTTP at the address in the system
 * property tanlu.server (default http://127.0.0.1:8090). Every callback runs on the main thread; a
 * transport error fails with code -1, a server error with the server's code.
 */
class TanluModelData(private val context: Context) {

    /**
     * OkHttp calls back on its own threads; every fail and success below is posted through this
     * handler, the early local failures included.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // The last query's centre and its first result: the two ends of getRoadLineData's line.
    private var lastCenter: Center? = null
    /**
     * Null when the last result list was empty or its first item had no location, so
     * getRoadLineData then fails.
     */
    private var lastFirst: Center? = null

    fun queryRoadInfo(voiceData: VoiceCmdData, callback: RoadInfoCallback) {
        val here = TanluServiceManager.getLocationClient().lastKnowLocation
        val current = Center(here.latitude, here.longitude)
        val type = voiceData.getType()
        val onFail = { msg: String, code: Int -> callback.onQueryRoadInfoFail(msg, code) }
        if (voiceData.isHere()) {
            // An empty type sends an empty array and a non-empty one a one-element array: "" gives
            // [] and "x" gives ["x"].
            val types = if (type.isEmpty()) arrayOf() else arrayOf(type)
            post("/roadinfo/query", RoadInfoRequest(Location(current.lat, current.lon), types), RoadInfos::class.java, onFail) {
                found(current, it.data, callback)
            }
        } else {
            val query = SearchOnlineInfo(voiceData.location, here.cityCode, SEARCH_SIZE, current, here.cityCode)
            post("/roadinfo/search?poiType=$type", query, RoadInfos::class.java, onFail) {
                // No results, or a first result without a location, leaves the centre on the car's
                // own position.
                val first = it.data.firstOrNull()?.location
                found(if (first == null) current else Center(first.lat, first.lon), it.data, callback)
            }
        }
    }

    /**
     * The ends are stored before the callbacks run, and the centre is reported before the list.
     */
    private fun found(center: Center, data: List<MarkerExploreWay>, callback: RoadInfoCallback) {
        lastCenter = center
        lastFirst = data.firstOrNull()?.location?.let { Center(it.lat, it.lon) }
        callback.onLocateSuccess(center.lat, center.lon)
        callback.onQueryRoadInfoSuccess(data)
    }

    fun thumbsUp(item: MarkerExploreWay, callback: IThumbsUpCallback) {
        // Null sn, poiType and infoId go out as empty strings; userId may stay null, which Gson
        // leaves out of the JSON.
        val request = ThumbsUpRequest(item.sn ?: "", item.userInfo?.userId, item.poiType ?: "", item.infoId ?: "")
        // The fail lambda drops message and code, so the callback only learns that the request
        // failed.
        post("/roadinfo/thumbsup", request, BaseData::class.java, { _, _ -> callback.onThumbsUpFail() }) {
            callback.onThumbsUpSuccess()
        }
    }

    /**
     * The events along a route, path being its points.
     */
    fun getNaviInformation(path: List<MogoLatLng>, callback: NaviCallback) {
        post("/navi/information", mapOf("points" to path), NaviResult::class.java, callback::onFail, callback::onSuccess)
    }

    /**
     * The road line from the last query's centre to its first result.
     */
    fun getRoadLineData(callback: RoadLineCallback) {
        val start = lastCenter
        val end = lastFirst
        // Even this local failure goes through mainHandler, so it arrives asynchronously like a
        // server reply.
        if (start == null || end == null) {
            mainHandler.post { callback.onFail("no road condition queried yet", -1) }
            return
        }
        getLine(lineInfo(start.lat, start.lon, end.lat, end.lon), callback)
    }

    /**
     * The road line of the route that the host's navi calculated, from its first to its last point.
     */
    fun getNaviRoadLineInfo(callback: RoadLineCallback) {
        val path = TanluServiceManager.getMapService().getNavi(context).calculatedPathPos
        // A one-point path passes this check and asks for a line from that point to itself.
        if (path.isNullOrEmpty()) {
            mainHandler.post { callback.onFail("no calculated route", -1) }
            return
        }
        getLine(lineInfo(path.first().lat, path.first().lng, path.last().lat, path.last().lng), callback)
    }

    /**
     * Coordinates travel as strings, e.g. 39.9087 becomes "39.9087".
     */
    private fun lineInfo(fromLat: Double, fromLon: Double, toLat: Double, toLon: Double) = NaviLatLngInfo().apply {
        FromPoiLatitude = fromLat.toString()
        FromPoiLongitude = fromLon.toString()
        ToPoiLatitude = toLat.toString()
        ToPoiLongitude = toLon.toString()
    }

    private fun getLine(info: NaviLatLngInfo, callback: RoadLineCallback) {
        val body = mapOf("start" to info.fromStart(), "end" to info.toEnd())
        post("/roadline", body, PathLineResult::class.java, callback::onFail, callback::onSuccess)
    }

    /**
     * Reports the event id as wrong (or gone); the server no longer returns it.
     */
    fun uploadDeleteErrorDataInfo(id: String, poiType: String, updateType: String, callback: UploadShareCallback) {
        val body = mapOf("id" to id, "poiType" to poiType, "updateType" to updateType)
        post("/roadinfo/report", body, BaseData::class.java, callback::onFail, callback::onSuccess)
    }

    private fun <T : BaseData> post(
        path: String, body: Any, type: Class<T>, fail: (String, Int) -> Unit, success: (T) -> Unit
    ) {
        // The property is read on every request, so changing it redirects the next call; the path,
        // e.g. /roadline, is appended to that base.
        val url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + path
        val request = Request.Builder().url(url).post(gson.toJson(body).toRequestBody(JSON)).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { fail(e.toString(), -1) }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response even when parsing throws; an absent or empty body and
                // malformed JSON all end as null.
                val result = response.use {
                    try {
                        gson.fromJson(it.body?.string(), type)
                    } catch (e: RuntimeException) {
                        null
                    }
                }
                mainHandler.post {
                    // An HTTP 200 with an empty body fails as "HTTP 200" with code 200; a parsed
                    // reply with code 3 fails with its message and 3; only code 0 reaches success.
                    when {
                        result == null -> fail("HTTP ${response.code}", response.code)
                        result.code != 0 -> fail(result.message ?: "", result.code)
                        else -> success(result)
                    }
                }
            }
        })
    }

    companion object {
        const val SERVER_PROPERTY = "tanlu.server"
        const val DEFAULT_SERVER = "http://127.0.0.1:8090"
        private const val SEARCH_SIZE = 20
        private val JSON = "application/json; charset=utf-8".toMediaType()
        /**
         * Shared by every instance, so all requests go through one client and its connection pool.
         */
        private val gson = Gson()
        private val client = OkHttpClient()
    }
}
