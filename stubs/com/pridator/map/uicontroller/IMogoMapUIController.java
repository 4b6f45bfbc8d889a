/* Stand-in for the host's map API (the real host can't be had): only what the module calls. */
package com.pridator.map.uicontroller;

import android.graphics.Rect;

import com.pridator.map.MogoLatLng;

import java.util.List;

public interface IMogoMapUIController {
    void moveToCenter(MogoLatLng latLng);

    void showBounds(String owner, MogoLatLng center, List<MogoLatLng> points, Rect padding, boolean animate);
}
