/* Stand-in for the host's map API (the real host can't be had): only what the module calls. */
package com.pridator.map.search.poisearch;

import com.pridator.map.search.geo.MogoPoiItem;

public interface IMogoPoiSearchListener {
    void onPoiSearched(MogoPoiResult poiResult, int rCode);

    void onPoiItemSearched(MogoPoiItem mogoPoiItem, int resultCode);
}
