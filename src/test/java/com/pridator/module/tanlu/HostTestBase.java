/*
 * Before each test it clears EventBus's default instance, starts a RoadConditionServer and points
 * the tanlu.server property at it, installs a plain activity into the host and empties the spoken
 * list; after each test the server stops. Module replies arrive on OkHttp threads and are posted
 * to the main looper, so subclasses use waitFor to pump that looper until a condition holds, or
 * idle to advance its clock.
 */
package com.pridator.module.tanlu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pridator.commons.voice.AIAssist;
import com.pridator.host.StandInHost;
import com.pridator.module.tanlu.model.TanluModelData;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import roadserver.RoadConditionServer;

/**
 * An activity as the launcher, the host's stand-in and the road-condition server's replacement on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
    protected final StandInHost host = StandInHost.INSTANCE;
    protected final List<String> spoken = AIAssist.getInstance(null).getSpoken();
    protected Activity activity;
    protected RoadConditionServer server;

    @Before
    public void startHostAndServer() throws Exception {
        // Each test's window registers on the default bus: start from a new one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Nulling the static field makes the next EventBus.getDefault build a new bus.
        bus.set(null, null);
        server = new RoadConditionServer().start();
        // Set before the module starts; TanluModelData reads it on each request.
        System.setProperty(TanluModelData.SERVER_PROPERTY, server.getUrl());
        activity = Robolectric.setupActivity(Activity.class);
        host.install(activity);
        spoken.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the server answers on another thread). */
    protected static void waitFor(BooleanSupplier condition) {
        // Five seconds from the start; each pass runs the due main-looper tasks, then sleeps 5 ms
        // so server threads can answer.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle(long millis) {
        // idle(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
