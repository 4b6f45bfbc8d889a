/* Stand-in for the host's map API (the real host can't be had): only what the module calls. */
package com.pridator.map.marker;

import android.view.animation.Interpolator;

import com.pridator.map.marker.anim.OnMarkerAnimationListener;

public interface IMogoMarker {
    Object getObject();

    boolean isDestroyed();

    void setClickable(boolean clickable);

    void startScaleAnimation(float fromX, float toX, float fromY, float toY, long duration,
                             Interpolator interpolator, OnMarkerAnimationListener listener);

    void startScaleAnimationWithAlpha(float fromX, float toX, float fromY, float toY, float fromAlpha, float toAlpha,
                                      long duration, Interpolator interpolator, OnMarkerAnimationListener listener);

    void startJumpAnimation(float height, long duration, Interpolator interpolator, OnMarkerAnimationListener listener);
}
