package com.cysato.delicious;

import android.widget.ListView;

import com.cysato.delicious.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would, against the stand-in server, and prints Home's first screen.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp extends TestSupport {

    @Test
    public void start() throws Exception {
        final HomeActivity home = TestSupport.launch();
        final ListView list = (ListView) home.findViewById(R.id.list_recipes);
        TestSupport.wait_for(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        System.out.println("== " + home.getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(String.join(" | ", TestSupport.texts(list.getChildAt(i))));
        }
    }
}
