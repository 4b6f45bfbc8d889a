/*
 * Shows road-condition reports as a floating card with a vertically paged list, and mirrors them
 * as markers on the map. Voice intents arrive through mogoIntentListener and realShare, and
 * VoiceCmdData events through EventBus; both reach onSearchRoadInfo, which queries TanluModelData.
 * Results land in markerExploreWayList, the state shared by the card adapter, marker drawing, map
 * bounds and up/down paging. Clicking a road-condition marker adds the card to the top view
 * manager with a 30-second self-hide timer, and removing it releases the navi, voice and action
 * listeners. The view also reacts to share results, upload-failure dialogs and route-line pushes.
 * initWindow must run once before anything else, since it registers with EventBus and creates
 * every service reference and view.
 */
package com.pridator.module.tanlu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pridator.commons.data.BaseData;
import com.pridator.commons.voice.AIAssist;
import com.pridator.commons.voice.IMogoVoiceCmdCallBack;
import com.pridator.map.MogoLatLng;
import com.pridator.map.location.MogoLocation;
import com.pridator.map.marker.IMogoMarker;
import com.pridator.map.marker.IMogoMarkerClickListener;
import com.pridator.map.marker.IMogoMarkerManager;
import com.pridator.map.marker.MogoMarkerOptions;
import com.pridator.map.marker.anim.OnMarkerAnimationListener;
import com.pridator.map.navi.IMogoNaviListener;
import com.pridator.map.navi.MogoNaviInfo;
import com.pridator.map.navi.MogoTraffic;
import com.pridator.map.search.geo.IMogoGeoSearch;
import com.pridator.map.search.geo.IMogoGeoSearchListener;
import com.pridator.map.search.geo.MogoGeocodeAddress;
import com.pridator.map.search.geo.MogoGeocodeResult;
import com.pridator.map.search.geo.MogoPoiItem;
import com.pridator.map.search.geo.MogoRegeocodeResult;
import com.pridator.map.search.poisearch.IMogoPoiSearch;
import com.pridator.map.search.poisearch.IMogoPoiSearchListener;
import com.pridator.map.search.poisearch.MogoPoiResult;
import com.pridator.map.search.poisearch.query.MogoPoiSearchQuery;
import com.pridator.map.uicontroller.IMogoMapUIController;
import com.pridator.module.common.entity.MarkerExploreWay;
import com.pridator.module.common.entity.MarkerExploreWayItem;
import com.pridator.module.common.entity.MarkerLocation;
import com.pridator.module.common.entity.MarkerShowEntity;
import com.pridator.module.common.entity.MarkerUserInfo;
import com.pridator.module.tanlu.R;
import com.pridator.module.tanlu.callback.DataSetChangedAdapter;
import com.pridator.module.tanlu.callback.NaviCallback;
import com.pridator.module.tanlu.callback.RoadInfoCallback;
import com.pridator.module.tanlu.callback.RoadLineCallback;
import com.pridator.module.tanlu.callback.UploadShareCallback;
import com.pridator.module.tanlu.constant.TanluConstants;
import com.pridator.module.tanlu.fragment.recycler.TanluSlideAdapterNew;
import com.pridator.module.tanlu.model.Center;
import com.pridator.module.tanlu.model.Information;
import com.pridator.module.tanlu.model.Items;
import com.pridator.module.tanlu.model.NaviResult;
import com.pridator.module.tanlu.model.PathLineResult;
import com.pridator.module.tanlu.model.TanluModelData;
import com.pridator.module.tanlu.model.VoiceCmdData;
import com.pridator.module.tanlu.model.event.CloseWindowInfo;
import com.pridator.module.tanlu.model.event.ControlClickUpInfo;
import com.pridator.module.tanlu.model.event.DataErrorInfo;
import com.pridator.module.tanlu.model.event.GetInfoError;
import com.pridator.module.tanlu.model.event.MarkerInfo;
import com.pridator.module.tanlu.model.event.PushTypeInfo;
import com.pridator.module.tanlu.model.event.StartPlayInfo;
import com.pridator.module.tanlu.model.event.VoiceControlUpInfo;
import com.pridator.module.tanlu.util.Utils;
import com.pridator.module.tanlu.video.VideoInitKt;
import com.pridator.module.tanlu.view.NetErrorDialog;
import com.pridator.module.tanlu.view.UploadFailedDialog;
import com.pridator.service.adas.IMogoADASController;
import com.pridator.service.analytics.IMogoAnalytics;
import com.pridator.service.datamanager.IMogoDataChangedListener;
import com.pridator.service.imageloader.IMogoImageloader;
import com.pridator.service.intent.IMogoIntentListener;
import com.pridator.service.intent.IMogoIntentManager;
import com.pridator.service.module.IMogoActionListener;
import com.pridator.service.module.IMogoActionManager;
import com.pridator.service.module.IMogoModuleLifecycle;
import com.pridator.service.module.IMogoRegisterCenter;
import com.pridator.service.module.MogoAction;
import com.pridator.service.statusmanager.IMogoStatusManager;
import com.pridator.service.windowview.IMogoTopViewStatusListener;
import com.pridator.utils.NetworkUtils;
import com.pridator.utils.TipDrawable;
import com.pridator.utils.TipToast;
import com.pridator.utils.WorkThreadHandler;
import com.pridator.utils.logger.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * The class's own onMarkerClicked returns true and does nothing. Real marker clicks are handled by
 * the anonymous listener that initMap registers under CARD_TYPE_ROAD_CONDITION. Several other
 * interface methods here have empty bodies.
 */
public class TanluListWindow extends RelativeLayout implements IMogoMarkerClickListener, IMogoPoiSearchListener,
        View.OnClickListener, IMogoModuleLifecycle, IMogoDataChangedListener, IMogoGeoSearchListener {
    private static final String TAG = "TanluListWindow";
    /**
     * One key ties this card's registrations together: register center, action manager, status
     * manager, marker owner and marker type. Because markers are drawn with this owner and type,
     * removeMarkers with the same key clears all of them at once.
     */
    private static final String CARD_TYPE_ROAD_CONDITION = "CARD_TYPE_ROAD_CONDITION";

    /**
     * Each constructor stores the context it receives. Nothing is inflated or registered until
     * initWindow.
     */
    private Context mContext;

    /**
     * Set in initInterface and used by initMap, onViewAdded and releaseAction. initViews also
     * passes it to the adapter, so initInterface must run first.
     */
    private IMogoRegisterCenter mMogoRegisterCenter;

    /**
     * Used to clear this card's markers, add navigation markers and draw route lines. Many marker
     * draws go through the marker service of TanluServiceManager rather than this manager.
     */
    private IMogoMarkerManager mMarkerManager;
    private IMogoGeoSearch mIMogoGeoSearch;

    //视频列表recyclerview
    private RecyclerView mLoopRecyclerView;

    //视频列表适配器
    private TanluSlideAdapterNew mTanluSlideAdapter;

    private IMogoAnalytics mAnalytics;

    private TanluModelData mTanluModelData;

    /**
     * Index of the card currently snapped into view. It is written only when scrolling becomes
     * idle, and reset to 0 whenever a new result set replaces the list. delayPlay and
     * onButtonUpAndDown read it.
     */
    private int mCurrentPosition = 0;

    private IMogoActionManager mActionManager;

    /**
     * The single list that the adapter, the marker bind objects, getMogoList and the paging bounds
     * all read. Most paths clear it and refill it in place; a new list is created only when it is
     * null.
     */
    private List<MarkerExploreWay> markerExploreWayList = new ArrayList<>();

    private Bitmap multiMarkerIcon;

    /**
     * Location words from the last voice query. The geocode and POI callbacks compare it with "附近"
     * to choose the device location over a search result. trackVoiceSearch also reports it, so an
     * intent that leaves it unchanged reports the previous value.
     */
    private String mKeywords;

    private IMogoIntentManager mogoIntentManager;

    private IMogoMapUIController mMapUIController;

    private IMogoImageloader mogoImageloader;

    private IMogoADASController mADASController;
    /**
     * Format string loaded by initStrings and filled by speakSuccessVoice with "1", "2", "3" or
     * "多".
     */
    private String voiceGetInformationTts;
    /**
     * Failure phrases loaded by initStrings. Index 2 is the general failure phrase used after
     * search and query errors.
     */
    private String[] searchFailVoiceStrings;

    // 控制窗口自消失的timer
    private CountDownTimer mHideWindowTimer;
    /**
     * Format string filled with getMathRandom when a custom share succeeds in onMarkerInfo.
     */
    private String voiceShareSuccessTts;

    public TanluListWindow(Context context) {
        super(context);
        this.mContext = context;
    }

    public TanluListWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public TanluListWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    /**
     * The order matters. initInterface and initModelData must come before initViews, because the
     * adapter constructor takes mAnalytics, mTanluModelData, mogoImageloader and
     * mMogoRegisterCenter. initMap needs mMogoRegisterCenter. initStrings must run before any
     * search result can be spoken. initData comes last because it renders into mLoopRecyclerView
     * and mTanluSlideAdapter. EventBus rejects a second registration of the same subscriber, so a
     * second call to this method throws.
     */
    public void initWindow() {
        EventBus.getDefault().register(this);
        initInterface();
        initModelData();
        initViews();
        initMap();
        initStrings();
        initListener();
        initData(DataSetChangedAdapter.getInstance().getData(), markerExploreWayList);
    }

    /**
     * Inflates the card layout into this view and builds a vertical list in which PagerSnapHelper
     * settles each fling on exactly one card. The scroll listener keeps mCurrentPosition equal to
     * the snapped card.
     */
    protected void initViews() {
        LayoutInflater.from(mContext)
                .inflate(R.layout.tanlu_main_media_recycler_new, this);

        VideoInitKt.initVideo();

        mLoopRecyclerView = findViewById(R.id.tanlu_rloop_recycleview);
        mLoopRecyclerView.setHasFixedSize(true);
        mLoopRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mLoopRecyclerView.setLayoutManager(layoutManager);
        mTanluSlideAdapter = new TanluSlideAdapterNew(mContext, mAnalytics, mTanluModelData, mogoImageloader, mMogoRegisterCenter);
        mLoopRecyclerView.setAdapter(mTanluSlideAdapter);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mLoopRecyclerView);
        //添加recycleview滑动监听
        mLoopRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The position is read only at idle, so intermediate positions during a fling
                // never reach delayPlay or paging. For example, after a fling settles on the third
                // card, findFirstVisibleItemPosition gives 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mCurrentPosition = layoutManager.findFirstVisibleItemPosition();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    /**
     * Marks user interaction under TAG with the second flag false. This is the same status call
     * that moveToMarker makes before centring the map.
     */
    private void moveNotFresh() {
        mMogoStatusManager.setUserInteractionStatus(TAG, true, false);
    }

    /**
     * Returns zero or one point. The list is empty, and an error is logged, when the record or its
     * location is null. getNavigationData passes the result to showBounds as the list of points to
     * fit.
     */
    private List<MogoLatLng> getList(final MarkerExploreWay markerExploreWay) {
        List<MogoLatLng> list = new ArrayList<>();
        if (markerExploreWay != null) {
            final MarkerLocation location = markerExploreWay.getLocation();
            if (location != null) {
                Logger.d(TAG, "getList location.getLon() =" + location.getLon() + " >>>location.getLat()=" + location.getLat());
                MogoLatLng mogoLatLng = new MogoLatLng(location.getLat(), location.getLon());
                list.add(mogoLatLng);
            } else {
                Logger.e(TAG, "getList() location == null");
            }
        } else {
            Logger.e(TAG, "getList() markerExploreWay == null");
        }
        return list;
    }

    /**
     * Status manager shared by many calls. Some use the key TAG and others use
     * CARD_TYPE_ROAD_CONDITION, so the two keys set separate interaction states.
     */
    private IMogoStatusManager mMogoStatusManager;

    /**
     * Fetches every service this view uses from TanluServiceManager, plus the image loader through
     * an ARouter path lookup. It registers this view as the card's module lifecycle, as the
     * geocode listener, and as the DataSetChangedAdapter delegate, which is what routes
     * onDataSetChanged here. It must run before initViews and initMap, which use these references.
     */
    private void initInterface() {
        mActionManager = TanluServiceManager.getServiceApis().getActionManagerApi();
        mADASController = TanluServiceManager.getServiceApis().getAdasControllerApi();
        mMarkerManager = TanluServiceManager.getMapService().getMarkerManager(mContext);
        mMapUIController = TanluServiceManager.getMapService().getMapUIController();
        mIMogoGeoSearch = TanluServiceManager.getMapService().getGeoSearch(mContext);
        mogoIntentManager = TanluServiceManager.getMogoIntentManager();
        mMogoStatusManager = TanluServiceManager.getMogoStatusManager();

        mAnalytics = TanluServiceManager.getAnalytics();
        mMogoRegisterCenter = TanluServiceManager.getIMogoRegisterCenter();
        mMogoRegisterCenter.registerMogoModuleLifecycle(CARD_TYPE_ROAD_CONDITION,this);
        mogoImageloader = (IMogoImageloader) ARouter.getInstance().build("/imageloader/api").navigation();
        mIMogoGeoSearch.setGeoSearchListener(this);
        DataSetChangedAdapter.getInstance().setDelegate(this);
    }

    /**
     * Creates the model only once. Later calls keep the same instance that the adapter was built
     * with.
     */
    private void initModelData() {
        if (mTanluModelData == null) {
            mTanluModelData = new TanluModelData(mContext);
        }
    }

    @Override
    public void onRegeocodeSearched(MogoRegeocodeResult regeocodeResult) {
        // 逆地理编码时会回调
        Logger.d(TAG, "onRegeocodeSearched -----> ");
    }

    /**
     * Takes the first geocoded address when there is one, then picks the coordinates and logs
     * them. When the address list is empty or null, it falls back to a keyword POI search, whose
     * answer comes to onPoiSearched. A null result speaks the general failure phrase.
     */
    @Override
    public void onGeocodeSearched(MogoGeocodeResult geocodeResult) {
        Logger.d(TAG, "onGeocodeSearched ------mKeywords =" + mKeywords);
        if (geocodeResult != null) {
            if (geocodeResult.getAddresses() != null && geocodeResult.getAddresses().size() > 0) {
                Logger.d(TAG, "geocodeResult.getAddresses().size() = " + geocodeResult.getAddresses().size());
                MogoGeocodeAddress geocodeAddress = geocodeResult.getAddresses().get(0);
                MogoLatLng latLon = geocodeAddress.getLatlng();
                Double longitude;
                Double latitude;
                // "附近" uses the device's last known location; any other keyword uses the first
                // address's coordinates.
                if (mKeywords.equals("附近")) {
                    Logger.d(TAG, "附近 ----1---");
                    longitude = TanluServiceManager.getLocationClient().getLastKnowLocation().getLongitude();
                    latitude = TanluServiceManager.getLocationClient().getLastKnowLocation().getLatitude();
                } else {
                    Logger.d(TAG, "其他 ---1----");
                    longitude = latLon.lng;
                    latitude = latLon.lat;
                }
                Logger.d(TAG, "geoSearch keywords =" + mKeywords
                        + ">>longitude= " + longitude + "--latitude= " + latitude);
            } else {
                Logger.d(TAG, "onGeocodeSearched ------mKeywords =" + mKeywords);
                //再进行poi搜索
                handlePoi(mKeywords);
            }
        } else {
            Logger.e(TAG, "geocodeResult.getAddresses() == null");
            speakFailVoice(searchFailVoiceStrings[2]);
        }
    }

    /**
     * Kept in a field so that onViewAdded can register the same instance again after releaseAction
     * has unregistered it by key.
     */
    private IMogoNaviListener mNaviListener;

    /**
     * Registers the navigation listener, whose callbacks only log onStartNavi, and the marker
     * click listener that opens the card. Both are registered under CARD_TYPE_ROAD_CONDITION.
     */
    private void initMap() {
        // 设置导航监听事件
        mMogoRegisterCenter.registerMogoNaviListener(CARD_TYPE_ROAD_CONDITION, mNaviListener = new IMogoNaviListener() {
            @Override
            public void onInitNaviFailure() {

            }

            @Override
            public void onInitNaviSuccess() {

            }

            @Override
            public void onNaviInfoUpdate(MogoNaviInfo naviinfo) {
            }

            @Override
            public void onStartNavi() {
                Logger.d(TAG, "onStartNavi ------> ");
            }

            @Override
            public void onStopNavi() {

            }

            @Override
            public void onCalculateSuccess() {

            }

            @Override
            public void onoCalculateFailed() {

            }

            @Override
            public void onUpdateTraffic(MogoTraffic traffic) {

            }
        });
        // 设置marker点击listener
        mMogoRegisterCenter.registerMogoMarkerClickListener(CARD_TYPE_ROAD_CONDITION,new IMogoMarkerClickListener() {
            @Override
            public boolean onMarkerClicked(IMogoMarker marker) {

                // Stops every playing video and sets up the player again, so the previous card's
                // playback does not continue into the new card. The old hide timer is cancelled
                // before a new one starts.
                GSYVideoManager.releaseAllVideos();
                VideoInitKt.initVideo();
                releaseTimer();
                Map<String, Object> map = new HashMap<>();
                map.put("type", "2");
                mAnalytics.track("Launcher_Icon_Click", map);
                // The clicked marker's bound record replaces the whole list, so the card shows
                // exactly that one report. extractFromMarker reads it from the marker's
                // MarkerShowEntity.
                MarkerExploreWay exploreWay = extractFromMarker(marker);
                if (markerExploreWayList != null) {
                    markerExploreWayList.clear();
                } else {
                    markerExploreWayList = new ArrayList<>();
                }
                markerExploreWayList.add(exploreWay);
                // Whether or not the card is already shown, the timer is started again. Because
                // releaseTimer just nulled it, each click gets a full new 30-second countdown.
                boolean isAdd = TanluServiceManager.getIMogoTopViewManager().isViewAdded(TanluListWindow.this);
                //添加自消失定时器
                hideWindowTimerStart();
                Logger.d(TAG, "onMarkerClicked ------ isAdd = " + isAdd);
                if (!isAdd) {
                    // The card spans the full width, and its height comes from the
                    // tanlu_module_card_height dimension.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) getContext().getResources().getDimension(R.dimen.tanlu_module_card_height));
                    TanluServiceManager.getIMogoTopViewManager().addView(TanluListWindow.this, layoutParams, new IMogoTopViewStatusListener() {

                        @Override
                        public void beforeViewAddAnim(View view) {
                        }

                        // A card shown again takes back what onViewRemoved released. The page-flip
                        // listener is removed first, so the first showing does not add it twice.
                        @Override
                        public void onViewAdded(View view) {
                            Logger.d(TAG, "onViewAdded -------->");
                            mMogoRegisterCenter.registerMogoNaviListener(CARD_TYPE_ROAD_CONDITION, mNaviListener);
                            AIAssist.getInstance(mContext).registerUnWakeupCommand("com.zhidao.tanlu.play", TanluConstants.CMD_PLAY_ROAD_CONDITION, mogoVoiceListener);
                            if (mActionManager != null) {
                                mActionManager.unregisterActionListener(CARD_TYPE_ROAD_CONDITION, mogoActionListener);
                                mActionManager.registerActionListener(CARD_TYPE_ROAD_CONDITION, mogoActionListener);
                            }
                        }

                        @Override
                        public void beforeViewRemoveAnim(View view) {

                        }

                        @Override
                        public void onViewRemoved(View view) {
                            Logger.e(TAG, "onViewRemoved -------->");
                            releaseTimer();
                            releaseAction();
                        }
                    });
                }
                // Rendering runs on every click, including when the card was already shown, so a
                // second marker click swaps the card contents in place.
                renderCardViews();
                return false;
            }
        });
    }

    /**
     * Creates the timer only when none exists. It ticks every 1000 ms with no effect, and after
     * 30000 ms it drops itself and removes the card from the top view manager. releaseTimer nulls
     * the field, so the next call builds a fresh timer.
     */
    private void hideWindowTimerStart() {
        if (mHideWindowTimer == null) {
            mHideWindowTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    releaseTimer();
                    TanluServiceManager.getIMogoTopViewManager().removeView(TanluListWindow.this);
                }

            };
        }
        mHideWindowTimer.start();

    }

    /**
     * Cancels and forgets the timer, so a later hideWindowTimerStart creates a new one. With no
     * timer present it does nothing.
     */
    private void releaseTimer() {
        if (mHideWindowTimer != null) {
            mHideWindowTimer.cancel();
            mHideWindowTimer = null;
        }
    }

    /**
     * EventBus delivers this on the main thread. It closes the card the same way the timer does,
     * cancelling the countdown first so the timer cannot later try to remove the card again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWindow(CloseWindowInfo event) {
        if (event == null) {
            return;
        }
        releaseTimer();
        TanluServiceManager.getIMogoTopViewManager().removeView(TanluListWindow.this);
    }

    /**
     * Builds a new POI search for each call, scoped by the city code of the last known location,
     * and runs it asynchronously. The result arrives in onPoiSearched, which reads mKeywords
     * rather than this argument.
     */
    private void handlePoi(String keyword) {
        String city = TanluServiceManager.getLocationClient().getLastKnowLocation().getCityCode();
        MogoPoiSearchQuery query = new MogoPoiSearchQuery(keyword, "", city);
        IMogoPoiSearch poiSearch = TanluServiceManager.getMapService().getPoiSearch(mContext, query);
        poiSearch.setPoiSearchListener(this);//设置异步监听事件
        poiSearch.searchPOIAsyn();
    }

    /**
     * One intent listener serves all six intent strings; realShare tells them apart by intentStr.
     * The voice command and the action listener registered here are removed by releaseAction and
     * registered again by onViewAdded whenever the card is shown.
     */
    private void initListener() {
        if (mogoIntentManager != null) {
            Logger.d(TAG, "initListener====");
            mogoIntentManager.registerIntentListener("com.zhidao.roadcondition.roadinfo", mogoIntentListener);
            mogoIntentManager.registerIntentListener("com.zhidao.pathfinder.specifiedroad.search", mogoIntentListener);
            //注册语音播放
            mogoIntentManager.registerIntentListener("com.zhidao.pathfinder.play.roadCondition", mogoIntentListener);
            mogoIntentManager.registerIntentListener("com.zhidao.share.traffic.police", mogoIntentListener);
            mogoIntentManager.registerIntentListener("com.zhidao.share.road.closure.query", mogoIntentListener);
            mogoIntentManager.registerIntentListener("com.zhidao.novelty.query", mogoIntentListener);
        }

        //注册语音关键字播放路况
        AIAssist.getInstance(mContext).registerUnWakeupCommand("com.zhidao.tanlu.play", TanluConstants.CMD_PLAY_ROAD_CONDITION, mogoVoiceListener);

        //注册上下翻页监听
        if (mActionManager != null) {
            mActionManager.registerActionListener(CARD_TYPE_ROAD_CONDITION, mogoActionListener);
        }
    }

    /**
     * Boxed coordinates that start at 0.0 and are filled by onLocateSuccess during a road-info
     * query.
     */
    Double currentLat = 0.0;
    Double currentLon = 0.0;
    /**
     * When the main page is already resumed, the request is handled here at once. Otherwise it is
     * rebuilt as a deep link so the main page can repeat it. For example, keywords "a b" are
     * encoded as "a%20b" in the query.
     */
    private IMogoIntentListener mogoIntentListener = (intentStr, intent) -> {
        if (TanluServiceManager.getMogoStatusManager().isMainPageOnResume()) {
            //可以直接分享
            Logger.d(TAG, "智慧出行在前台，可直接分享--->");
            realShare(intentStr, intent);
        } else {
            //拉起主页面
            Logger.d(TAG, "智慧出行没在前台，需要打开 --->");
            // The incoming intent is reused as a deep link to the main page. Null extras become
            // empty strings, and each value is encoded into the query. FLAG_ACTIVITY_NEW_TASK
            // is required because mContext is a view's context, not necessarily an Activity.
            intent.setAction(Intent.ACTION_VIEW);
            String data = intent.getStringExtra("data") == null ? "" : intent.getStringExtra("data");
            String city = intent.getStringExtra("city") == null ? "" : intent.getStringExtra("city");
            String keywords = intent.getStringExtra("keywords") == null ? "" : intent.getStringExtra("keywords");
            intent.setData(Uri.parse("mogo://launcher/main/switch2?type=search-road-condition&intentStr=" + intentStr
                    + "&data=" + Uri.encode(data) + "&city=" + Uri.encode(city) + "&keywords=" + Uri.encode(keywords)
            ));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    };

    private String mCity;
    /**
     * Turns a voice intent into a VoiceCmdData query and passes it to onSearchRoadInfo. Only the
     * specified-road and road-info intents update mKeywords. The play intent builds no query and
     * only schedules playback, and an unknown intentStr leaves voiceData null, so nothing is
     * queried.
     */
    public void realShare(String intentStr, Intent intent) {
        String data = intent.getStringExtra("data");
        Logger.d(TAG, "唤醒  mogoIntentListener intentStr =" + intentStr + ">>data =" + data);
        VoiceCmdData voiceData = null;
        switch (intentStr) {
            case "com.zhidao.pathfinder.specifiedroad.search":
                Logger.d(TAG, "拥堵和路况");
                voiceData = Utils.parseToVoiceCmdData(data);
                voiceData.setObj("拥堵");
                mKeywords = voiceData.getLocation();
                break;
            case "com.zhidao.pathfinder.play.roadCondition":
                Logger.d(TAG, "mogoIntentListener 播放路况  唤醒  ----> ");
                delayPlay();
                break;
            case "com.zhidao.share.traffic.police":
                Logger.d(TAG, "搜索交通检查");
                voiceData = Utils.parseToVoiceCmdData(data);
                voiceData.setObj("交通检查");
                break;
            case "com.zhidao.share.road.closure.query":
                Logger.d(TAG, "搜索封路");
                voiceData = Utils.parseToVoiceCmdData(data);
                // For the road-closure query, the parsed obj value moves into the location field,
                // and obj is then fixed to "封路".
                voiceData.setLocation(voiceData.getObj());
                voiceData.setObj("封路");
                break;
            case "com.zhidao.roadcondition.roadinfo":
                Logger.d(TAG, "同行者--xx堵不堵--唤醒--->");
                String keyWords = intent.getStringExtra("keywords");
                mKeywords = keyWords;
                String city = intent.getStringExtra("city");
                // The place is the city and keywords joined with no separator. A missing city adds
                // nothing.
                voiceData = new VoiceCmdData("", (city == null ? "" : city) + keyWords, "拥堵");
                break;
            case "com.zhidao.novelty.query":
                Logger.d(TAG, "其他");
                voiceData = Utils.parseToVoiceCmdData(data);
                break;
        }
        if (voiceData != null) {
            onSearchRoadInfo(voiceData);
        }
    }

    /**
     * The same query also runs when a VoiceCmdData is posted on EventBus, delivered on the main
     * thread. On success with results, mCity is taken from the last known location for analytics.
     * initData(null, list) copies the results into markerExploreWayList and renders the cards, and
     * addMarkersAction then draws and fits the markers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchRoadInfo(VoiceCmdData voiceData) {
            // onLocateSuccess fills currentLat and currentLon, which both the empty branch and
            // addMarkersAction use to move the map. Until it has fired they are 0.0, so the map
            // would be centred on 0,0.
            mTanluModelData.queryRoadInfo(voiceData, new RoadInfoCallback() {
                @Override
                public void onQueryRoadInfoSuccess(@NotNull List<? extends MarkerExploreWay> roadInfoList) {
                    // Covers both a null list and an empty one. Either case speaks a fixed
                    // "nothing found" phrase and still moves the map to the query location.
                    if (roadInfoList == null || (roadInfoList != null && roadInfoList.size() <= 0)) {
                        speakFailVoice("未找到其他车主分享的路况信息");
                        //移动地图
                        moveToMarker(currentLat, currentLon);
                    } else {
                        Logger.d(TAG, "onQueryRoadInfoSuccess roadInfoList.size() = " + roadInfoList.size()
                                + "  >>currentLat = " + currentLat + " -->currentLon = " + currentLon);
                        MogoLocation location = TanluServiceManager.getLocationClient().getLastKnowLocation();
                        if (location != null) {
                            mCity = location.getCityName();
                        }
                        initData(null, (List<MarkerExploreWay>) roadInfoList);
                        addMarkersAction((List<MarkerExploreWay>) roadInfoList, currentLat, currentLon);
                    }
                }

                @Override
                public void onQueryRoadInfoFail(@NotNull String msg, int code) {
                    Logger.e(TAG, "onQueryRoadInfoFail ----- msg = " + msg);
                    // Any query failure speaks the general failure phrase at index 2; the code is
                    // only logged.
                    speakFailVoice(searchFailVoiceStrings[2]);
                }

                @Override
                public void onLocateSuccess(double currentLatitude, double currentLongitude) {
                    currentLat = currentLatitude;
                    currentLon = currentLongitude;
                }
            });
    }

    /**
     * Speaks the result count, centres the map on the query location, then redraws every marker
     * for the new list and fits the map to up to six of them. The caller must pass a non-empty
     * list, because list.get(0) is read for datalon and datalat. onSearchRoadInfo calls this only
     * in its non-empty branch.
     */
    private void addMarkersAction(List<MarkerExploreWay> list, double latitude, double longitude) {
        speakSuccessVoice(list,"");
        if (mMogoStatusManager != null) {
            mMogoStatusManager.setUserInteractionStatus(CARD_TYPE_ROAD_CONDITION, true, true);
        }
        moveToMarker(latitude, longitude);
        inputlon = longitude;
        inputlat = latitude;
        Logger.d(TAG, "addMarker " + "lat =" + latitude + ">>>lon =" + longitude);
        // The list was just filled by initData with the same items. Clearing and re-adding keeps
        // the contents and resets mCurrentPosition to 0 for the new results.
        if (markerExploreWayList != null && markerExploreWayList.size() > 0) {
            markerExploreWayList.clear();
            mCurrentPosition = 0;
        }
        markerExploreWayList.addAll(list);
        if (mMarkerManager != null) {
            // Removes only this card's markers, using the owner key, before the new set is drawn.
            mMarkerManager.removeMarkers(CARD_TYPE_ROAD_CONDITION);
        }
        datalon = list.get(0).getLocation().getLon();
        datalat = list.get(0).getLocation().getLat();
        for (int i = 0; i < list.size(); i++) {
            MarkerShowEntity markerShowEntity = new MarkerShowEntity();
            // After addAll, markerExploreWayList holds the same items in the same order as list.
            // The bound object is therefore what extractFromMarker returns when that marker is
            // clicked.
            markerShowEntity.setBindObj(markerExploreWayList.get(i));
            markerShowEntity.setTextContent(list.get(i).getAddr());
            markerShowEntity.setMarkerLocation(markerExploreWayList.get(i).getLocation());
            markerShowEntity.setMarkerType(CARD_TYPE_ROAD_CONDITION);
            TanluServiceManager.getServiceApis().getMarkerService().drawMarker(markerShowEntity);
            try {
                // Each marker gets an animated draw delayed by i * 100 ms. For example, four
                // results pop in at 0, 100, 200 and 300 ms.
                post2AddAndStartAnimation(markerShowEntity, i * 100L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mMogoStatusManager.setUserInteractionStatus(CARD_TYPE_ROAD_CONDITION, true, true);
        showBoundsRoadCondition();
    }

    /**
     * Draws the marker on the WorkThreadHandler after the delay, then plays a two-stage pop: scale
     * 0 to 1.2 over 300 ms with acceleration, then 1.2 back to 1 over 100 ms, linear. The second
     * stage is skipped if the marker was destroyed in between, for example by removeMarkers when a
     * newer result set arrives.
     */
    private void post2AddAndStartAnimation(MarkerShowEntity  markerShowEntity, final long delay) {
        if (markerShowEntity == null) {
            return;
        }
        WorkThreadHandler.getInstance().postDelayed(() -> {
            if (markerShowEntity == null) {
                return;
            }
            IMogoMarker marker = TanluServiceManager.getServiceApis().getMarkerService().drawMarker(markerShowEntity);
            marker.startScaleAnimation(0f, 1.2f, 0f, 1.2f, 300, new AccelerateInterpolator(), new OnMarkerAnimationListener() {
                @Override
                public void onAnimStart() {

                }

                @Override
                public void onAnimEnd() {
                    if (marker.isDestroyed()) {
                        return;
                    }
                    marker.startScaleAnimation(1.2f, 1f, 1.2f, 1f, 100, new LinearInterpolator(), null);
                }
            });
        }, delay);
    }

    /**
     * Reached through DataSetChangedAdapter, which initInterface pointed at this view.
     */
    @Override
    public void onDataSetChanged(Object t) {
        initData(t, markerExploreWayList);
    }

    /**
     * Acts only on the play command registered in initListener. It speaks the prepare phrase, and
     * playback is requested 1500 ms later through delayPlay.
     */
    private IMogoVoiceCmdCallBack mogoVoiceListener = new IMogoVoiceCmdCallBack() {
        @Override
        public void onCmdSelected(String cmd) {
            Logger.d(TAG, "mogoVoiceListener  cmd = " + cmd);
            if (cmd.equals("com.zhidao.tanlu.play")) {
                AIAssist.getInstance(getContext()).speakTTSVoice(mContext.getString(R.string.tanlu_prepare_play), null);
                delayPlay();
            }
        }

        @Override
        public void onCmdAction(String s) {
        }

        @Override
        public void onSpeakEnd(String s) {

        }

        @Override
        public void onCmdCancel(String s) {

        }

        @Override
        public void onSpeakSelectTimeOut(String s) {

        }
    };

    /**
     * 延时播放
     */
    private void delayPlay() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one. mCurrentPosition is read when the runnable runs, 1500 ms
        // later, not when it is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //跳转到当前页面开始播放
                EventBus.getDefault().post(new StartPlayInfo(mCurrentPosition));

            }
        }, 1500);
    }

    /**
     * 注册action监听上下翻页
     */
    private IMogoActionListener mogoActionListener = new IMogoActionListener() {
        @Override
        public void onActionDone(MogoAction mogoAction) {

            Logger.d(TAG, "mogoActionListener mogoAction = " + mogoAction);
            //向上移动
            if (mogoAction == MogoAction.Prev) {
                EventBus.getDefault().post(new VoiceControlUpInfo("1"));
            } else if (mogoAction == MogoAction.Next) {
                //向下移动
                EventBus.getDefault().post(new VoiceControlUpInfo("2"));
            }
        }
    };


    // share receiver
    private void sendShareReceiver(String dataType) {

        if (!(dataType.equals("0"))) {
            //设置成上传中状态
            if (mMogoStatusManager != null) {
                mMogoStatusManager.setUploadingStatus(CARD_TYPE_ROAD_CONDITION, true);
            }
        }
        Logger.d(TAG, "TanluListWindow sendShareReceiver type = " + dataType);
        Intent intent = new Intent();
        intent.setAction("com.zhidao.share.roadcondition.action");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("type", dataType);
        getContext().sendBroadcast(intent);
    }

    /**
     * 从MogoMarker获取MarkerExploreWay实例
     *
     * @param marker MogoMarker实例
     * @return MarkerExploreWay实例
     */
    private MarkerExploreWay extractFromMarker(IMogoMarker marker) {
        if (marker == null) {
            return null;
        }

        Object object = marker.getObject();
        if (object instanceof MarkerShowEntity) {
            MarkerShowEntity markerItem = (MarkerShowEntity) object;
            Object bindObj = markerItem.getBindObj();
            if (bindObj instanceof MarkerExploreWay) {
                return (MarkerExploreWay) bindObj;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 地图联动
     */
    private void moveToMarker(double lat, double lon) {
        Logger.d(TAG, "moveToMarker lat = " + lat + " >>>>lon = " + lon);
        MogoLatLng latLng = new MogoLatLng(lat, lon);
        mMogoStatusManager.setUserInteractionStatus(TAG, true, false);
        mMapUIController.moveToCenter(latLng);
    }

    @Override
    public boolean onMarkerClicked(IMogoMarker mogoMarker) {
        return true;
    }

    @Override
    public void onPerform() {

    }

    /**
     * Does nothing when the list is empty, so the RecyclerView keeps its previous visibility and
     * adapter contents. Otherwise it hands the list to the adapter and refreshes every item.
     */
    private void renderCardViews() {
        if (markerExploreWayList != null && markerExploreWayList.size() > 0) {
            mLoopRecyclerView.setVisibility(View.VISIBLE);
            Logger.d(TAG, "renderCardViews  size = " + markerExploreWayList.size());
            mTanluSlideAdapter.setDatas(markerExploreWayList);
            mTanluSlideAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With a null object it copies list into markerExploreWayList. With a non-null object it adds
     * nothing. A null list makes addAll throw NullPointerException, which is caught and logged,
     * leaving the list empty, and renderCardViews then does nothing. For example, initData(null,
     * three results) yields three cards.
     */
    private void initData(Object object, List<MarkerExploreWay> list) {
        if (markerExploreWayList != null) {
            markerExploreWayList.clear();
        } else {
            markerExploreWayList = new ArrayList<>();
        }
        try {
            if (object == null) {
                markerExploreWayList.addAll(list);
            }
        } catch (Exception e) {
            Logger.e(TAG, e, "error.");
        }
        renderCardViews();
    }

    @Override
    public void onDisable() {

    }

    /**
     * Undoes what showing the card registered: the navigation listener, the voice play command and
     * the action listener. It also stops all videos and releases the adapter. onViewAdded
     * registers them again the next time the card is shown.
     */
    @Override
    public void releaseAction() {
        mMogoRegisterCenter.unregisterMogoNaviListener(CARD_TYPE_ROAD_CONDITION);
        GSYVideoManager.releaseAllVideos();
        if (mTanluSlideAdapter != null) {
            mTanluSlideAdapter.release();
        }
        //注销语音关键字
        AIAssist.getInstance(mContext).unregisterUnWakeupCommand("com.zhidao.tanlu.play");
        if (mActionManager != null) {
            mActionManager.unregisterActionListener(CARD_TYPE_ROAD_CONDITION, mogoActionListener);
        }
    }

    /**
     * rCode 1000 is success, and poiResult must then be non-null. With no POIs, "附近" ends silently,
     * while any other keyword speaks the failure phrase.
     */
    @Override
    public void onPoiSearched(MogoPoiResult poiResult, int rCode) {
        //关键字查poi，rCode为1000代表成功
        if (rCode == 1000) {
            // Takes the first POI and picks coordinates the same way onGeocodeSearched does. The
            // chosen pair is logged.
            if (poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                MogoPoiItem poi = poiResult.getPois().get(0);
                MogoLatLng latLon = poi.getPoint();
                Double longitude;
                Double latitude;
                if (mKeywords.equals("附近")) {
                    Logger.d(TAG, "附近 -onPoiSearched---1---");
                    longitude = TanluServiceManager.getLocationClient().getLastKnowLocation().getLongitude();
                    latitude = TanluServiceManager.getLocationClient().getLastKnowLocation().getLatitude();
                } else {
                    Logger.d(TAG, "其他 -onPoiSearched---1----");
                    longitude = latLon.lng;
                    latitude = latLon.lat;
                }
                Logger.d(TAG, "setOnPoiSearchListener keywords =" + mKeywords
                        + ">>longitude= " + longitude + "--latitude" + latitude);
            } else {
                Logger.e(TAG, "poi == null");
                if (mKeywords.equals("附近")) {
                    Logger.d(TAG, "附近 -onPoiSearched---2---");
                } else {
                    Logger.d(TAG, "其他 -onPoiSearched---2----");
                    speakFailVoice(searchFailVoiceStrings[2]);
                }

            }
        } else {
            Logger.e(TAG, "poi search result p1 = " + rCode);
            speakFailVoice(searchFailVoiceStrings[2]);
        }
    }

    @Override
    public void onPoiItemSearched(MogoPoiItem mogoPoiItem, int resultCode) {
        if (mogoPoiItem == null) {
            return;
        }
    }

    /**
     * "1" pages up and "2" pages down, bounded by the list. At index 0, up shows "已经是第一条". With
     * five cards at index 4, down shows "已经是最后一条". An empty list also gives the last-item toast,
     * because 0 >= -1. mCurrentPosition changes only once scrolling is idle, so two quick presses
     * before settling target the same index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onButtonUpAndDown(ControlClickUpInfo event) {
        if (event != null) {
            Logger.d(TAG, " onButtonUpAndDown event.type = " + event.type + " >>>mCurrentPosition = " + mCurrentPosition);
            if (event.type.equals("1")) {
                if (mCurrentPosition > 0) {
                    mLoopRecyclerView.smoothScrollToPosition(mCurrentPosition - 1);
                } else {
                    Logger.e(TAG, " onButtonUpAndDown 上一条  mCurrentPosition <= 0 ");
                    TipToast.shortTip("已经是第一条" );
                }
            } else if (event.type.equals("2")) {
                if (mCurrentPosition >= markerExploreWayList.size() - 1) {
                    TipToast.shortTip("已经是最后一条");
                    Logger.e(TAG, " onButtonUpAndDown 下一条  mCurrentPosition >= markerExploreWayList.size() - 1");
                } else {
                    mLoopRecyclerView.smoothScrollToPosition(mCurrentPosition+1);
                }
            }
        } else {
            Logger.e(TAG, "onButtonUpAndDown event == null ");
        }
    }

    /**
     * 上报错误数据
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataErrorInfo(DataErrorInfo event) {
        if (event == null) {
            return;
        }
        Logger.d(TAG, " onDataErrorInfo id = " + event.id + " >>>poiType = " + event.poiType + ">>>updateType = " + event.updateType);
        mTanluModelData.uploadDeleteErrorDataInfo(event.id, event.poiType, event.updateType, new UploadShareCallback() {
            @Override
            public void onSuccess(BaseData baseData) {
                Logger.d(TAG, "uploadDeleteErrorDataInfo onSuccess ----->  ");
            }

            @Override
            public void onFail(String message, int code) {
                Logger.e(TAG, "uploadDeleteErrorDataInfo onFail -----> message = " + message);
            }
        });
    }

    /**
     * Type "100" shows the network-error dialog, and any other type shows the retry dialog, which
     * re-shares with that type. mErrorType is kept in a field because the shared countdown timer
     * reads it to decide which dialog to update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetInfoFailed(GetInfoError event) {
        mErrorType = event.type;
        if (mErrorType.equals("100")) {
            showNetErrorDialog();
        } else {
            showNormalDialog(mErrorType);
        }
    }


    private UploadFailedDialog customDialog;
    private NetErrorDialog errorDialog;
    private String mErrorType;

    /**
     * Builds a new dialog on each call. TYPE_SYSTEM_ALERT lets it appear from a non-Activity
     * context. Retry re-sends the share broadcast with the same type, which sets the uploading
     * status again; cancel only stops the countdown.
     */
    private void showNormalDialog(String dataType) {
        customDialog = new UploadFailedDialog(mContext);
        customDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        customDialog.setContent("抱歉，无法获取到相关数据");
        customDialog.setSubContent("分享失败");
        customDialog.setOnCancelListener("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
            }
        });
        customDialog.setOnOkClickListener("重新分享", new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendShareReceiver(dataType);
            }
        });
        customDialog.show();
        timer.start();
    }

    /**
     * Single-button version for network failures. It uses the same shared countdown as
     * showNormalDialog.
     */
    private void showNetErrorDialog() {
        errorDialog = new NetErrorDialog(mContext);
        errorDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        errorDialog.setContent("由于网络原因上传失败");
        errorDialog.setSubContent("系统将在网络恢复时自动上传");

        errorDialog.setOnCancelListener("好的", new OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
            }
        });

        errorDialog.show();
        timer.start();
    }

    /**
     * One timer serves both dialogs: 11000 ms with 1000 ms ticks. Integer division typically makes
     * the first tick display 10, from about 10999 / 1000, and the label counts down from there.
     * onFinish dismisses whichever dialog mErrorType selects.
     */
    CountDownTimer timer = new CountDownTimer(11000, 1000) {
        public void onTick(long millisUntilFinished) {
            int theTime = (int) (millisUntilFinished / 1000);
            if (mErrorType.equals("100")) {
                if (errorDialog != null) {
                    errorDialog.getTxtCancel().setText(mContext.getString(R.string.tanlu_neterror_cancle_time, theTime + ""));
                }
            } else {
                if (customDialog != null) {
                    customDialog.getTxtCancel().setText(mContext.getString(R.string.tanlu_cancle_time, theTime + ""));
                }
            }
        }

        public void onFinish() {
            if (mErrorType.equals("100")) {
                if (errorDialog != null) {
                    errorDialog.dismiss();
                }
            } else {
                if (customDialog != null) {
                    customDialog.dismiss();
                }
            }
        }
    };


    /**
     * Without a network it only shows a failure toast. With a network, results with fromType "5"
     * end quietly. A custom share with type other than "0" speaks and toasts success, and if the
     * main page is resumed, it drops a non-clickable marker at the device location. Every path
     * past the null check clears the uploading status at the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarkerInfo(MarkerInfo event) {
        if (event == null) {
            return;
        }
        if (!NetworkUtils.isConnected(getContext())) {
            TipToast.shortTip("分享失败，请检查网络", new TipDrawable(getResources().getDrawable(R.drawable.module_tanlu_upload_fail)));
        } else {
            MogoLocation mogoLocation = TanluServiceManager.getLocationClient().getLastKnowLocation();
            float bearing = mogoLocation.getBearing();
            Logger.d(TAG, "onMarkerInfo event.type = " + event.type + " >>event.lat = " + event.lat + " >>event.lon = " + event.lon + " >>event.imageUrl =" + event.imageUrl);
            String type = event.type;
            final String fromType = event.fromType;
            final boolean isCumtom = event.isCumtom;

            Logger.d(TAG, "onMarkerInfo share poiType = " + type + " --isCumtom = " + isCumtom + " >> getMathRandom = " + getMathRandom() + " >>> bearing = " + bearing + ">>>fromType = " + fromType);
            if (!fromType.equals("5")) {
                //非拥堵自定义数据
                if (isCumtom && !type.equals("0")) {
                    AIAssist.getInstance(getContext()).speakTTSVoice(String.format(voiceShareSuccessTts, getMathRandom()), null);
                    TipToast.shortTip("分享成功", new TipDrawable(getResources().getDrawable(R.drawable.module_tanlu_upload_success)));
                    if (TanluServiceManager.getMogoStatusManager().isMainPageOnResume()) {
                        // 展示数据到地图marker动画
                        double lat = TanluServiceManager.getLocationClient().getLastKnowLocation().getLatitude();
                        double lon = TanluServiceManager.getLocationClient().getLastKnowLocation().getLongitude();
                        Log.d(TAG, "onMarkerInfo " + " lat = " + lat + "  >>>> lon = " + lon);
                        String cityName = TanluServiceManager.getLocationClient().getLastKnowLocation().getCityName();
                        String address = TanluServiceManager.getLocationClient().getLastKnowLocation().getAddress();
                        final MarkerExploreWay markerExploreWay = new MarkerExploreWay();
                        markerExploreWay.setCityName(cityName);
                        markerExploreWay.setPoiType(type);
                        MarkerLocation markerLocation = new MarkerLocation();
                        markerLocation.setLat(lat);
                        markerLocation.setLon(lon);
                        markerLocation.setAddress(address);
                        final MarkerShowEntity markerShowEntity = new MarkerShowEntity();
                        markerShowEntity.setBindObj(markerExploreWay);
                        markerShowEntity.setTextContent(address);
                        markerShowEntity.setMarkerType(CARD_TYPE_ROAD_CONDITION);
                        markerShowEntity.setMarkerLocation(markerLocation);
                        final IMogoMarker mogoMarker = TanluServiceManager.getServiceApis().getMarkerService().drawMarker(markerShowEntity);
                        //设置马克点不可被点击
                        mogoMarker.setClickable(false);
                        // The pop adds a fade, alpha 0 to 1, to the first stage: scale 0 to 1.2
                        // over 300 ms, then 1.2 to 1 over 100 ms. The second stage is skipped if
                        // the marker is already destroyed.
                        mogoMarker.startScaleAnimationWithAlpha(0f, 1.2f, 0f, 1.2f, 0f, 1f, 300, new LinearInterpolator(), new OnMarkerAnimationListener() {
                            @Override
                            public void onAnimStart() {
                                Logger.d(TAG, " onAnimStart ---1----> ");
                            }

                            @Override
                            public void onAnimEnd() {
                                if (mogoMarker.isDestroyed()) {
                                    return;
                                }
                                mogoMarker.startScaleAnimation(1.2f, 1f, 1.2f, 1f, 100, new LinearInterpolator(), null);
                            }
                        });
                    }
                } else {
                    Logger.e(TAG, "onMarkerInfo share onCompleted poiType = -1  --- else ---->");
                }
            }
        }
        mMogoStatusManager.setUploadingStatus(CARD_TYPE_ROAD_CONDITION, false);
    }

    private void showJumpAnimation(IMogoMarker fromMarker) {
        if (fromMarker == null) {
            return;
        }
        fromMarker.startJumpAnimation(80f, 300L, new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                if (input <= 0.5) {
                    return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
                }
                return (float) (0.5 - Math.sqrt(input - 0.5f) * (1.5f - input));
            }
        }, new OnMarkerAnimationListener() {
            @Override
            public void onAnimStart() {

            }

            @Override
            public void onAnimEnd() {

            }
        });
    }

    /**
     * 导航后地图绘制路线
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushInfo(PushTypeInfo event) {
        if (event == null || TextUtils.isEmpty(event.type)) {
            Logger.e(TAG, "event == null ");
            return;
        }
        Logger.d(TAG, " onPushInfo event.type =" + event.type);
        if (event.type.equals("1")) {
            //规划路线后地图绘制线
            getNaviRoadLineInfo();
        } else if (event.type.equals("2")) {
            getRoadLineData();
        }
    }


    /**
     * 获取导航路线数据
     */
    public void getNavigationData() {
        if (mADASController != null) {
            mADASController.closeADAS();
        }
        mTanluModelData.getNaviInformation(TanluServiceManager.getMapService().getNavi(getContext()).getCalculatedPathPos(), new NaviCallback() {
            @Override
            public void onSuccess(NaviResult data) {
                List<Information> informationList = data.getResult().getInformations();
                Logger.d(TAG, "getNavigationData onSuccess informationList =" + informationList);
                if (informationList == null || (informationList != null && informationList.size() == 0)) {
                    return;
                } else {
                    if (markerExploreWayList != null && markerExploreWayList.size() > 0) {
                        markerExploreWayList.clear();
                        mCurrentPosition = 0;
                    }
                    convertData(informationList);
                    mMarkerManager.removeMarkers(CARD_TYPE_ROAD_CONDITION);
                    ArrayList<MogoMarkerOptions> optionList = new ArrayList<>();
                    for (int i = 0; i < informationList.size(); i++) {
                        MarkerShowEntity markerShowEntity = new MarkerShowEntity();
                        // Index i lines up with informationList, because convertData adds exactly
                        // one record per Information, in order.
                        markerShowEntity.setBindObj(markerExploreWayList.get(i));
                        markerShowEntity.setTextContent(informationList.get(i).addr);
                        markerShowEntity.setMarkerType(CARD_TYPE_ROAD_CONDITION);
                        MogoMarkerOptions options = new MogoMarkerOptions().object(markerShowEntity)
                                .icon(multiMarkerIcon)
                                .latitude(informationList.get(i).lat)
                                .owner(CARD_TYPE_ROAD_CONDITION)
                                .longitude(informationList.get(i).lon);
                        optionList.add(options);
                        mMarkerManager.addMarker(CARD_TYPE_ROAD_CONDITION, options);
                    }
                    Logger.d(TAG, "getNavigationData optionList.size() = " + optionList.size());
                    //移动地图
                    mLoopRecyclerView.scrollToPosition(0);
                    // The rectangle comes from the four tanlu_module_map dimensions, the same ones
                    // showBoundsRoadCondition uses, and is passed to showBounds with the points.
                    Rect rect = new Rect((int) getContext().getResources().getDimension(R.dimen.tanlu_module_map_left),
                            (int) getContext().getResources().getDimension(R.dimen.tanlu_module_map_top),
                            (int) getContext().getResources().getDimension(R.dimen.tanlu_module_map_right),
                            (int) getContext().getResources().getDimension(R.dimen.tanlu_module_map_bottom));
                    mMogoStatusManager.setUserInteractionStatus(TAG, true, true);
                    Double longitude = TanluServiceManager.getLocationClient().getLastKnowLocation().getLongitude();
                    Double latitude = TanluServiceManager.getLocationClient().getLastKnowLocation().getLatitude();
                    if (markerExploreWayList.size() > 0) {
                        mMapUIController.showBounds(CARD_TYPE_ROAD_CONDITION, new MogoLatLng(latitude, longitude), getList(markerExploreWayList.get(0)), rect, true);
                    }
                }
            }

            @Override
            public void onFail(String message, int status) {
                Logger.d(TAG, "getNavigationData message = " + message + ">>>code =" + status);
            }
        });
    }

    /**
     * Rebuilt on each drawMapLine call from the sampled route points.
     */
    private List<MogoLatLng> passedByPoints;

    /**
     * 获取路线数据绘制线
     */
    public void getRoadLineData() {
        // drawMapLine reads the first and last points, so it runs only when the result has a
        // non-empty point list. Otherwise the empty result is just logged.
        mTanluModelData.getRoadLineData(new RoadLineCallback() {
            @Override
            public void onSuccess(PathLineResult pathLine) {
                if (pathLine != null && pathLine.getResult() != null && pathLine.getResult().getPointList() != null
                        && pathLine.getResult().getPointList().size() > 0) {
                    //画线
                    drawMapLine(pathLine.getResult().getPointList());
                } else {
                    Logger.e(TAG, "getRoadLineData  onSuccess pathLine.getPointList() == null");
                }
            }

            @Override
            public void onFail(String message, int code) {
                Logger.e(TAG, "getRoadLineData onFail message =" + message + ">>>code =" + code);
            }
        });
    }

    /**
     * 获取导航路线数据绘制线
     */
    public void getNaviRoadLineInfo() {
        mTanluModelData.getNaviRoadLineInfo(new RoadLineCallback() {
            @Override
            public void onSuccess(PathLineResult pathLine) {
                if (pathLine != null && pathLine.getResult() != null && pathLine.getResult().getPointList() != null
                        && pathLine.getResult().getPointList().size() > 0) {
                    //画线
                    drawMapLine(pathLine.getResult().getPointList());
                } else {
                    Logger.e(TAG, "getNaviRoadLineInfo  onSuccess pathLine.getPointList() == null");
                }
            }

            @Override
            public void onFail(String message, int code) {
                Logger.e(TAG, "getNaviRoadLineInfo onFail message =" + message + ">>>code =" + code);
            }
        });
    }

    /**
     * Keeps every intervalNum-th point as a waypoint and always takes the true first and last
     * points as start and end. For example, with an interval of 3 and 10 points, indices 0, 3, 6
     * and 9 are kept. The loop needs intervalNum to be at least 1 to advance.
     */
    private void drawMapLine(List<Center> pointList) {
        MogoLatLng startLatLng, endLatLng;
        mMogoStatusManager.setUserInteractionStatus(CARD_TYPE_ROAD_CONDITION, true, true);
        int intervalNum = Utils.getIntervalValue(pointList.size());
        Logger.d(TAG, "drawMapLine intervalNum = " + intervalNum + ">>> pointList.size =" + pointList.size());
        int listSize = pointList.size();
        passedByPoints = new ArrayList<>();
        for (int i = 0; i < listSize; i += intervalNum) {
            passedByPoints.add(new MogoLatLng(pointList.get(i).getLat(), pointList.get(i).getLon()));
        }
        Logger.d(TAG, "drawMapLine passedByPoints.size() ----> " + passedByPoints.size());
        startLatLng = new MogoLatLng(pointList.get(0).getLat(), pointList.get(0).getLon());
        endLatLng = new MogoLatLng(pointList.get(listSize - 1).getLat(), pointList.get(listSize - 1).getLon());
        mMarkerManager.addRouteWay(getContext(), startLatLng, endLatLng, passedByPoints);
    }

    /**
     * 展示地图事件
     */
    private void showBoundsRoadCondition() {
        Logger.e(TAG, "showBoundsRoadCondition markerExploreWayList.size() = " + markerExploreWayList.size());
        Logger.d(TAG, "showBoundsRoadCondition getMogoList().size() = " + getMogoList().size());
        Rect rect = new Rect((int) getContext().getResources().getDimension(R.dimen.tanlu_module_map_left),
                (int) getContext().getResources().getDimension(R.dimen.tanlu_module_map_top),
                (int) getContext().getResources().getDimension(R.dimen.tanlu_module_map_right),
                (int) getContext().getResources().getDimension(R.dimen.tanlu_module_map_bottom));
        moveNotFresh();
        mMapUIController.showBounds(CARD_TYPE_ROAD_CONDITION, null, getMogoList(), rect, false);
    }

    /**
     * 回传缩放的位置信息
     *
     * @return
     */
    private List<MogoLatLng> getMogoList() {
        List<MogoLatLng> list = new ArrayList<>();

        if (markerExploreWayList != null && markerExploreWayList.size() > 0) {
            if (markerExploreWayList.size() < 6) {
                for (int i = 0; i < markerExploreWayList.size(); i++) {
                    final MarkerLocation location = markerExploreWayList.get(i).getLocation();
                    if (location != null) {
                        MogoLatLng mogoLatLng = new MogoLatLng(location.getLat(), location.getLon());
                        list.add(mogoLatLng);
                    } else {
                        Logger.e(TAG, "getMogoList() < 6 location == null");
                    }
                }
            } else {
                for (int i = 0; i < 6; i++) {
                    final MarkerLocation location = markerExploreWayList.get(i).getLocation();
                    if (location != null) {
                        MogoLatLng mogoLatLng = new MogoLatLng(location.getLat(), location.getLon());
                        list.add(mogoLatLng);
                    } else {
                        Logger.e(TAG, "getMogoList() location == null");
                    }
                }
            }

        } else {
            Logger.e(TAG, "getMogoList() markerExploreWay == null");
        }
        return list;
    }

    /**
     * Copies each Information into a new MarkerExploreWay in order, mapping type to fileType. It
     * then renders the cards, so the adapter shows the navigation results before the markers are
     * drawn.
     */
    private void convertData(List<Information> informations) {
        if (markerExploreWayList != null) {
            markerExploreWayList.clear();
        }
        for (int i = 0; i < informations.size(); i++) {
            MarkerExploreWay markerExploreWay = new MarkerExploreWay();
            markerExploreWay.setAddr(informations.get(i).addr);
            markerExploreWay.setCityName(informations.get(i).cityName);
            markerExploreWay.setDistance(informations.get(i).distance);
            markerExploreWay.setFileType(informations.get(i).type);
            markerExploreWay.setItems(convertMediaData(informations.get(i).items));
            markerExploreWay.setLocation(convertLocation(informations.get(i)));
            markerExploreWay.setUserInfo(convertUserInfo(informations.get(i)));
            markerExploreWayList.add(markerExploreWay);
        }
        renderCardViews();
    }

    /**
     * Keeps only the first media item's thumbnail and URL; an item list with three entries still
     * yields one entry. A null or empty list gives an empty result.
     */
    private List<MarkerExploreWayItem> convertMediaData(ArrayList<Items> itemsList) {
        List<MarkerExploreWayItem> exploreWayItems = new ArrayList<>();
        MarkerExploreWayItem markerExploreWayItem = new MarkerExploreWayItem();
        if (itemsList != null && itemsList.size() > 0) {
            markerExploreWayItem.setThumbnail(itemsList.get(0).getThumbnail());
            markerExploreWayItem.setUrl(itemsList.get(0).getUrl());
            exploreWayItems.add(markerExploreWayItem);
        }
        return exploreWayItems;
    }

    /**
     * The angle is always set to 0.0; the address and coordinates come straight from the
     * Information.
     */
    private MarkerLocation convertLocation(Information information) {
        MarkerLocation markerLocation = new MarkerLocation();
        markerLocation.setAddress(information.addr);
        markerLocation.setAngle(0.0);
        markerLocation.setLat(information.lat);
        markerLocation.setLon(information.lon);
        return markerLocation;
    }

    private MarkerUserInfo convertUserInfo(Information information) {
        MarkerUserInfo markerUserInfo = new MarkerUserInfo();
        markerUserInfo.setUserHead(information.headImgUrl);
        markerUserInfo.setUserName(information.nickName);
        return markerUserInfo;
    }

    /**
     * Shared generator used only to pick one of the first three failure phrases when a result list
     * is empty.
     */
    Random random = new Random();

    /**
     * One to three results are spoken as the digits "1" to "3", and four or more as "多". Zero
     * speaks a random entry from the first three of searchFailVoiceStrings. noMatchTxt is
     * appended after the formatted text. voiceGetInformationTts needs exactly one string
     * placeholder.
     */
    private void speakSuccessVoice(List<MarkerExploreWay> informations,String noMatchTxt) {
        Logger.d(TAG, "speakSuccessVoice informations.size() = " + informations.size());
        switch (informations.size()) {
            case 0:
                speakFailVoice(searchFailVoiceStrings[random.nextInt(3)]);
                break;
            case 1:
                // Every non-empty count records the analytics event with 1, and trackVoiceSearch
                // only logs that number.
                trackVoiceSearch(1);
                AIAssist.getInstance(getContext()).speakTTSVoice(String.format(voiceGetInformationTts, "1")+noMatchTxt, null);
                break;
            case 2:
                trackVoiceSearch(1);
                AIAssist.getInstance(getContext()).speakTTSVoice(String.format(voiceGetInformationTts, "2")+noMatchTxt, null);
                break;
            case 3:
                trackVoiceSearch(1);
                AIAssist.getInstance(getContext()).speakTTSVoice(String.format(voiceGetInformationTts, "3")+noMatchTxt, null);
                break;
            default:
                trackVoiceSearch(1);
                AIAssist.getInstance(getContext()).speakTTSVoice(String.format(voiceGetInformationTts, "多")+noMatchTxt, null);
                break;
        }
    }

    /**
     * searchFailVoiceStrings must hold at least three entries, because indices 2 and
     * random.nextInt(3) are used. voiceShareSuccessTts takes one string argument, the random
     * number.
     */
    private void initStrings() {
        voiceGetInformationTts = getContext().getResources().getString(R.string.voice_get_informations_tts);
        searchFailVoiceStrings = getContext().getResources().getStringArray(R.array.search_fail_voice_array);
        voiceShareSuccessTts = getContext().getResources().getString(R.string.tanlu_share_success);
    }

    /**
     * Speaks with no completion callback, so nothing waits for the phrase to finish.
     */
    private void speakFailVoice(String string) {
        AIAssist.getInstance(getContext()).speakTTSVoice(string, null);
    }


    Double inputlon = 0.0;
    Double inputlat = 0.0;
    Double datalon = 0.0;
    Double datalat = 0.0;


    /**
     * Sends the current mKeywords and mCity as the search area and city. mCity is set only when
     * onSearchRoadInfo receives results, and it stays null until then.
     */
    private void trackVoiceSearch(int searchCount) {
        Log.e(TAG, "type = " + searchCount+"-- mCity =" + mCity+"-- mKeywords =" + mKeywords);
        Map<String, Object> map = new HashMap<>();
        map.put("searcharea", mKeywords);
        map.put("city", mCity);
        mAnalytics.track("CarNet_Voice_Search", map);
    }

    // 生成10 - 59的随机数
    private String getMathRandom() {
        Random random = new Random();
        return String.valueOf(random.nextInt(50) + 10);
    }


    /**
     * 业务的生命周期  accOn..
     */
    @Override
    public void accOn() {
    }
}
