/* Stand-in for the host's map API (the real host can't be had): only what the module calls. */
package com.pridator.map.search.poisearch;

public interface IMogoPoiSearch {
    void setPoiSearchListener(IMogoPoiSearchListener listener);

    void searchPOIAsyn();
}
