/* Stand-in for the host's map API (the real host can't be had): only what the module calls. */
package com.pridator.map.search.geo;

public interface IMogoGeoSearchListener {
    void onRegeocodeSearched(MogoRegeocodeResult regeocodeResult);

    void onGeocodeSearched(MogoGeocodeResult geocodeResult);
}
