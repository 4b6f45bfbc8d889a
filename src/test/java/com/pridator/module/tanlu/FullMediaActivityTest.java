/*
 * Tests the full-screen player under Robolectric: launch starts it through FullMediaActivity's
 * companion helper from a plain activity, then builds the activity from the intent that helper
 * started, so the extras pass as they would on a device. The checks cover the address and time in
 * the title, autoplay, the title hiding and coming back on a tap, and closing when the video ends
 * or back is pressed.
 */
package com.pridator.module.tanlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pridator.module.tanlu.video.FullMediaActivity;
import com.pridator.module.tanlu.video.MediaCoverVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FullMediaActivityTest {

    private FullMediaActivity launch() {
        Activity host = Robolectric.setupActivity(Activity.class);
        FullMediaActivity.Companion.launch(host, "file:///v.mp4", "file:///v.jpg", "北京市东城区长安街", 1765850400000L);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(FullMediaActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePlaceAndTimeAndPlays() {
        // The shown time is formatted in the default zone, so the zone is fixed before launch to
        // keep the string stable.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        FullMediaActivity activity = launch();
        assertEquals("北京市东城区长安街", ((TextView) activity.findViewById(R.id.tv_media_title_content)).getText().toString());
        assertEquals("2025-12-16 10:00", ((TextView) activity.findViewById(R.id.tv_media_title_time)).getText().toString());
        MediaCoverVideoPlayer player = activity.findViewById(R.id.video_view);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    @Test
    public void titleHidesAfterThreeSecondsAndComesBackOnATap() {
        FullMediaActivity activity = launch();
        View title = activity.findViewById(R.id.group_media_title);
        // 3100 ms runs just past the three-second hide delay that the test's name gives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.GONE, title.getVisibility());
        activity.findViewById(R.id.video_view).performClick();
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    @Test
    public void theEndOfTheVideoAndBackCloseTheScreen() {
        FullMediaActivity ended = launch();
        ((MediaCoverVideoPlayer) ended.findViewById(R.id.video_view)).onAutoCompletion();
        // Calling onAutoCompletion directly acts as the end of playback, which must finish the
        // activity.
        assertTrue(ended.isFinishing());

        // A fresh launch, since the first activity is already finishing.
        FullMediaActivity back = launch();
        back.findViewById(R.id.iv_media_back).performClick();
        assertTrue(back.isFinishing());
    }
}
