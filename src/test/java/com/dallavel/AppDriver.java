package com.dallavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavel.ui.MainActivity;
import com.dallavel.ui.RouteDetailActivity;
import com.dallavel.ui.WelcomeActivity;
import com.obnebex.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubserver.MuseumServer;

/**
 * Drives the app under Robolectric as a phone would: starts the stand-in server on the port of the
 * app's api_root setting, idles the main looper until a screen or view appears, and opens the
 * activities the app starts, keeping them on a back stack.
 */
public final class AppDriver {
    private static MuseumServer server;
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public static MuseumServer startServer() throws Exception {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/config.properties")) {
            config.load(in);
        }
        int port = URI.create(config.getProperty("api_root")).getPort();
        File feedback = File.createTempFile("feedback", ".log");
        feedback.deleteOnExit();
        server = new MuseumServer(port, config.getProperty("app_key"), new File("stubs/server/data"), feedback);
        server.start();
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        stack.clear();
    }

    /** Idles the main looper, and lets worker threads run, until the condition holds (20 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens an activity as the app's launcher or a test's starting screen does. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        if (!stack.isEmpty()) {
            top().pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        return controller.get();
    }

    /** Waits until the app starts an activity, checks its class, and opens it. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent started = nextIntent(type.getSimpleName());
        assertEquals(type.getName(), started.getComponent().getClassName());
        return launch(type, started);
    }

    /** Waits until the app starts an activity, and opens it whatever its class. */
    public static Activity next() throws ClassNotFoundException {
        Intent started = nextIntent("a screen");
        return launch(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
    }

    /** Waits until the app starts an activity, and gives its intent without opening it. */
    public static Intent nextIntent(String what) {
        Intent[] started = new Intent[1];
        waitFor("the start of " + what,
                () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Presses back on the top screen, then closes what finished and resumes the screen below. */
    public static void back() {
        top().get().onBackPressed();
        settle();
    }

    /** The screen a user sees now. */
    public static Activity current() {
        settle();
        return stack.isEmpty() ? null : top().get();
    }

    public static View click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        assertTrue(view.performClick());
        return view;
    }

    /** Opens the app from its launcher: the splash, then home. */
    public static MainActivity home() {
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        return next(MainActivity.class);
    }

    /** Taps home's banner at index once its page is built. */
    public static void tapBanner(MainActivity home, int index) {
        ViewPager pager = (ViewPager) ((LinearLayout) home.findViewById(R.id.ll_ad)).getChildAt(0);
        pager.setCurrentItem(index, false);
        View[] page = new View[1];
        waitFor("banner " + index, () -> (page[0] = pager.findViewWithTag(index)) != null);
        assertTrue(page[0].performClick());
    }

    /** The route page's tile that shows this index, in either column, once it is placed. */
    public static View tile(RouteDetailActivity route, String index) {
        View[] tile = new View[1];
        waitFor("tile " + index, () -> {
            for (int id : new int[] {R.id.ll_arts_one, R.id.ll_arts_two}) {
                ViewGroup column = route.findViewById(id);
                for (int i = 0; i < column.getChildCount(); i++)
                    if (index.equals(text(column.getChildAt(i), R.id.tv_index))) {
                        tile[0] = column.getChildAt(i);
                        return true;
                    }
            }
            return false;
        });
        return tile[0];
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    private static void settle() {
        boolean closed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                if (i == stack.size() - 1) {
                    controller.pause().stop();
                }
                controller.destroy();
                stack.remove(i);
                closed = closed || i == stack.size();
            }
        }
        if (closed && !stack.isEmpty()) {
            top().restart().resume();
        }
    }
}
