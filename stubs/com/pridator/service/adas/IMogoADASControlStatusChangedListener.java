/* Stand-in for the host launcher's API (the real host can't be had): only what the module calls. */
package com.pridator.service.adas;

import com.pridator.map.uicontroller.EnumMapUI;

public interface IMogoADASControlStatusChangedListener {
    void onCarStatusChanged(boolean isCar);

    void onMapUiModeChanged(EnumMapUI mapUI);
}
