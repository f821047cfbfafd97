package com.jalrazo.daigou;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host the tests and the start class run the app in: it starts the server stand-in, launches
 * activities as Android would from the intents the app starts, and lets the main looper run while
 * network answers come in.
 */
public final class AppHost {

    private static final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    private AppHost() {
    }

    public static StandInServer server() {
        return StandInServer.start();
    }

    /** The launcher intent Android sends to the app's start screen. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, "com.jalrazo.daigou.activity.SplashActivity");
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            running.add(controller);
            idle();
            return (T) controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the activity class with the extras of the given intent (or none). */
    public static <T extends Activity> T launch(Class<T> cls, Intent extras) {
        Intent intent = extras == null ? new Intent() : new Intent(extras);
        intent.setClassName(RuntimeEnvironment.getApplication(), cls.getName());
        return launch(intent);
    }

    /** The next intent the app started for an activity, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Follows the screens the app opens from the one given: each started activity is launched in turn
     * until none starts another within the wait. Returns the last one (the screen reached).
     */
    public static Activity follow(Activity from, long waitMs) {
        Activity current = from;
        Intent next;
        while ((next = waitForStart(waitMs)) != null) {
            current = launch(next);
        }
        return current;
    }

    public static Intent waitForStart(long waitMs) {
        final Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextStarted()) != null, waitMs);
        return found[0];
    }

    /** Runs the main looper (and the clock) until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Lets network answers and posted work land for a while. */
    public static void settle(long ms) {
        waitFor(() -> false, ms);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the app's clock on (postDelayed work such as the splash delay runs). */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks a view and lets the click's work run (ButterKnife re-enables clicks through a post). */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        click(view);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    /** The texts shown on the screen, in view order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (((TextView) view).getHint() != null) {
                out.add("[" + ((TextView) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Seed users of the server stand-in (stubs/server/seed.json), with the password PASSWORD. */
    public static final String SHOP_OWNER = "13800000001";
    public static final String CUSTOMER = "13800000002";
    public static final String NO_SHOP_USER = "13800000003";
    public static final String PASSWORD = "abc12345";

    /**
     * Signs in as the app does it: from the launcher through the splash to the sign-in screen, the mobile
     * and password typed in, 登录 pressed; returns the screen the app opens next (MainActivity, or
     * NoShopActivity for a user without a shop), with its network answers in. The privacy screen that
     * MainActivity opens on the first start is agreed to, as a user would.
     */
    public static Activity signIn(String mobile, String password) {
        server();
        Activity splash = launch(launcherIntent());
        advance(3000);
        Activity login = follow(splash, 2000);
        type(login, R.id.et_phone_number, mobile);
        type(login, R.id.et_pwd, password);
        click(login, R.id.btn_enter);
        Intent next = waitForStart(5000);
        if (next == null) {
            throw new AssertionError("sign-in opened no screen; texts: " + texts(login));
        }
        Activity reached = launch(next);
        settle(1500);
        Intent privacy = nextStarted();
        if (privacy != null) {
            if (!privacy.getComponent().getClassName().endsWith("PrivacyInfoActivity")) {
                throw new AssertionError("unexpected screen after sign-in: " + privacy);
            }
            click(launch(privacy), R.id.btn_privacy_agree);
        }
        return reached;
    }

    /**
     * Ends the activities launched so far (tests start from a clean host). First the main looper runs
     * until no request of the okhttputils stand-in is outstanding, so that no answer of one test lands
     * in the next.
     */
    public static void finishAll() {
        if (!waitForAnswers(15000)) {
            throw new AssertionError(outstandingRequests() + " requests still outstanding at the end of the test");
        }
        for (ActivityController<? extends Activity> controller : running) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        running.clear();
        while (nextStarted() != null) {
            // drop what the finished screens started
        }
    }

    /** Destroys the launched screens that have finished, as Android does, and moves the clock on by ms. */
    public static void destroyFinishedAndAdvance(long ms) {
        for (ActivityController<? extends Activity> controller : running) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        advance(ms);
    }

    /** Runs the main looper until every request sent so far has been answered on the main thread. */
    public static boolean waitForAnswers(long timeoutMs) {
        return waitFor(() -> outstandingRequests() == 0, timeoutMs);
    }

    /** Calls the okhttputils stand-in has sent and not yet answered on the main thread. */
    private static int outstandingRequests() {
        try {
            Field calls = OkHttpUtils.class.getDeclaredField("mCalls");
            calls.setAccessible(true);
            List<?> list = (List<?>) calls.get(OkHttpUtils.getInstance());
            synchronized (list) {
                return list.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
