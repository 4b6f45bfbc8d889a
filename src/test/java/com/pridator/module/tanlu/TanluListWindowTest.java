/*
 * Runs the started module against the host and the local road server: @Before starts the window
 * and finds its card list, and each test then sends voice intents, marker clicks, host actions,
 * EventBus events or broadcasts and checks the cards, markers, speech, toasts, dialogs and tracked
 * events that follow. Server replies are posted back to the main looper, so the helpers wait on
 * the spoken list or idle the clock before reading any view. showCard, a nearby query followed by
 * a marker click, is the usual start, and card reads the view at a list position.
 */
package com.pridator.module.tanlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridator.commons.voice.AIAssist;
import com.pridator.host.StandInMarker;
import com.pridator.map.MogoLatLng;
import com.pridator.map.search.geo.MogoGeocodeResult;
import com.pridator.map.search.poisearch.MogoPoiResult;
import com.pridator.map.uicontroller.EnumMapUI;
import com.pridator.module.common.entity.MarkerExploreWay;
import com.pridator.module.common.entity.MarkerShowEntity;
import com.pridator.module.tanlu.fragment.TanluListWindow;
import com.pridator.module.tanlu.model.event.DataErrorInfo;
import com.pridator.module.tanlu.model.event.MarkerInfo;
import com.pridator.module.tanlu.model.event.PushTypeInfo;
import com.pridator.module.tanlu.receiver.SearchTrafficInfoReceiver;
import com.pridator.module.tanlu.video.FullMediaActivity;
import com.pridator.module.tanlu.video.SimpleCoverVideoPlayer;
import com.pridator.module.tanlu.view.NetErrorDialog;
import com.pridator.module.tanlu.view.UploadFailedDialog;
import com.pridator.service.module.MogoAction;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class TanluListWindowTest extends HostTestBase {
    /**
     * The voice payload in the op, location, obj shape that Utils.parseToVoiceCmdData reads, with
     * obj left empty.
     */
    private static final String NEARBY = "{\"op\":\"查询\",\"location\":\"附近\",\"obj\":\"\"}";
    private TanluListWindow window;
    private RecyclerView cards;

    @Before
    public void startModule() {
        // Card times are formatted in the default zone, so the zone is fixed to keep the strings
        // stable.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        window = TanluModule.start(activity);
        cards = window.findViewById(R.id.tanlu_rloop_recycleview);
    }

    private void query(String intentStr, String data) {
        // Cleared first so the wait below ends on this query's sentence rather than an earlier
        // one.
        spoken.clear();
        host.deliverIntent(intentStr, new Intent().putExtra("data", data));
        // Speech marks that the reply was handled; a query that never speaks fails on waitFor's
        // five-second limit.
        waitFor(() -> !spoken.isEmpty());
    }

    /** A nearby query draws bj-1 (video), bj-2 (photo) and bj-4 (video); a click on one shows its card. */
    private View showCard(String infoId) {
        query("com.zhidao.novelty.query", NEARBY);
        host.clickMarker(marker(infoId));
        return card(0);
    }

    private StandInMarker marker(String infoId) {
        // get() throws when no marker carries infoId, which fails the test at once.
        return host.getMarkers().stream().filter(it -> infoId.equals(item(it).getInfoId())).findFirst().get();
    }

    private static MarkerExploreWay item(StandInMarker marker) {
        // A marker's object is a MarkerShowEntity whose bound object is the server item; tests
        // change that item in place.
        return (MarkerExploreWay) ((MarkerShowEntity) marker.getObject()).getBindObj();
    }

    private View card(int position) {
        // Runs pending main-thread work such as adapter updates first; findViewByPosition gives
        // null for a position that is not laid out.
        idle(0);
        return cards.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private SimpleCoverVideoPlayer player(int position) {
        return card(position).findViewById(R.id.video_player_main);
    }

    private long tracked(String event) {
        // getFirst of each tracked pair is the event name.
        return host.getTracked().stream().filter(it -> it.getFirst().equals(event)).count();
    }

    @Test
    public void startRegistersTheWindowWithTheHost() {
        // Counts of one check that start registered each hook once, not twice.
        assertEquals(6, host.getIntentListeners().size());
        assertTrue(AIAssist.getInstance(null).getCommands().containsKey("com.zhidao.tanlu.play"));
        assertEquals(1, host.getActionListeners().get("CARD_TYPE_ROAD_CONDITION").size());
        assertTrue(host.getMarkerClickListeners().containsKey("CARD_TYPE_ROAD_CONDITION"));
        assertTrue(host.getNaviListeners().containsKey("CARD_TYPE_ROAD_CONDITION"));
        assertEquals(window, host.getLifecycles().get("CARD_TYPE_ROAD_CONDITION"));
        assertEquals(window, host.getGeoListener());
        assertEquals(1, host.getDataListeners().size());
        assertEquals(1, host.getAdasListeners().size());
        // The window also subscribes itself to the default bus, which the base class renews for
        // each test.
        assertTrue(EventBus.getDefault().isRegistered(window));
    }

    @Test
    public void markerClickShowsItsCardAndTheCloseButtonRemovesIt() {
        View card = showCard("bj-2");
        assertTrue(host.isViewAdded(window));
        assertEquals("封路", text(card, R.id.tv_information_type));
        assertEquals("北京市东城区王府井大街", text(card, R.id.tv_information_media_content));
        // The km form of handleDistance, with one decimal, after the card's distance prefix.
        assertEquals("距离 1.3公里", text(card, R.id.tv_information_media_distance));
        assertEquals("2025-12-16 11:00", text(card, R.id.tv_information_media_time));
        assertTrue(host.getImages().contains("file:///data/tanlu/bj-2.jpg"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tanlu_photo_imageView).getVisibility());

        card.findViewById(R.id.tanlu_close_imageView).performClick();
        // No parent means the host removed the window's view.
        assertNull(window.getParent());
        // The removal released the window's registrations.
        assertFalse(AIAssist.getInstance(null).getCommands().containsKey("com.zhidao.tanlu.play"));
        assertTrue(host.getNaviListeners().isEmpty());
        // Shown again, the card has them back, once each.
        host.clickMarker(marker("bj-2"));
        assertTrue(AIAssist.getInstance(null).getCommands().containsKey("com.zhidao.tanlu.play"));
        assertTrue(host.getNaviListeners().containsKey("CARD_TYPE_ROAD_CONDITION"));
        // Still one action listener, so showing the card again did not stack a second
        // registration.
        assertEquals(1, host.getActionListeners().get("CARD_TYPE_ROAD_CONDITION").size());
    }

    @Test
    public void videoCardPlaysAtOnceAndHidesAfterThirtySeconds() {
        View card = showCard("bj-1");
        assertEquals("拥堵", text(card, R.id.tv_information_type));
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player(0).getCurrentState());
        // Just under thirty seconds the window is still attached; the next 1.5 s crosses the hide
        // delay.
        idle(29000);
        assertTrue(host.isViewAdded(window));
        idle(1500);
        assertNull(window.getParent());
    }

    @Test
    public void voiceQueryFillsTheCardsDrawsTheMarkersAndSpeaksTheCount() {
        query("com.zhidao.novelty.query", NEARBY);
        // The three nearby results, bj-1, bj-2 and bj-4.
        assertEquals(3, cards.getAdapter().getItemCount());
        assertEquals("为你找到3条其他车主分享的路况信息", spoken.get(0));
        assertEquals(new MogoLatLng(39.9087, 116.3975), host.getCenter());
        // All three markers go into a single bounds call.
        assertEquals(3, host.getBounds().get(0).size());
        assertEquals(1, tracked("CarNet_Voice_Search"));
        // Each marker is drawn at once, then again with its pop-in.
        idle(300);
        waitFor(() -> host.getMarkers().stream().filter(it -> it.getAnimations() > 0).count() == 3);
    }

    @Test
    public void voiceQueryWithNoResultOrNoServerSaysSo() {
        // This query finds nothing on the test server, which gives the no-result sentence.
        query("com.zhidao.share.traffic.police", NEARBY);
        assertEquals("未找到其他车主分享的路况信息", spoken.get(0));
        // With the server down, OkHttp fails the call, post reports code -1 and the window speaks
        // its failure sentence.
        server.stop();
        query("com.zhidao.novelty.query", NEARBY);
        assertEquals("路况查询失败，请稍后再试", spoken.get(0));
    }

    @Test
    public void voiceQueryOutsideTheMainPageOpensIt() {
        host.setMainPageOnResume(false);
        // Off the main page the window starts the launcher's switch URI, carrying the intent name,
        // the raw data "d" and empty city and keywords.
        host.deliverIntent("com.zhidao.novelty.query", new Intent().putExtra("data", "d"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("mogo://launcher/main/switch2?type=search-road-condition&intentStr=com.zhidao.novelty.query"
                + "&data=d&city=&keywords=", started.getDataString());
    }

    @Test
    public void playCommandRestartsTheCurrentCardsVideo() {
        showCard("bj-1");
        // A click on the start button first pauses the autoplaying video.
        player(0).getStartButton().performClick();
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player(0).getCurrentState());
        // These command words are among those in TanluConstants.CMD_PLAY_ROAD_CONDITION.
        AIAssist.getInstance(null).say("播放路况");
        assertEquals("好的，马上为你播放路况", spoken.get(spoken.size() - 1));
        // 1600 ms lets the delayed restart run.
        idle(1600);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player(0).getCurrentState());

        player(0).getStartButton().performClick();
        // The play intent restarts the video the same way as the spoken command.
        host.deliverIntent("com.zhidao.pathfinder.play.roadCondition", new Intent());
        idle(1600);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player(0).getCurrentState());
        // Three plays are tracked: the autoplay and the two restarts.
        assertEquals(3, tracked("CarNet_user_video_play"));
    }

    @Test
    public void pagingMovesOneCardFromTheCardOnScreenAndStopsAtTheEnds() {
        showCard("bj-2");
        // Querying again after the card is shown leaves the list at its first card, where Prev
        // only toasts.
        query("com.zhidao.novelty.query", NEARBY);
        LinearLayoutManager layout = (LinearLayoutManager) cards.getLayoutManager();
        host.act(MogoAction.Prev);
        assertEquals("已经是第一条", ShadowToast.getTextOfLatestToast());
        host.act(MogoAction.Next);
        // Each Next scrolls one card; idling 1 s lets the scroll settle before the next step.
        idle(1000);
        host.act(MogoAction.Next);
        idle(1000);
        // Two Next steps from 0 reach 2, the last of three cards, so a third Next only toasts.
        assertEquals(2, layout.findFirstVisibleItemPosition());
        host.act(MogoAction.Next);
        assertEquals("已经是最后一条", ShadowToast.getTextOfLatestToast());
        host.act(MogoAction.Prev);
        idle(1000);
        assertEquals(1, layout.findFirstVisibleItemPosition());
    }

    @Test
    public void likeTracksAndThumbsUpOnTheServer() {
        showCard("bj-2").findViewById(R.id.tanlu_like_layout).performClick();
        // 400 ms lets the click's delayed work start the request; the toast then waits on the
        // server reply.
        idle(400);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The like reached the server's event list, which now counts one.
        assertEquals(1, server.getEvents().get(1).getLikes());
        // Tracking type 1 marks the like; the chat test expects 2.
        assertEquals("1", host.getTracked().get(host.getTracked().size() - 1).getSecond().get("type"));
    }

    @Test
    public void likeOfAnItemWithoutIdFailsAndSendsNothing() {
        query("com.zhidao.novelty.query", NEARBY);
        StandInMarker marker = marker("bj-2");
        // The marker keeps its bound item, so the card built on the next click reads the cleared
        // id.
        item(marker).setInfoId(null);
        host.clickMarker(marker);
        card(0).findViewById(R.id.tanlu_like_layout).performClick();
        idle(400);
        assertEquals("点赞失败", ShadowToast.getTextOfLatestToast());
        idle(500);
        // Still one toast 500 ms later: no server answer followed the failure.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void chatIconShowsForAnOnlineSharerAndCallsThem() {
        // Marked online before the card is built, so the online check shows the chat icon.
        host.getOnline().add("SN1002");
        View card = showCard("bj-2");
        View chat = card.findViewById(R.id.tanlu_chat_imageView);
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.performClick();
        assertEquals("SN1002", host.getCalls().get(0).getSn());
        // Tracking type 2 marks the chat call.
        assertEquals("2", host.getTracked().get(host.getTracked().size() - 1).getSecond().get("type"));
        card.findViewById(R.id.tanlu_head_imageView).performClick();
        assertEquals("小李", host.getDriverCards().get(0).getUserName());

        host.getOnline().clear();
        assertEquals(View.GONE, showCard("bj-2").findViewById(R.id.tanlu_chat_imageView).getVisibility());

        // A sharer without user info has no card to open.
        item(marker("bj-2")).setUserInfo(null);
        host.clickMarker(marker("bj-2"));
        card(0).findViewById(R.id.tanlu_head_imageView).performClick();
        assertEquals(1, host.getDriverCards().size());
    }

    @Test
    public void navigationEventsBecomeCardsAndMarkers() {
        host.setRoute(Arrays.asList(new MogoLatLng(39.9080, 116.3990), new MogoLatLng(39.9140, 116.4110)));
        // Reads the host route, closes ADAS and asks for the events along it; the local server
        // answers with two.
        window.getNavigationData();
        assertTrue(host.getAdasClosed());
        waitFor(() -> cards.getAdapter().getItemCount() == 2);
        // Two markers, one for each returned event.
        assertEquals(2, host.getMarkers().size());
        // The last bounds call holds a single point, the same one the road line ends at in the
        // route test.
        assertEquals(Collections.singletonList(new MogoLatLng(39.9075, 116.4040)),
                host.getBounds().get(host.getBounds().size() - 1));
    }

    @Test
    public void routeAndRoadLinesAreDrawn() {
        host.setRoute(Arrays.asList(new MogoLatLng(39.90, 116.39), new MogoLatLng(39.95, 116.45)));
        EventBus.getDefault().post(new PushTypeInfo("1"));
        // Type 1 asks for the navi route's line, whose end is the route's last point, as
        // getNaviRoadLineInfo sends it.
        waitFor(() -> host.getRouteWays().size() == 1);
        assertEquals(new MogoLatLng(39.95, 116.45), host.getRouteWays().get(0).getEnd());
        assertTrue(host.getRouteWays().get(0).getPassedBy().size() <= 17);

        query("com.zhidao.novelty.query", NEARBY);
        // Type 2 asks for the road line from the last query's centre to its first result, so the
        // query above must come first; without it getRoadLineData fails at once.
        EventBus.getDefault().post(new PushTypeInfo("2"));
        waitFor(() -> host.getRouteWays().size() == 2);
        assertEquals(new MogoLatLng(39.9075, 116.4040), host.getRouteWays().get(1).getEnd());
    }

    @Test
    public void shareFeedbackToastsOfflineAndDrawsACustomShare() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = manager.getActiveNetworkInfo();
        // With no active network the share only toasts and draws no marker.
        shadowOf(manager).setActiveNetworkInfo(null);
        EventBus.getDefault().post(new MarkerInfo("10007", 0, 0, null, "1", true));
        assertEquals("分享失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(host.getMarkers().isEmpty());

        shadowOf(manager).setActiveNetworkInfo(connected);
        // The host's uploading flag is set so the last assertion can see the share clear it.
        host.setUploading(true);
        EventBus.getDefault().post(new MarkerInfo("10007", 0, 0, null, "1", true));
        assertTrue(spoken.get(0).startsWith("分享成功，已推送给附近"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // A custom share is drawn as a marker that can't be clicked.
        assertFalse(host.getMarkers().get(0).getCanBeClicked());
        assertFalse(host.getUploading());
    }

    @Test
    public void reportedEventIsGoneFromTheServer() {
        EventBus.getDefault().post(new DataErrorInfo("bj-1", "10007", "1"));
        // Polls because the report is answered off the main thread; bj-1 must leave the server's
        // list.
        waitFor(() -> server.getEvents().stream().noneMatch(it -> it.getInfoId().equals("bj-1")));
    }

    @Test
    public void fetchFailureShowsTheNetworkErrorDialogAndItsCountdown() {
        // Type 100 is the network-error case, which opens NetErrorDialog.
        activity.sendBroadcast(new Intent("com.zhidao.roadcondition.getinfo.failed").putExtra("type", "100"));
        idle(0);
        NetErrorDialog dialog = (NetErrorDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idle(2000);
        // After 2 s the cancel label carries a one-digit countdown in parentheses.
        assertTrue(dialog.getTxtCancel().getText().toString().matches("好的\\([0-9]\\)"));
        // Ten more seconds outlast the countdown, and the dialog closes itself.
        idle(10000);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void uploadFailureDialogRetriesTheShare() {
        // Any other type is a failed upload of that share type, which opens UploadFailedDialog.
        EventBus.getDefault().post(new com.pridator.module.tanlu.model.event.GetInfoError("10007"));
        UploadFailedDialog dialog = (UploadFailedDialog) ShadowDialog.getLatestDialog();
        // setButton runs the retry listener and then dismisses, which the last assertion checks.
        dialog.findViewById(R.id.tanlu_dialog_ok).performClick();
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent retry = sent.get(sent.size() - 1);
        assertEquals("com.zhidao.share.roadcondition.action", retry.getAction());
        assertEquals("10007", retry.getStringExtra("type"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void searchBroadcastRunsTheQuery() {
        // An explicit broadcast to the receiver, with a road-closure command and an obj keyword.
        activity.sendBroadcast(new Intent(activity, SearchTrafficInfoReceiver.class)
                .putExtra("command", "com.zhidao.share.road.closure.query").putExtra("data", "{\"obj\":\"王府井大街\"}"));
        waitFor(() -> !spoken.isEmpty());
        assertEquals("为你找到1条其他车主分享的路况信息", spoken.get(0));
        assertEquals(1, cards.getAdapter().getItemCount());
    }

    @Test
    public void fullscreenButtonOpensTheVideo() {
        showCard("bj-1").findViewById(R.id.fullscreen).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullMediaActivity.class.getName(), started.getComponent().getClassName());
        // PARAM_ADDRESS carries the item's address into the full-screen player.
        assertEquals("北京市东城区长安街", started.getStringExtra(FullMediaActivity.PARAM_ADDRESS));
    }

    @Test
    public void mapModeRestylesTheCard() {
        View card = showCard("bj-2").findViewById(R.id.media_layout);
        // Light mode swaps the top background to its light drawable; night mode swaps it back.
        host.changeMapUiMode(EnumMapUI.Type_Light);
        assertEquals(R.drawable.shape_tanlu_top_bg_light, shadowOf(card.getBackground()).getCreatedFromResId());
        host.changeMapUiMode(EnumMapUI.Type_Night);
        assertEquals(R.drawable.shape_tanlu_top_bg, shadowOf(card.getBackground()).getCreatedFromResId());
    }

    @Test
    public void dataResetClearsTheWindowsListButTheCardsStay() {
        query("com.zhidao.novelty.query", NEARBY);
        // DataSetChangedAdapter, the data manager's one listener, forwards the reset to its
        // delegate.
        host.changeData("reset");
        host.act(MogoAction.Next);
        // Next finds no later card in the window's cleared list while the RecyclerView still holds
        // three.
        assertEquals("已经是最后一条", ShadowToast.getTextOfLatestToast());
        assertEquals(3, cards.getAdapter().getItemCount());
    }

    @Test
    public void releaseUndoesTheRegistrationsAndStopsTheVideo() {
        showCard("bj-1");
        SimpleCoverVideoPlayer player = player(0);
        // Release stops the video, drops the registrations and clears the video manager's
        // listener.
        host.release();
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, player.getCurrentState());
        assertTrue(host.getNaviListeners().isEmpty());
        assertFalse(AIAssist.getInstance(null).getCommands().containsKey("com.zhidao.tanlu.play"));
        assertTrue(host.getActionListeners().get("CARD_TYPE_ROAD_CONDITION").isEmpty());
        assertNull(GSYVideoManager.instance().listener());
    }

    @Test
    public void geocodeWithoutAddressSearchesPoisInTheCurrentCity() {
        // An empty POI result makes the keyword fallback fail as well.
        host.setPoiResult(new MogoPoiResult(Collections.emptyList()));
        host.deliverIntent("com.zhidao.roadcondition.roadinfo",
                new Intent().putExtra("city", "北京市").putExtra("keywords", "朝阳路"));
        waitFor(() -> !spoken.isEmpty());
        spoken.clear();
        // An empty geocode result gives no address, so the window searches POIs by keyword in the
        // current city.
        host.getGeoListener().onGeocodeSearched(new MogoGeocodeResult(Collections.emptyList()));
        idle(0);
        assertEquals("朝阳路", host.getPoiQueries().get(0).getKeyword());
        // The city comes from the host's city code, not from the city name in the intent.
        assertEquals("010", host.getPoiQueries().get(0).getCity());
        assertEquals("路况查询失败，请稍后再试", spoken.get(0));

        // The nearby keyword with an empty city.
        host.deliverIntent("com.zhidao.roadcondition.roadinfo", new Intent().putExtra("city", "").putExtra("keywords", "附近"));
        waitFor(() -> spoken.size() > 1);
        spoken.clear();
        host.getGeoListener().onGeocodeSearched(new MogoGeocodeResult(Collections.emptyList()));
        idle(0);
        // No speech: for this request the empty geocode result is ignored.
        assertTrue(spoken.isEmpty());
    }
}
