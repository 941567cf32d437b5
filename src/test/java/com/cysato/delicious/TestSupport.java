package com.cysato.delicious;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cysato.delicious.activity.HomeActivity;
import com.google.common.util.concurrent.Uninterruptibles;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The base of the app's tests: starts the stand-in server once (before the app's own start asks it
 * for diets and ingredients), lets each test's answers arrive before the next test, and helps
 * tests start the app as a user would and wait for its network answers.
 */
public abstract class TestSupport {

    public static StandInServer server;
    /** Held while wait_for runs a main looper task. */
    private static final ReentrantLock main_task = new ReentrantLock();

    @BeforeClass
    public static void start_server() {
        if (server == null) server = StandInServer.start(8089);
    }

    /**
     * A call started by a task (a layout pass that loads more) goes out only when the task has
     * ended, so its answer cannot land in the middle of that task.
     */
    @Before
    public void calls_wait_for_the_main_task() {
        App.web.client = App.web.client.newBuilder().addInterceptor(chain -> {
            main_task.lock();
            main_task.unlock();
            return chain.proceed(chain.request());
        }).build();
    }

    /**
     * Answers still on their way would land in the next test's App.instance.
     */
    @After
    public void answers_arrive() throws Exception {
        wait_for(() -> App.web.client.dispatcher().runningCallsCount() == 0);
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s of answers from the server.
     * A callback may change a list on OkHttp's thread before it posts the list's refresh, so the
     * looper runs a task only while none of the app's calls is running.
     */
    public static void wait_for(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (true) {
            run_tasks_until_a_call(main);
            if (App.web.client.dispatcher().runningCallsCount() == 0 && condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    private static void run_tasks_until_a_call(ShadowLooper main) {
        while (App.web.client.dispatcher().runningCallsCount() == 0 && !main.isIdle()) {
            main_task.lock();
            try {
                main.runOneTask();
            } finally {
                main_task.unlock();
            }
        }
    }

    /**
     * Runs the main looper until a task starts one of the app's calls, then lets the calls be
     * answered while the main thread is busy, so what the answers posted to it has not run yet.
     */
    public static void answered_while_busy() throws Exception {
        run_tasks_until_a_call(shadowOf(Looper.getMainLooper()));
        long end = System.currentTimeMillis() + 10000;
        while (App.web.client.dispatcher().runningCallsCount() > 0) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Holds the app's next calls until the latch is counted down, as a slow network would. */
    public static CountDownLatch hold() {
        CountDownLatch network = new CountDownLatch(1);
        App.web.client = App.web.client.newBuilder().addInterceptor(chain -> {
            Uninterruptibles.awaitUninterruptibly(network);
            return chain.proceed(chain.request());
        }).build();
        return network;
    }

    /** The page-down key on the list, which lays the list out at once. */
    public static void page_down(ListView list) {
        list.onKeyDown(KeyEvent.KEYCODE_PAGE_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
    }

    /**
     * The launcher activity, then HomeActivity once the splash delay has passed.
     */
    public static HomeActivity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(cls, launch).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        if (!splash.isFinishing()) throw new AssertionError("splash did not finish");
        return follow(splash, HomeActivity.class);
    }

    /**
     * Builds the activity that from started last, as the system would.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * The texts of the shown TextViews under view, in order.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
