/* Stand-in for the host's map API (the real host can't be had): only what the module calls. */
package com.pridator.map.marker;

public interface IMogoMarkerClickListener {
    boolean onMarkerClicked(IMogoMarker marker);
}
