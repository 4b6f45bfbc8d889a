/*
 * Replacement for the road-condition server (the real one can't be had): a small HTTP server on 127.0.0.1 over
 * the shared road events in road-events.json. It filters by poi type and distance, matches place names, counts
 * likes, removes reported events, finds events along a path and draws a road between two points.
 * Run alone: mvn compile exec:java -Dexec.mainClass=roadserver.RoadConditionServerKt [-Dexec.arguments=PORT]
 */
package roadserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

class Point(val lat: Double, val lon: Double)

class Item(val url: String?, val thumbnail: String?)

class UserInfo(val sn: String?, val userId: String?, val userName: String?, val userHead: String?)

class Event(
    val infoId: String, val sn: String, val poiType: String, val addr: String, val cityName: String,
    val cityCode: String, val fileType: Double, val items: List<Item>, val location: Point,
    val userInfo: UserInfo, val generateTime: Long, var likes: Int, var distance: Double
)

class RoadConditionServer(port: Int = 0) {
    private val gson = Gson()
    val events: MutableList<Event> = javaClass.getResourceAsStream("/roadserver/road-events.json")!!.use {
        gson.fromJson(InputStreamReader(it, Charsets.UTF_8), object : TypeToken<MutableList<Event>>() {}.type)
    }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        handle("/roadinfo/query") { body, _ ->
            val center = point(body["location"].asJsonObject)
            val types = body["poiTypes"].asJsonArray.map { it.asString }
            data(nearestFirst(events.filter { types.isEmpty() || it.poiType in types }, center).filter { it.distance <= RADIUS })
        }
        handle("/roadinfo/search") { body, query ->
            val place = body["address"].asString
            val type = query.removePrefix("poiType=")
            val found = events.filter { (type.isEmpty() || it.poiType == type) && matches(it, place, body["cityId"].asString) }
            data(nearestFirst(found, point(body["center"].asJsonObject)).take(body["size"].asInt))
        }
        handle("/roadinfo/thumbsup") { body, _ ->
            find(body["infoId"].asString)?.let { it.likes++; reply("likes: ${it.likes}") } ?: unknown()
        }
        handle("/roadinfo/report") { body, _ ->
            find(body["id"].asString)?.let { events.remove(it); reply("removed") } ?: unknown()
        }
        handle("/navi/information") { body, _ ->
            val path = gson.fromJson(body["points"], Array<JsonObject>::class.java).map { Point(it["lat"].asDouble, it["lng"].asDouble) }
            val near = events.filter { e -> path.any { distance(it, e.location) <= ROUTE_WIDTH } }
            reply(result = mapOf("informations" to nearestFirst(near, path.first()).map(::information)))
        }
        handle("/roadline") { body, _ ->
            val start = point(body["start"].asJsonObject)
            val end = point(body["end"].asJsonObject)
            val steps = max(1, (distance(start, end) / LINE_STEP).toInt())
            reply(result = mapOf("pointList" to (0..steps).map {
                Point(start.lat + (end.lat - start.lat) * it / steps, start.lon + (end.lon - start.lon) * it / steps)
            }))
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(path: String, answer: (JsonObject, String) -> Map<String, Any?>) {
        server.createContext(path) { exchange: HttpExchange ->
            val reply = try {
                val body = gson.fromJson(exchange.requestBody.readBytes().toString(Charsets.UTF_8), JsonObject::class.java)
                synchronized(events) { answer(body, exchange.requestURI.rawQuery?.let { java.net.URLDecoder.decode(it, "UTF-8") } ?: "") }
            } catch (e: RuntimeException) {
                mapOf("code" to 400, "message" to "bad request: $e")
            }
            val bytes = gson.toJson(reply).toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    /** The events with their distance from the centre, nearest first. */
    private fun nearestFirst(found: List<Event>, center: Point): List<Event> {
        found.forEach { it.distance = distance(center, it.location) }
        return found.sortedBy { it.distance }
    }

    private fun data(found: List<Event>) = mapOf("code" to 0, "data" to found)

    /** The place names the event's city and a part of its address, or only a part of an address in the current city. */
    private fun matches(event: Event, place: String, cityId: String): Boolean {
        val rest = place.removePrefix(event.cityName)
        return if (rest != place) rest.isEmpty() || event.addr.contains(rest)
        else event.cityCode == cityId && place.isNotEmpty() && event.addr.contains(place)
    }

    private fun find(infoId: String) = events.firstOrNull { it.infoId == infoId }

    private fun reply(message: String = "ok", result: Any? = null) = mapOf("code" to 0, "message" to message, "result" to result)

    private fun unknown() = mapOf("code" to 404, "message" to "unknown infoId")

    private fun point(json: JsonObject) = Point(json["lat"].asDouble, json["lon"].asDouble)

    private fun information(e: Event) = mapOf(
        "addr" to e.addr, "cityName" to e.cityName, "distance" to e.distance, "type" to e.fileType,
        "items" to e.items, "lat" to e.location.lat, "lon" to e.location.lon,
        "headImgUrl" to e.userInfo.userHead, "nickName" to e.userInfo.userName
    )

    companion object {
        /** Metres around the centre that a nearby query covers. */
        const val RADIUS = 5000.0
        /** Metres from a route's points within which an event lies along it. */
        const val ROUTE_WIDTH = 500.0
        /** Metres between two points of a road line. */
        const val LINE_STEP = 100.0

        /** Great-circle distance in metres. */
        fun distance(a: Point, b: Point): Double {
            val dLat = Math.toRadians(b.lat - a.lat)
            val dLon = Math.toRadians(b.lon - a.lon)
            val h = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(a.lat)) * cos(Math.toRadians(b.lat)) * sin(dLon / 2) * sin(dLon / 2)
            return 2 * 6371000 * asin(sqrt(h))
        }
    }
}

fun main(args: Array<String>) {
    val server = RoadConditionServer(args.firstOrNull()?.toInt() ?: 8090).start()
    println("road-condition server at ${server.url}; run the module with -Dtanlu.server=${server.url}")
}
