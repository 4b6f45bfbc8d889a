/*
 * Keeps one process-wide set of platform service references in static fields, filled by init and
 * handed out by static getters. init resolves the service-API aggregate through an ARouter route
 * and takes most services from it, gets the chat provider from a separate route, and then gets POI
 * search and the location client from the map service. init must run before any getter is used,
 * because nothing here creates a service on demand.
 */
package com.pridator.module.tanlu.fragment;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pridator.map.location.IMogoLocationClient;
import com.pridator.map.search.poisearch.IMogoPoiSearch;
import com.pridator.map.search.poisearch.query.MogoPoiSearchQuery;
import com.pridator.service.IMogoServiceApis;
import com.pridator.service.analytics.IMogoAnalytics;
import com.pridator.service.datamanager.IMogoDataManager;
import com.pridator.service.intent.IMogoIntentManager;
import com.pridator.service.map.IMogoMapService;
import com.pridator.service.module.IMogoRegisterCenter;
import com.pridator.service.statusmanager.IMogoStatusManager;
import com.pridator.service.windowview.IMogoTopViewManager;
import com.zhidao.carchattingprovider.ICarsChattingProvider;

public class TanluServiceManager {

    /**
     * Shared by every caller in the process; each field is null until init runs, and calling init
     * again replaces all of them.
     */
    private static IMogoMapService mMapService;
    private static IMogoPoiSearch mPoiSearch;
    private static IMogoLocationClient mLocationClient;
    private static IMogoDataManager mDataManager;
    private static IMogoServiceApis mServiceApis;
    private static IMogoStatusManager mIMogoStatusManager;
    private static IMogoAnalytics mAnalytics;
    private static IMogoIntentManager mogoIntentManager;
    private static IMogoRegisterCenter mogoRegisterCenter;
    private static ICarsChattingProvider mCarsChattingProvider;
    private static IMogoTopViewManager mIMogoTopViewManager;

    public static void init(Context context) {
        // navigation returns Object, so it is cast to the aggregate interface; every other service
        // except the chat provider comes from this one object.
        mServiceApis = (IMogoServiceApis) ARouter.getInstance().build("/mogoservice/apis").navigation(context);
        mMapService = mServiceApis.getMapServiceApi();
        mDataManager = mServiceApis.getDataManagerApi();
        mIMogoStatusManager = mServiceApis.getStatusManagerApi();
        mAnalytics = mServiceApis.getAnalyticsApi();
        mogoIntentManager = mServiceApis.getIntentManagerApi();
        mogoRegisterCenter = mServiceApis.getRegisterCenterApi();
        // The chat provider is looked up by its own route and with no Context, unlike the
        // aggregate above.
        mCarsChattingProvider =
                (ICarsChattingProvider) ARouter.getInstance().build("/callchat/provider").navigation();
        mIMogoTopViewManager = mServiceApis.getTopViewManager();

        // This depends on mMapService having been set a few lines earlier. Each init call builds a
        // new, empty query object for the search client.
        mPoiSearch = mMapService.getPoiSearch(context, new MogoPoiSearchQuery());
        mLocationClient = mMapService.getSingletonLocationClient(context);
    }

    /**
     * Like every getter below, this returns what init stored and returns null if init has not been
     * called yet.
     */
    public static IMogoTopViewManager getIMogoTopViewManager() {
        return mIMogoTopViewManager;
    }

    public static IMogoRegisterCenter getIMogoRegisterCenter() {
        return mogoRegisterCenter;
    }

    public static IMogoMapService getMapService() {
        return mMapService;
    }

    public static IMogoPoiSearch getPoiSearch() {
        return mPoiSearch;
    }

    public static IMogoLocationClient getLocationClient() {
        return mLocationClient;
    }

    public static IMogoAnalytics getAnalytics() {
        return mAnalytics;
    }

    public static IMogoIntentManager getMogoIntentManager() {
        return mogoIntentManager;
    }

    public static IMogoStatusManager getMogoStatusManager() {
        return mIMogoStatusManager;
    }

    public static IMogoDataManager getDataManager() {
        return mDataManager;
    }

    public static IMogoServiceApis getServiceApis() {
        return mServiceApis;
    }

    public static ICarsChattingProvider getCarsChattingProvider (){
        return mCarsChattingProvider;
    }

}
