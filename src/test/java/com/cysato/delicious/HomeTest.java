/*
 * Drives HomeActivity under Robolectric from TestSupport.launch. The first test checks the first
 * screen, its title and the ad view in the banner. The second clicks each navigation menu item in
 * turn and checks the title and the shopping-list add action after each switch.
 */
package com.cysato.delicious;

import android.view.MenuItem;
import android.widget.LinearLayout;

import com.cysato.delicious.activity.HomeActivity;
import com.cysato.delicious.fragment.FindFragment;
import com.cysato.delicious.fragment.NewestFragment;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start from the splash, and the menu that switches Home's eight screens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

    @Test
    public void splash_opens_home_after_its_delay() throws Exception {
        HomeActivity home = TestSupport.launch();
        // The container's first fragment must be the newest list, with its English title, and the
        // banner's first child must be the ad view.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewestFragment);
        assertEquals("New recipes", home.getTitle().toString());
        LinearLayout banner = (LinearLayout) home.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof MoPubView);
    }

    @Test
    public void menu_switches_screens_with_their_titles() throws Exception {
        HomeActivity home = TestSupport.launch();
        // items and titles are parallel arrays: titles[i] is the title expected after clicking
        // items[i]. menu_newest comes last, so the loop ends back on the first screen.
        int[] items = {R.id.menu_find, R.id.menu_favorites, R.id.menu_favorite_videos, R.id.menu_history,
                R.id.menu_search_videos, R.id.menu_shopping_list, R.id.menu_timer, R.id.menu_newest};
        int[] titles = {R.string.title_screen_find, R.string.title_screen_favorites, R.string.title_screen_favorite_videos,
                R.string.title_screen_history, R.string.title_screen_search_videos, R.string.title_screen_shopping_list,
                R.string.title_screen_timer, R.string.title_screen_new_recipes};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem returns true only when the click was handled. Idling the main looper
            // runs queued fragment transactions and menu updates before the title is read.
            assertTrue(shadowOf(home).clickMenuItem(items[i]));
            ShadowLooper.idleMainLooper();
            assertEquals(home.getString(titles[i]), home.getTitle().toString());
            MenuItem add = shadowOf(home).getOptionsMenu().findItem(R.id.action_add_shoppinglist);
            // The add action must be visible only on the shopping list screen and hidden on the
            // seven others.
            assertEquals(items[i] == R.id.menu_shopping_list, add.isVisible());
        }
        // One more switch, after the loop ends on newest, checks that the container really holds
        // the find fragment and that Home stays open.
        shadowOf(home).clickMenuItem(R.id.menu_find);
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FindFragment);
        assertFalse(home.isFinishing());
    }
}
