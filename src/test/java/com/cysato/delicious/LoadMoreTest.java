package com.cysato.delicious;

import android.widget.ListView;

import com.cysato.delicious.fragment.NewestFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Semaphore;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Mugen's load-more trigger on the newest recipes list, against the stand-in's pages of 10.
 * Page requests are held at a gate, so a running request stays visible in OkHttp's dispatcher.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreTest extends TestSupport {

    private NewestFragment newest;
    private ListView list;
    private final Semaphore gate = new Semaphore(0);

    @Before
    public void first_page() throws Exception {
        newest = TestSupport.launch().newestFragment;
        list = (ListView) newest.getView().findViewById(R.id.list_recipes);
        TestSupport.wait_for(() -> newest.new_list_adapter != null && newest.new_list_adapter.getCount() == 10);
        App.web.client = App.web.client.newBuilder().addInterceptor(chain -> {
            gate.acquireUninterruptibly();
            gate.release();
            return chain.proceed(chain.request());
        }).build();
    }

    /** Page requests sent and not yet answered. */
    private int loading() {
        int n = 0;
        for (Call call : App.web.client.dispatcher().runningCalls()) {
            if (call.request().url().encodedPath().equals("/recipes/new")) n++;
        }
        return n;
    }

    /** Scrolls as a user would: the list shows the row, lays itself out and tells its scroll listener. */
    private void scroll_to(int position) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loads_next_page_near_the_end_once_while_loading() throws Exception {
        scroll_to(1);
        assertEquals(0, loading());
        scroll_to(list.getCount() - 5);
        assertTrue(list.getLastVisiblePosition() < list.getCount() - 1);
        assertEquals(1, loading());
        scroll_to(list.getCount() - 1);
        assertEquals(1, loading());
        gate.release();
        TestSupport.wait_for(() -> newest.new_list_adapter.getCount() == 20);
    }

    @After
    public void open_gate() {
        gate.release();
    }
}
