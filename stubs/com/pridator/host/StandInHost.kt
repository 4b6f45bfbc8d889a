/*
 * Stand-in for the host launcher that loads the module (the real one, with its map, voice assistant, car-to-car
 * chat and top view, can't be had). Plain: it hands the module its services through the real ARouter and keeps
 * what the module asked of it, so that a run can show it and deliver a marker click, an intent, an action, a
 * spoken command, a map mode or a data change back to what the module registered.
 */
package com.pridator.host

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.pridator.map.MogoLatLng
import com.pridator.map.location.IMogoLocationClient
import com.pridator.map.location.MogoLocation
import com.pridator.map.marker.IMogoMarker
import com.pridator.map.marker.IMogoMarkerClickListener
import com.pridator.map.marker.IMogoMarkerManager
import com.pridator.map.marker.MogoMarkerOptions
import com.pridator.map.marker.anim.OnMarkerAnimationListener
import com.pridator.map.navi.IMogoNavi
import com.pridator.map.navi.IMogoNaviListener
import com.pridator.map.search.geo.IMogoGeoSearch
import com.pridator.map.search.geo.IMogoGeoSearchListener
import com.pridator.map.search.poisearch.IMogoPoiSearch
import com.pridator.map.search.poisearch.IMogoPoiSearchListener
import com.pridator.map.search.poisearch.MogoPoiResult
import com.pridator.map.search.poisearch.query.MogoPoiSearchQuery
import com.pridator.map.uicontroller.IMogoMapUIController
import com.pridator.module.common.entity.MarkerShowEntity
import com.pridator.service.IMogoServiceApis
import com.pridator.service.adas.IMogoADASControlStatusChangedListener
import com.pridator.service.adas.IMogoADASController
import com.pridator.service.analytics.IMogoAnalytics
import com.pridator.service.datamanager.IMogoDataChangedListener
import com.pridator.service.datamanager.IMogoDataManager
import com.pridator.service.imageloader.IMogoImageloader
import com.pridator.service.imageloader.MogoImageView
import com.pridator.service.intent.IMogoIntentListener
import com.pridator.service.intent.IMogoIntentManager
import com.pridator.service.map.IMogoMapService
import com.pridator.service.marker.IMogoMarkerService
import com.pridator.service.module.IMogoActionListener
import com.pridator.service.module.IMogoActionManager
import com.pridator.service.module.IMogoModuleLifecycle
import com.pridator.service.module.IMogoRegisterCenter
import com.pridator.service.module.MogoAction
import com.pridator.service.statusmanager.IMogoStatusManager
import com.pridator.service.windowview.IMogoTopViewManager
import com.pridator.service.windowview.IMogoTopViewStatusListener
import com.pridator.utils.TipToast
import com.zhidao.carchattingprovider.ICarsChattingProvider
import com.zhidao.carchattingprovider.MogoDriverInfo

/** A marker on the stand-in map: it keeps its entity or options; animations end at once. */
class StandInMarker(private val obj: Any?) : IMogoMarker {
    var destroyed = false
    var canBeClicked = true
    var animations = 0

    override fun getObject() = obj
    override fun isDestroyed() = destroyed
    override fun setClickable(clickable: Boolean) {
        canBeClicked = clickable
    }

    /**
     * Whatever the duration and interpolator, onAnimStart and onAnimEnd both run at once on the
     * calling thread, where an animated map marker ends only after its duration; the counter
     * records only how many animations were asked for.
     */
    private fun animate(listener: OnMarkerAnimationListener?) {
        animations++
        listener?.onAnimStart()
        listener?.onAnimEnd()
    }

    override fun startScaleAnimation(fromX: Float, toX: Float, fromY: Float, toY: Float, duration: Long,
                                     interpolator: Interpolator?, listener: OnMarkerAnimationListener?) = animate(listener)

    override fun startScaleAnimationWithAlpha(fromX: Float, toX: Float, fromY: Float, toY: Float, fromAlpha: Float,
                                              toAlpha: Float, duration: Long, interpolator: Interpolator?,
                                              listener: OnMarkerAnimationListener?) = animate(listener)

    override fun startJumpAnimation(height: Float, duration: Long, interpolator: Interpolator?,
                                    listener: OnMarkerAnimationListener?) = animate(listener)
}

/** A route line drawn on the stand-in map. */
class RouteWay(val start: MogoLatLng, val end: MogoLatLng, val passedBy: List<MogoLatLng>)

/** What ARouter hands out at /mogoservice/apis, /callchat/provider and /imageloader/api. */
class StandInHostProvider : IMogoServiceApis by StandInHost, ICarsChattingProvider by StandInHost,
    IMogoImageloader by StandInHost {
    override fun init(context: Context?) {}
}

object StandInHost : IMogoServiceApis, IMogoMapService, IMogoRegisterCenter, IMogoTopViewManager,
    IMogoIntentManager, IMogoActionManager, IMogoStatusManager, IMogoAnalytics, IMogoDataManager,
    IMogoADASController, IMogoMarkerService, IMogoMarkerManager, IMogoMapUIController, IMogoLocationClient,
    IMogoGeoSearch, IMogoNavi, ICarsChattingProvider, IMogoImageloader {

    lateinit var activity: Activity
    private var routed = false
    private val main = Handler(Looper.getMainLooper())

    val topViews = linkedMapOf<View, IMogoTopViewStatusListener>()
    val lifecycles = linkedMapOf<String, IMogoModuleLifecycle>()
    val naviListeners = linkedMapOf<String, IMogoNaviListener>()
    val markerClickListeners = linkedMapOf<String, IMogoMarkerClickListener>()
    val adasListeners = linkedMapOf<String, IMogoADASControlStatusChangedListener>()
    val dataListeners = linkedMapOf<String, IMogoDataChangedListener>()
    val intentListeners = linkedMapOf<String, MutableList<IMogoIntentListener>>()
    val actionListeners = linkedMapOf<String, MutableList<IMogoActionListener>>()
    val tracked = mutableListOf<Pair<String, Map<String, Any>?>>()
    /** Drawn from the main and the work thread. */
    val markers = java.util.concurrent.CopyOnWriteArrayList<StandInMarker>()
    val routeWays = mutableListOf<RouteWay>()
    val bounds = mutableListOf<List<MogoLatLng>>()
    val poiQueries = mutableListOf<MogoPoiSearchQuery>()
    val calls = mutableListOf<MogoDriverInfo>()
    val driverCards = mutableListOf<MogoDriverInfo>()
    val images = mutableListOf<String?>()
    val online = mutableSetOf<String>()
    var mainPageOnResume = true
    var uploading = false
    var adasClosed = false
    var canCall = true
    var center: MogoLatLng? = null
    var route: List<MogoLatLng> = emptyList()
    var location = home()
    var geoListener: IMogoGeoSearchListener? = null
    /** What the next POI search finds, with its result code (1000: success). */
    var poiResult: MogoPoiResult? = null
    var poiCode = 1000

    private fun home() = MogoLocation(39.9087, 116.3975, "010", "北京市", "北京市东城区天安门广场")

    /** Resets everything kept and hands the services out through ARouter; the module's start comes next. */
    fun install(activity: Activity) {
        this.activity = activity
        listOf(topViews, lifecycles, naviListeners, markerClickListeners, adasListeners, dataListeners,
            intentListeners, actionListeners).forEach { it.clear() }
        listOf(tracked, markers, routeWays, bounds, poiQueries, calls, driverCards, images, online).forEach { it.clear() }
        mainPageOnResume = true; uploading = false; adasClosed = false; canCall = true; center = null
        route = emptyList(); location = home()
        geoListener = null; poiResult = null; poiCode = 1000
        TipToast.init(activity)
        if (!routed) {
            ARouter.init(activity.application)
            // One group a route: ARouter takes a group only when its routes share the group's name.
            listOf("/mogoservice/apis", "/callchat/provider", "/imageloader/api").forEach { path ->
                ARouter.getInstance().addRouteGroup { atlas ->
                    atlas[path] = RouteMeta.build(RouteType.PROVIDER, StandInHostProvider::class.java, path,
                        path.split("/")[1], null, -1, Int.MIN_VALUE)
                }
            }
            routed = true
        }
    }

    // What the driver or the map does: delivered to what the module registered.
    fun clickMarker(marker: IMogoMarker) = markerClickListeners.values.forEach { it.onMarkerClicked(marker) }
    fun deliverIntent(intentStr: String, intent: Intent) = intentListeners[intentStr]?.forEach { it.onIntent(intentStr, intent) }
    fun act(action: MogoAction) = actionListeners.values.flatten().forEach { it.onActionDone(action) }
    fun changeMapUiMode(mode: com.pridator.map.uicontroller.EnumMapUI) = adasListeners.values.forEach { it.onMapUiModeChanged(mode) }
    fun changeData(data: Any?) = dataListeners.values.forEach { it.onDataSetChanged(data) }
    fun release() = lifecycles.values.forEach { it.releaseAction() }

    override fun init(context: Context?) {}

    // IMogoServiceApis and IMogoMapService: every service is this stand-in.
    override fun getMapServiceApi() = this
    override fun getDataManagerApi() = this
    override fun getStatusManagerApi() = this
    override fun getAnalyticsApi() = this
    override fun getIntentManagerApi() = this
    override fun getRegisterCenterApi() = this
    override fun getTopViewManager() = this
    override fun getActionManagerApi() = this
    override fun getAdasControllerApi() = this
    override fun getMarkerService() = this
    override fun getSingletonLocationClient(context: Context?) = this
    override fun getMarkerManager(context: Context?) = this
    override fun getMapUIController() = this
    override fun getGeoSearch(context: Context?) = this
    override fun getNavi(context: Context?) = this
    override fun getPoiSearch(context: Context?, query: MogoPoiSearchQuery) = object : IMogoPoiSearch {
        var listener: IMogoPoiSearchListener? = null
        override fun setPoiSearchListener(listener: IMogoPoiSearchListener?) {
            this.listener = listener
        }

        override fun searchPOIAsyn() {
            poiQueries.add(query)
            val result = poiResult
            val code = poiCode
            main.post { listener?.onPoiSearched(result, code) }
        }
    }

    override fun registerMogoModuleLifecycle(key: String, lifecycle: IMogoModuleLifecycle) {
        lifecycles[key] = lifecycle
    }

    override fun registerMogoNaviListener(key: String, listener: IMogoNaviListener) {
        naviListeners[key] = listener
    }

    override fun unregisterMogoNaviListener(key: String) {
        naviListeners.remove(key)
    }

    override fun registerMogoMarkerClickListener(key: String, listener: IMogoMarkerClickListener) {
        markerClickListeners[key] = listener
    }

    override fun registerADASControlStatusChangedListener(key: String, listener: IMogoADASControlStatusChangedListener) {
        adasListeners[key] = listener
    }

    override fun isViewAdded(view: View) = topViews.containsKey(view)

    override fun addView(view: View, params: ViewGroup.LayoutParams, listener: IMogoTopViewStatusListener) {
        topViews[view] = listener
        listener.beforeViewAddAnim(view)
        activity.findViewById<ViewGroup>(android.R.id.content).addView(view, params)
        listener.onViewAdded(view)
    }

    override fun removeView(view: View) {
        val listener = topViews.remove(view) ?: return
        listener.beforeViewRemoveAnim(view)
        (view.parent as? ViewGroup)?.removeView(view)
        listener.onViewRemoved(view)
    }

    override fun registerIntentListener(intentStr: String, listener: IMogoIntentListener) {
        intentListeners.getOrPut(intentStr) { mutableListOf() }.add(listener)
    }

    override fun registerActionListener(key: String, listener: IMogoActionListener) {
        actionListeners.getOrPut(key) { mutableListOf() }.add(listener)
    }

    override fun unregisterActionListener(key: String, listener: IMogoActionListener) {
        actionListeners[key]?.remove(listener)
    }

    override fun setUserInteractionStatus(key: String, interacting: Boolean, refresh: Boolean) {}
    override fun isMainPageOnResume() = mainPageOnResume
    override fun setUploadingStatus(key: String, uploading: Boolean) {
        this.uploading = uploading
    }

    override fun track(event: String, properties: Map<String, Any>?) {
        tracked.add(event to properties)
    }

    override fun registerDataChangedListener(key: String, listener: IMogoDataChangedListener) {
        dataListeners[key] = listener
    }

    override fun closeADAS() {
        adasClosed = true
    }

    override fun drawMarker(entity: MarkerShowEntity) = StandInMarker(entity).also { markers.add(it) }

    override fun addMarker(owner: String, options: MogoMarkerOptions) = StandInMarker(options.`object`).also { markers.add(it) }

    override fun removeMarkers(owner: String) {
        markers.forEach { it.destroyed = true }
        markers.clear()
    }

    override fun addRouteWay(context: Context?, start: MogoLatLng, end: MogoLatLng, passedBy: List<MogoLatLng>) {
        routeWays.add(RouteWay(start, end, passedBy))
    }

    override fun moveToCenter(latLng: MogoLatLng) {
        center = latLng
    }

    override fun showBounds(owner: String, center: MogoLatLng?, points: List<MogoLatLng>, padding: Rect, animate: Boolean) {
        bounds.add(points)
    }

    override fun getLastKnowLocation() = location

    override fun setGeoSearchListener(listener: IMogoGeoSearchListener?) {
        geoListener = listener
    }

    override fun getCalculatedPathPos() = route

    override fun isCanCall(context: Context?) = canCall
    override fun isOnline(sn: String, context: Context?) = sn in online
    override fun callChatting(driver: MogoDriverInfo, lat: Double, lon: Double) {
        calls.add(driver)
    }

    override fun showUserWindow(owner: String, driver: MogoDriverInfo, context: Context?) {
        driverCards.add(driver)
    }

    override fun displayImage(url: String?, view: MogoImageView) {
        images.add(url)
        Glide.with(view).load(url).into(view)
    }
}
