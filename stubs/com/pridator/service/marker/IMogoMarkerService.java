/* Stand-in for the host launcher's API (the real host can't be had): only what the module calls. */
package com.pridator.service.marker;

import com.pridator.map.marker.IMogoMarker;
import com.pridator.module.common.entity.MarkerShowEntity;

public interface IMogoMarkerService {
    IMogoMarker drawMarker(MarkerShowEntity entity);
}
