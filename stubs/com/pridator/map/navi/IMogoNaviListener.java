/* Stand-in for the host's map API (the real host can't be had): only what the module calls. */
package com.pridator.map.navi;

public interface IMogoNaviListener {
    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onNaviInfoUpdate(MogoNaviInfo naviinfo);

    void onStartNavi();

    void onStopNavi();

    void onCalculateSuccess();

    void onoCalculateFailed();

    void onUpdateTraffic(MogoTraffic traffic);
}
