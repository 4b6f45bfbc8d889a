/* Stand-in for the host launcher's API (the real host can't be had): only what the module calls. */
package com.pridator.service.module;

import com.pridator.map.marker.IMogoMarkerClickListener;
import com.pridator.map.navi.IMogoNaviListener;
import com.pridator.service.adas.IMogoADASControlStatusChangedListener;

public interface IMogoRegisterCenter {
    void registerMogoModuleLifecycle(String key, IMogoModuleLifecycle lifecycle);

    void registerMogoNaviListener(String key, IMogoNaviListener listener);

    void unregisterMogoNaviListener(String key);

    void registerMogoMarkerClickListener(String key, IMogoMarkerClickListener listener);

    void registerADASControlStatusChangedListener(String key, IMogoADASControlStatusChangedListener listener);
}
