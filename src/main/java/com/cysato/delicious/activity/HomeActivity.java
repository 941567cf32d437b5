/*
 * Hosts the app's main screens as fragments and shows one at a time in the container above a
 * banner. A menu choice maps by position from menu_ids to screens, and show_screen swaps the
 * fragment, records it as current and rebuilds the options menu so the shopping-list add action
 * shows only on that screen. The search field sends text to the video search fragment while it is
 * current, and otherwise submits a recipe query through the newest fragment.
 */
package com.cysato.delicious.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.api.BaseActivity;
import com.cysato.delicious.fragment.FavoritesFragment;
import com.cysato.delicious.fragment.FavoritesVideosFragment;
import com.cysato.delicious.fragment.FindFragment;
import com.cysato.delicious.fragment.HistoryFragment;
import com.cysato.delicious.fragment.NewestFragment;
import com.cysato.delicious.fragment.SearchVideoFragment;
import com.cysato.delicious.fragment.ShoppingListFragment;
import com.cysato.delicious.fragment.TimerFragment;
import com.cysato.sharedcodes.MSTool;

/**
 * Shows one of the eight screens at a time, chosen from the menu, under a search field and above
 * the banner.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Each fragment is created once with the activity and reused, so switching screens keeps the
     * same instance.
     */
    public NewestFragment newestFragment = new NewestFragment();
    public FindFragment findFragment = new FindFragment();
    public FavoritesFragment favoritesFragment = new FavoritesFragment();
    public FavoritesVideosFragment favoritesVideosFragment = new FavoritesVideosFragment();
    public HistoryFragment historyFragment = new HistoryFragment();
    public SearchVideoFragment searchVideoFragment = new SearchVideoFragment();
    public ShoppingListFragment shoppingListFragment = new ShoppingListFragment();
    public TimerFragment timerFragment = new TimerFragment();

    /**
     * Parallel to screens: the id at index i opens the fragment at index i, so both arrays must
     * keep the same order and length.
     */
    private final int[] menu_ids = {R.id.menu_newest, R.id.menu_find, R.id.menu_favorites, R.id.menu_favorite_videos,
            R.id.menu_history, R.id.menu_search_videos, R.id.menu_shopping_list, R.id.menu_timer};
    /**
     * Field initialisers run in order, so the fragments above already exist when this array is
     * built.
     */
    private final Fragment[] screens = {newestFragment, findFragment, favoritesFragment, favoritesVideosFragment,
            historyFragment, searchVideoFragment, shoppingListFragment, timerFragment};

    /**
     * Compared by identity in the search listeners and in onPrepareOptionsMenu.
     */
    public Fragment current_fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.instance.homeActivity = this;
        new MSTool(this);
        setContentView(R.layout.activity_home);
        // Gives the banner container to the ad manager.
        App.adManager.look_last_mopubview((LinearLayout) findViewById(R.id.banner_container));
        show_screen(newestFragment);
    }

    public void show_screen(Fragment fragment) {
        MSTool.i(this, "show_screen " + fragment);
        current_fragment = fragment;
        // replace drops whichever fragment was shown before.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        // Makes onPrepareOptionsMenu run again so the add action follows the new screen.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (current_fragment == searchVideoFragment) {
                    searchVideoFragment.search_text_submit(query);
                } else if (query.trim().length() > 0) {
                    // Blank text is ignored; other text is trimmed and becomes the &q= parameter
                    // of a recipe search.
                    newestFragment.search_activity("&q=" + query.trim());
                }
                // Returning true marks the submit as handled.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (current_fragment == searchVideoFragment) {
                    searchVideoFragment.search_text_typed(newText);
                }
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (current_fragment == searchVideoFragment) {
                    searchVideoFragment.search_text_closed();
                }
                // Returning false lets the search view still clear and collapse as usual.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_add_shoppinglist).setVisible(current_fragment == shoppingListFragment);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An id outside menu_ids falls through to the default handling.
        for (int i = 0; i < menu_ids.length; i++) {
            if (item.getItemId() == menu_ids[i]) {
                show_screen(screens[i]);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
