/* Stand-in for the host's map API (the real host can't be had): only what the module calls. */
package com.pridator.map.marker.anim;

public interface OnMarkerAnimationListener {
    void onAnimStart();

    void onAnimEnd();
}
