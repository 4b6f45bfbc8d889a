/* Stand-in for the host launcher's API (the real host can't be had): only what the module calls. */
package com.pridator.service.map;

import android.content.Context;

import com.pridator.map.location.IMogoLocationClient;
import com.pridator.map.marker.IMogoMarkerManager;
import com.pridator.map.navi.IMogoNavi;
import com.pridator.map.search.geo.IMogoGeoSearch;
import com.pridator.map.search.poisearch.IMogoPoiSearch;
import com.pridator.map.search.poisearch.query.MogoPoiSearchQuery;
import com.pridator.map.uicontroller.IMogoMapUIController;

public interface IMogoMapService {
    IMogoPoiSearch getPoiSearch(Context context, MogoPoiSearchQuery query);

    IMogoLocationClient getSingletonLocationClient(Context context);

    IMogoMarkerManager getMarkerManager(Context context);

    IMogoMapUIController getMapUIController();

    IMogoGeoSearch getGeoSearch(Context context);

    IMogoNavi getNavi(Context context);
}
