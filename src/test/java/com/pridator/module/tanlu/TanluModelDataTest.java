/*
 * Runs TanluModelData against the fixture HostTestBase supplies (its activity, host and server)
 * and turns each callback-based call into a blocking one. Each helper creates an Answer and passes
 * the model a callback that fills it. It then waits in waitFor until done() holds and returns the
 * Answer for the test to check. A new model is built before each test, but steps inside a test
 * depend on their order: a query sets up the road line, and a report removes an event from later
 * queries.
 */
package com.pridator.module.tanlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pridator.commons.data.BaseData;
import com.pridator.map.MogoLatLng;
import com.pridator.module.common.entity.MarkerExploreWay;
import com.pridator.module.tanlu.callback.IThumbsUpCallback;
import com.pridator.module.tanlu.callback.NaviCallback;
import com.pridator.module.tanlu.callback.RoadInfoCallback;
import com.pridator.module.tanlu.callback.RoadLineCallback;
import com.pridator.module.tanlu.callback.UploadShareCallback;
import com.pridator.module.tanlu.fragment.TanluServiceManager;
import com.pridator.module.tanlu.model.Center;
import com.pridator.module.tanlu.model.Information;
import com.pridator.module.tanlu.model.NaviResult;
import com.pridator.module.tanlu.model.PathLineResult;
import com.pridator.module.tanlu.model.TanluModelData;
import com.pridator.module.tanlu.model.VoiceCmdData;

import org.jetbrains.annotations.NotNull;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TanluModelDataTest extends HostTestBase {
    private TanluModelData model;

    /** What a call answered: a value, or a failure with its code. */
    static class Answer<T> {
        T value;
        String failure;
        /**
         * Only the query and report helpers copy a failure code here; the others leave it at 0.
         */
        int code;
        /**
         * Only onLocateSuccess fills lat and lon, and done() does not wait for them, so they stay
         * 0.0 unless that callback came before the value or failure.
         */
        double lat;
        double lon;

        /**
         * Every callback here except onLocateSuccess sets one of the two fields; a thumbs-up
         * failure sets value to false, so a wait ends on either outcome.
         */
        boolean done() {
            return value != null || failure != null;
        }
    }

    @Before
    public void startModule() {
        TanluServiceManager.init(activity);
        // Each test gets a fresh model, so in roadLineRunsFromTheLastQuerysCentreToItsFirstResult
        // the first line request fails because this model has not queried yet.
        model = new TanluModelData(activity);
    }

    private Answer<List<String>> query(String location, String obj) {
        Answer<List<String>> answer = new Answer<>();
        // Only location and object are set. The model reports the position it resolved through
        // onLocateSuccess, and the events or a failure through the other two callbacks.
        model.queryRoadInfo(new VoiceCmdData("", location, obj), new RoadInfoCallback() {
            @Override
            public void onQueryRoadInfoSuccess(@NotNull List<? extends MarkerExploreWay> list) {
                List<String> ids = new ArrayList<>();
                list.forEach(item -> ids.add(item.getInfoId()));
                answer.value = ids;
            }

            @Override
            public void onQueryRoadInfoFail(@NotNull String msg, int code) {
                answer.failure = msg;
                answer.code = code;
            }

            @Override
            public void onLocateSuccess(double lat, double lon) {
                answer.lat = lat;
                answer.lon = lon;
            }
        });
        waitFor(answer::done);
        return answer;
    }

    private Answer<List<Center>> line(boolean navi) {
        Answer<List<Center>> answer = new Answer<>();
        RoadLineCallback callback = new RoadLineCallback() {
            @Override
            public void onSuccess(@NotNull PathLineResult pathLine) {
                answer.value = pathLine.getResult().getPointList();
            }

            @Override
            public void onFail(@NotNull String message, int code) {
                answer.failure = message;
            }
        };
        // Both line requests answer through the same callback: the navi one follows the host's
        // calculated route, the other the last query.
        if (navi) {
            model.getNaviRoadLineInfo(callback);
        } else {
            model.getRoadLineData(callback);
        }
        waitFor(answer::done);
        return answer;
    }

    private Answer<Boolean> thumbsUp(String infoId) {
        MarkerExploreWay item = new MarkerExploreWay();
        item.setInfoId(infoId);
        Answer<Boolean> answer = new Answer<>();
        model.thumbsUp(item, new IThumbsUpCallback() {
            @Override
            public void onThumbsUpSuccess() {
                answer.value = true;
            }

            @Override
            public void onThumbsUpFail() {
                answer.value = false;
            }
        });
        waitFor(answer::done);
        return answer;
    }

    private Answer<BaseData> report(String id) {
        Answer<BaseData> answer = new Answer<>();
        model.uploadDeleteErrorDataInfo(id, "10007", "1", new UploadShareCallback() {
            @Override
            public void onSuccess(@NotNull BaseData baseData) {
                answer.value = baseData;
            }

            @Override
            public void onFail(@NotNull String message, int code) {
                answer.failure = message;
                answer.code = code;
            }
        });
        waitFor(answer::done);
        return answer;
    }

    @Test
    public void nearbyQueryFindsEventsAroundTheCarNearestFirstAndKeepsTheTypeAsked() {
        // The three nearby events come back nearest first, and the centre reported is the car's
        // location, the coordinates StandInHost starts from.
        Answer<List<String>> all = query("附近", "");
        assertEquals(Arrays.asList("bj-1", "bj-2", "bj-4"), all.value);
        assertEquals(39.9087, all.lat, 1e-9);
        assertEquals(116.3975, all.lon, 1e-9);

        // Adding an object narrows the result to that type; UtilsTest shows 封路 parsing to type
        // 10003.
        assertEquals(Arrays.asList("bj-2"), query("附近", "封路").value);
    }

    @Test
    public void namedPlaceIsMatchedInTheCurrentCityOrInTheCityItNames() {
        Answer<List<String>> street = query("王府井大街", "");
        // A street in the current city resolves to the street's own position (lat 39.9150), not
        // the car's.
        assertEquals(Arrays.asList("bj-2"), street.value);
        assertEquals(39.9150, street.lat, 1e-9);
        // A city prefix moves the search to that city. Without it the street is looked for in the
        // current city and gives an empty list, which counts as a success, not a failure.
        assertEquals(Arrays.asList("sh-1"), query("上海市南京东路", "").value);
        assertEquals(Arrays.asList(), query("南京东路", "").value);
    }

    @Test
    public void thumbsUpCountsForAKnownEventAndFailsForAnUnknownOne() {
        assertTrue(thumbsUp("bj-1").value);
        assertFalse(thumbsUp("no-such-event").value);
    }

    @Test
    public void aReportedEventIsGoneFromTheNextQuery() {
        // Order matters: the first report succeeds with code 0, the next query no longer lists
        // bj-1, and a second report of it fails with 404.
        assertEquals(0, report("bj-1").value.getCode());
        assertEquals(Arrays.asList("bj-2", "bj-4"), query("附近", "").value);
        assertEquals(404, report("bj-1").code);
    }

    @Test
    public void naviInformationFindsTheEventsAlongTheRoute() {
        Answer<List<Information>> answer = new Answer<>();
        List<MogoLatLng> route = Arrays.asList(new MogoLatLng(39.9080, 116.3990), new MogoLatLng(39.9076, 116.4040),
                new MogoLatLng(39.9140, 116.4110));
        model.getNaviInformation(route, new NaviCallback() {
            @Override
            public void onSuccess(@NotNull NaviResult data) {
                answer.value = data.getResult().getInformations();
            }

            @Override
            public void onFail(@NotNull String message, int status) {
                answer.failure = message;
            }
        });
        waitFor(answer::done);
        assertEquals(2, answer.value.size());
        assertEquals("北京市东城区长安街", answer.value.get(0).addr);
        assertEquals("北京市东城区王府井大街", answer.value.get(1).addr);
    }

    @Test
    public void roadLineRunsFromTheLastQuerysCentreToItsFirstResult() {
        // With no query yet there is no centre to start from, so the model fails the request.
        assertTrue(line(false).failure != null);
        query("附近", "");
        List<Center> points = line(false).value;
        assertEquals(new Center(39.9087, 116.3975), points.get(0));
        assertEquals(new Center(39.9075, 116.4040), points.get(points.size() - 1));
        assertEquals(6, points.size());
    }

    @Test
    public void naviRoadLineRunsAlongTheCalculatedRoute() {
        // This line comes from the host's route, so it needs no earlier query.
        host.setRoute(Arrays.asList(new MogoLatLng(39.90, 116.39), new MogoLatLng(39.91, 116.40)));
        List<Center> points = line(true).value;
        assertEquals(new Center(39.90, 116.39), points.get(0));
        assertEquals(new Center(39.91, 116.40), points.get(points.size() - 1));
    }

    @Test
    public void aServerThatIsDownReachesTheFailCallback() {
        // With the server stopped, the failure carries -1 instead of a code from the server.
        server.stop();
        Answer<List<String>> answer = query("附近", "");
        assertEquals(-1, answer.code);
    }
}
