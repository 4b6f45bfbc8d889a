/* Stand-in for the host launcher's API (the real host can't be had): only what the module calls. */
package com.pridator.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.pridator.service.adas.IMogoADASController;
import com.pridator.service.analytics.IMogoAnalytics;
import com.pridator.service.datamanager.IMogoDataManager;
import com.pridator.service.intent.IMogoIntentManager;
import com.pridator.service.map.IMogoMapService;
import com.pridator.service.marker.IMogoMarkerService;
import com.pridator.service.module.IMogoActionManager;
import com.pridator.service.module.IMogoRegisterCenter;
import com.pridator.service.statusmanager.IMogoStatusManager;
import com.pridator.service.windowview.IMogoTopViewManager;

public interface IMogoServiceApis extends IProvider {
    IMogoMapService getMapServiceApi();

    IMogoDataManager getDataManagerApi();

    IMogoStatusManager getStatusManagerApi();

    IMogoAnalytics getAnalyticsApi();

    IMogoIntentManager getIntentManagerApi();

    IMogoRegisterCenter getRegisterCenterApi();

    IMogoTopViewManager getTopViewManager();

    IMogoActionManager getActionManagerApi();

    IMogoADASController getAdasControllerApi();

    IMogoMarkerService getMarkerService();
}
