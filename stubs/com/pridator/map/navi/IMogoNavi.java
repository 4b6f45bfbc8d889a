/* Stand-in for the host's map API (the real host can't be had): only what the module calls. */
package com.pridator.map.navi;

import com.pridator.map.MogoLatLng;

import java.util.List;

public interface IMogoNavi {
    /** The points of the route that the navi calculated last. */
    List<MogoLatLng> getCalculatedPathPos();
}
