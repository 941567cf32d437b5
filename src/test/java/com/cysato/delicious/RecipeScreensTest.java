/*
 * Exercises the recipe screens end to end under Robolectric, against the local server that
 * TestSupport starts: the newest list with its paging and refresh, home search, the find form and
 * its results, the recipe detail, favourites and history. A class-wide setup fetches every served
 * recipe once over plain HTTP into served, and each test compares what a screen shows with that
 * list. Helpers build rows straight from adapters, so a check works for rows that are not laid
 * out. TestSupport.wait_for waits for the app's background requests to finish.
 */
package com.cysato.delicious;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cunoraz.tagview.TagView;
import com.cysato.delicious.activity.FindResultActivity;
import com.cysato.delicious.activity.HomeActivity;
import com.cysato.delicious.activity.IncludeExcludeActivity;
import com.cysato.delicious.activity.RecipeDetailActivity;
import com.cysato.delicious.fragment.FindFragment;
import com.cysato.delicious.model.MDieta;
import com.cysato.delicious.model.MIngredients;
import com.cysato.delicious.model.MListItem;
import com.cysato.delicious.model.MRecipe;
import com.google.android.exoplayer.demo.PlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recipe screens, with their ad adapters, from the app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeScreensTest extends TestSupport {

    /** Every recipe as the stand-in serves it, newest first: what the screens are compared with. */
    private static final List<JSONObject> served = new ArrayList<>();

    /**
     * Runs once before all tests: it starts the server and walks its newest pages outside the app
     * to build the list that all tests compare with.
     */
    @BeforeClass
    public static void recipes() throws Exception {
        TestSupport.start_server();
        OkHttpClient client = new OkHttpClient();
        // from is the paging cursor. Being a do-while, the loop always reads the first page, even
        // when the total is 0, and stops once the returned next_starting_from is not below
        // number_of_elements.
        int from = 0, total;
        do {
            Request request = new Request.Builder().header("apikey", StandInServer.API_KEY)
                    .url(TestSupport.server.base_url() + "/recipes/new?language=en&starting_from=" + from).build();
            JSONObject page = new JSONObject(client.newCall(request).execute().body().string());
            JSONArray results = page.getJSONArray("results");
            // Each result entry is an array whose first object is the recipe. Only that object is
            // kept, in served order.
            for (int i = 0; i < results.length(); i++) served.add(results.getJSONArray(i).getJSONObject(0));
            from = page.getJSONObject("metadata").getInt("next_starting_from");
            total = page.getJSONObject("metadata").getInt("number_of_elements");
        } while (from < total);
    }

    /** Home once the newest list's first answer is shown and diets and ingredients are stored. */
    private static HomeActivity home() throws Exception {
        HomeActivity home = TestSupport.launch();
        View progress = home.findViewById(R.id.progressBar);
        // Waits for four things: the newest list stored, the progress bar hidden, and last-update
        // values stored for diets and for ingredients under App.LANG. The find form and the
        // ingredient lookups rely on the last two.
        TestSupport.wait_for(() -> App.instance.recipesNew != null && progress.getVisibility() == View.GONE
                && App.instance.get_user_val("diets_last_update_" + App.LANG) != null
                && App.instance.get_user_val("ing_last_update_" + App.LANG) != null);
        return home;
    }

    /**
     * Keeps only MRecipe items and skips any other adapter items, such as the footer. The result
     * can therefore be shorter than list.getCount().
     */
    private static List<MRecipe> items(ListView list) {
        List<MRecipe> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MRecipe) out.add((MRecipe) adapter.getItem(i));
        }
        return out;
    }

    private static List<String> titles(List<MRecipe> recipes) {
        List<String> out = new ArrayList<>();
        for (MRecipe r : recipes) out.add(r.title);
        return out;
    }

    private static List<String> served_titles(List<JSONObject> recipes) throws Exception {
        List<String> out = new ArrayList<>();
        for (JSONObject r : recipes) out.add(r.getString("title"));
        return out;
    }

    /**
     * Builds the row fresh from the adapter, with no view to recycle, so any position works
     * whether or not it is on screen. The view is not attached to the list.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Clicks a freshly built cell, the same way row builds list rows, so the clicked cell need not
     * be laid out.
     */
    private static void click(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    /** The results screen that the find form's "result" opens, once its answer is shown. */
    private static ListView results(HomeActivity home, FindFragment find) throws Exception {
        // Clicking result makes Home start FindResultActivity, and follow returns that started
        // screen. The wait ends on either rows or the visible empty text, so an empty result also
        // returns.
        find.btn_result.performClick();
        FindResultActivity result = TestSupport.follow(home, FindResultActivity.class);
        ListView list = (ListView) result.findViewById(R.id.list_recipes);
        View empty = result.findViewById(R.id.text_empty);
        TestSupport.wait_for(() -> list.getCount() > 0 || empty.getVisibility() == View.VISIBLE);
        return list;
    }

    private static HomeActivity find_screen() throws Exception {
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.menu_find);
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Home paused while another screen was on top and resumed when it closed. */
    private static void back_to(HomeActivity home) {
        // Pausing and then resuming Home plays out the return from a screen that was on top. The
        // tag checks after this call depend on what Home does on resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        ShadowLooper.idleMainLooper();
    }

    private static String shown(ListView list, int position) {
        // The first text found in the row's view tree, which for picker rows is the ingredient's
        // name.
        return TestSupport.texts(row(list, position)).get(0);
    }

    /** The tags' texts (each tag shows its text, then its delete mark). */
    private static List<String> tags(TagView group) {
        List<String> out = new ArrayList<>();
        // Reads the first text of each tag child. Each tag also holds a delete mark, which is its
        // second child.
        for (int i = 0; i < group.getChildCount(); i++) out.add(TestSupport.texts(group.getChildAt(i)).get(0));
        return out;
    }

    private static void check(ListView list, int position) {
        row(list, position).findViewById(R.id.check_include_exclude).performClick();
    }

    private static List<String> names(List<MIngredients> ingredients) {
        List<String> out = new ArrayList<>();
        for (MIngredients i : ingredients) out.add(i.title);
        return out;
    }

    private static MIngredients ingredient(String title) {
        // Looks the title up among the ingredients stored for App.LANG. A missing title fails the
        // test with the title as its message.
        for (MIngredients i : App.instance.get_all_ingredients_by_lang(App.LANG)) if (i.title.equals(title)) return i;
        throw new AssertionError(title);
    }

    private static boolean has(MRecipe recipe, MIngredients ingredient) {
        // Compares by ingredient_id, so the ingredient objects stored in the app and in the recipe
        // need not be the same instances.
        return recipe.ingredients.stream().anyMatch(i -> i.ingredient_id.equals(ingredient.ingredient_id));
    }

    /**
     * Filters the reference recipes by rule and keeps their order, so expected results come out in
     * served order, as the screens list them.
     */
    private static List<String> where(List<MRecipe> recipes, Predicate<MRecipe> rule) {
        List<MRecipe> out = new ArrayList<>();
        for (MRecipe r : recipes) if (rule.test(r)) out.add(r);
        return titles(out);
    }

    private static String text(JSONObject recipe, String name) throws Exception {
        // Localized fields are objects holding a default entry, and this reads that entry.
        return recipe.getJSONObject(name).getString("default");
    }

    /** The shown texts of a detail group's rows. */
    private static List<String> children(ExpandableListView list, int group) {
        // Builds each child from the adapter and joins its texts with spaces. isLastChild is true
        // only for the final child, as the list itself would pass it.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int c = 0; c < adapter.getChildrenCount(group); c++) {
            boolean last = c == adapter.getChildrenCount(group) - 1;
            out.add(String.join(" ", TestSupport.texts(adapter.getChildView(group, c, last, null, list))));
        }
        return out;
    }

    private static String last(List<String> rows) {
        return rows.get(rows.size() - 1);
    }

    private static void tap_last(ExpandableListView list, int group) {
        int child = list.getExpandableListAdapter().getChildrenCount(group) - 1;
        // An item click on an expandable list goes by flat position, so the group and child are
        // packed and then turned into the flat index. The clicked view is built fresh from the
        // adapter.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getExpandableListAdapter().getChildView(group, child, true, null, list), flat, child);
    }

    /** Opens favourites or history, which must list the first two recipes, the latest chosen first. */
    private static ListView saved(HomeActivity home, int menu_item) throws Exception {
        shadowOf(home).clickMenuItem(menu_item);
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) home.findViewById(R.id.list_recipes);
        // served[1] must come before served[0], because the test chose the second recipe last.
        // Neither screen adds ad rows, and the empty-state container stays hidden.
        assertEquals(served_titles(Arrays.asList(served.get(1), served.get(0))), titles(items(list)));
        assertEquals(2, list.getCount()); // no ad rows
        assertEquals(View.GONE, home.findViewById(R.id.wash_container).getVisibility());
        return list;
    }

    /** Presses a control on the first row. */
    private static void press(ListView list, int control) {
        // Builds row 0 afresh, so the press hits the first current item, and then idles the looper
        // so the list is refreshed before the next check.
        row(list, 0).findViewById(control).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void assert_empty(HomeActivity home, ListView list, String text) {
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.wash_container).getVisibility());
        assertEquals(text, ((TextView) home.findViewById(R.id.text_wash)).getText().toString());
    }

    private static int number(String text) {
        // Takes the number before the first space, so "30 abc" gives 30. A text without a leading
        // number throws NumberFormatException.
        return Integer.parseInt(text.split(" ")[0]);
    }

    @Test
    public void newest_pages_refreshes_favours_and_opens_the_detail() throws Exception {
        HomeActivity home = home();
        ListView list = (ListView) home.findViewById(R.id.list_recipes);
        View progress = home.findViewById(R.id.progressBar);
        // The first page must hold the first ten served recipes, in order.
        assertEquals(served_titles(served.subList(0, 10)), titles(items(list)));
        // The ad stand-in serves no ad, so the list holds every recipe and the footer.
        assertEquals(App.instance.recipesNew.size() + 1, list.getCount());

        // The footer opens nothing.
        list.performItemClick(progress, list.getCount() - 1, 0);
        // The footer's position starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        // A page answered while the main thread is busy joins the list only when the list is told.
        list.setSelection(list.getCount() - 1);
        // The wait confirms that the second page was appended (10 + 10 = 20 recipes) and that the
        // progress bar is hidden again.
        TestSupport.answered_while_busy();
        TestSupport.page_down(list);
        TestSupport.wait_for(() -> App.instance.recipesNew.size() == 20 && progress.getVisibility() == View.GONE);
        list.setSelection(0); // a pull starts from the list's top
        ShadowLooper.idleMainLooper();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh_layout);
        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
        // field, so a pull can be fired directly. This depends on that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
        // The list empties at once, and a refused answer ends the spinner too; a second pull
        // fills the list from the first page.
        String key = App.API_KEY_FOR_SERVICE;
        // The key is swapped only while the first refresh request is built and sent. It is
        // restored before the looper runs, so the second pull uses the real key.
        App.API_KEY_FOR_SERVICE = "expired";
        swipe.setRefreshing(true);
        refresh.onRefresh();
        list.scrollListBy(list.getHeight() / 2);
        TestSupport.answered_while_busy();
        App.API_KEY_FOR_SERVICE = key;
        ShadowLooper.idleMainLooper();
        // A refused answer must still end the spinner, and it leaves the emptied list without
        // recipes.
        assertFalse(swipe.isRefreshing());
        assertTrue(items(list).isEmpty());
        swipe.setRefreshing(true);
        refresh.onRefresh();
        // The second pull, with the real key, must refill the list with the first ten served
        // recipes.
        TestSupport.wait_for(() -> progress.getVisibility() == View.GONE);
        assertFalse(swipe.isRefreshing());
        assertEquals(served_titles(served.subList(0, 10)), titles(items(list)));

        // Favouring twice toggles: the first click stores served[1] and the second removes it
        // again, leaving the store empty.
        row(list, 1).findViewById(R.id.btn_fav).performClick();
        assertEquals(Arrays.asList(served.get(1).getString("title")), titles(App.instance.get_favorite_recipes_from_db()));
        row(list, 1).findViewById(R.id.btn_fav).performClick();
        assertTrue(App.instance.get_favorite_recipes_from_db().isEmpty());

        // Clicking position 3 opens the detail of served[3], and the detail's title must be that
        // recipe's title.
        list.performItemClick(row(list, 3), 3, 3);
        RecipeDetailActivity detail = TestSupport.follow(home, RecipeDetailActivity.class);
        assertEquals(served.get(3).getString("title"), detail.getTitle().toString());
    }

    @Test
    public void home_search_lists_the_title_matches() throws Exception {
        HomeActivity home = home();
        SearchView search = (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // The second argument submits the query, which makes Home start FindResultActivity.
        search.setQuery("Soup", true);
        FindResultActivity result = TestSupport.follow(home, FindResultActivity.class);
        ListView list = (ListView) result.findViewById(R.id.list_recipes);
        TestSupport.wait_for(() -> list.getCount() > 0);
        List<String> expected = new ArrayList<>();
        // The expected titles are those that contain "soup" in any case, in served order.
        for (String title : served_titles(served)) if (title.toLowerCase().contains("soup")) expected.add(title);
        assertEquals(expected, titles(items(list)));
    }

    @Test
    public void find_form_takes_choices_and_ingredients() throws Exception {
        HomeActivity home = find_screen();
        FindFragment find = home.findFragment;
        // With nothing chosen, result only shows a toast and starts no screen.
        find.btn_result.performClick();
        assertEquals(home.getString(R.string.please_select_any_field), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Selects energy cell 1. The final query below shows this as calories[]=250-500.
        View cell = find.grid_has_energy.getAdapter().getView(1, null, find.grid_has_energy);
        cell.performClick();
        assertTrue(cell.findViewById(R.id.text_title).isSelected());
        // Every diet is laid out in the form, none behind a scroll of the grid's own.
        assertEquals(App.instance.dietas.size(), find.grid_diet.getChildCount());
        // canScrollVertically(1) is false when the grid has nothing more below to scroll to.
        assertFalse(find.grid_diet.canScrollVertically(1));
        click(find.grid_diet, 0);

        find.btn_includes.performClick();
        IncludeExcludeActivity pick = TestSupport.follow(home, IncludeExcludeActivity.class);
        ListView list = (ListView) pick.findViewById(R.id.list_include_exclude);
        EditText filter = (EditText) pick.findViewById(R.id.edit_filter);
        // "TO" matches both Potato and Tomato, listed in that order, so the filter matches
        // substrings regardless of case.
        filter.setText("TO");
        TestSupport.wait_for(() -> list.getCount() == 2);
        assertEquals(Arrays.asList("Potato", "Tomato"), Arrays.asList(shown(list, 0), shown(list, 1)));
        // Tomato is checked first, so it leads the tags later.
        check(list, 1);
        filter.setText("");
        // Clearing the filter brings back all 25 ingredients.
        TestSupport.wait_for(() -> list.getCount() == 25);
        for (int i = 0; i < 5; i++) check(list, i); // Apple, Banana, Beef, Butter; Carrot is the sixth
        // Tomato plus four more makes five. The click on row 4 is refused with a toast, and its
        // box stays unchecked.
        assertEquals(home.getString(R.string.should_select_max), ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) row(list, 4).findViewById(R.id.check_include_exclude)).isChecked());
        pick.findViewById(R.id.btn_done).performClick();
        assertTrue(pick.isFinishing());
        back_to(home);
        // Tags keep the order in which the boxes were checked.
        assertEquals(Arrays.asList("Tomato", "Apple", "Banana", "Beef", "Butter"), tags(find.tag_group_includes));
        ((ViewGroup) find.tag_group_includes.getChildAt(0)).getChildAt(1).performClick(); // the first tag's delete mark
        // Deleting a tag also removes it from App.instance.selected_include_values, so the stored
        // choices and the tags stay equal.
        assertEquals(Arrays.asList("Apple", "Banana", "Beef", "Butter"), names(App.instance.selected_include_values));
        assertEquals(names(App.instance.selected_include_values), tags(find.tag_group_includes));

        find.btn_excludes.performClick();
        pick = TestSupport.follow(home, IncludeExcludeActivity.class);
        ListView excludes = (ListView) pick.findViewById(R.id.list_include_exclude);
        check(excludes, 0);
        // Row 0 is already an include, so excluding it is refused with a toast. Row 4 is accepted
        // as the only exclude.
        assertEquals(home.getString(R.string.in_include_added), ShadowToast.getTextOfLatestToast());
        check(excludes, 4);
        assertEquals(Arrays.asList("Carrot"), names(App.instance.selected_exclude_values));
        // Closing with finish instead of done still keeps the exclude, since it was stored when
        // the box was checked.
        pick.finish();
        back_to(home);
        assertEquals(Arrays.asList("Carrot"), tags(find.tag_group_excludes));

        find.btn_result.performClick();
        Intent result = shadowOf(home).getNextStartedActivity();
        assertEquals(FindResultActivity.class.getName(), result.getComponent().getClassName());
        // The query lists calories, then the diet, then one has_ingredients entry per include in
        // tag order, then the exclude.
        assertEquals("&calories[]=250-500&diet[]=" + App.instance.dietas.get(0).diet + "&has_ingredients[]=17"
                + "&has_ingredients[]=25&has_ingredients[]=7&has_ingredients[]=12&not_ingredients[]=5",
                result.getStringExtra("QUERY"));
    }

    @Test
    @Config(qualifiers = "de")
    public void include_filter_matches_the_shown_translations() throws Exception {
        HomeActivity home = find_screen();
        home.findFragment.btn_includes.performClick();
        IncludeExcludeActivity pick = TestSupport.follow(home, IncludeExcludeActivity.class);
        ListView list = (ListView) pick.findViewById(R.id.list_include_exclude);
        ((EditText) pick.findViewById(R.id.edit_filter)).setText("kar");
        TestSupport.wait_for(() -> list.getCount() == 2);
        assertEquals(Arrays.asList("Karotte", "Kartoffel"), Arrays.asList(shown(list, 0), shown(list, 1)));
    }

    @Test
    public void find_results_follow_each_rule() throws Exception {
        HomeActivity home = find_screen();
        FindFragment find = home.findFragment;
        // Clicking all four time ranges selects them all, and the results must equal every served
        // recipe in order.
        for (int i = 0; i < 4; i++) click(find.grid_can_be_cooked, i);
        List<MRecipe> all = items(results(home, find));
        assertEquals(served_titles(served), titles(all)); // every time range together: every recipe

        // Clicking 0, 2 and 3 again deselects them and leaves range 1 alone, which must match
        // durations from 10 up to, but not including, 30.
        for (int i : new int[]{0, 2, 3}) click(find.grid_can_be_cooked, i);
        assertEquals(where(all, r -> number(r.duration._default) >= 10 && number(r.duration._default) < 30),
                titles(items(results(home, find))));
        // Deselects range 1, so the next check runs on energy alone, with the same half-open rule:
        // 250 up to, but not including, 500.
        click(find.grid_can_be_cooked, 1);

        click(find.grid_has_energy, 1);
        assertEquals(where(all, r -> number(r.calories._default) >= 250 && number(r.calories._default) < 500),
                titles(items(results(home, find))));
        click(find.grid_has_energy, 1);

        // Diet 0 alone must match exactly the recipes listing that diet_id. The second click
        // clears it again.
        click(find.grid_diet, 0);
        MDieta diet = App.instance.dietas.get(0);
        List<String> diet_titles = where(all, r -> r.dieta.stream().anyMatch(d -> d.diet_id.equals(diet.diet_id)));
        assertEquals(diet_titles, titles(items(results(home, find))));
        click(find.grid_diet, 0);

        MIngredients chicken = ingredient("Chicken"), lemon = ingredient("Lemon"), salmon = ingredient("Salmon");
        // Includes and excludes are set directly on App.instance, without the picker. Results must
        // contain chicken and lack lemon.
        App.instance.selected_include_values.add(chicken);
        App.instance.selected_exclude_values.add(lemon);
        List<String> expected = where(all, r -> has(r, chicken) && !has(r, lemon));
        ListView list = results(home, find);
        assertEquals(expected, titles(items(list)));
        list.performItemClick(row(list, 0), 0, 0);
        // The list's context is the results screen, which is what started the detail.
        FindResultActivity shown = (FindResultActivity) list.getContext();
        assertEquals(expected.get(0), TestSupport.follow(shown, RecipeDetailActivity.class).getTitle().toString());

        // A second include requires both ingredients. No served recipe has chicken and salmon, so
        // the screen must show its empty text.
        App.instance.selected_include_values.add(salmon);
        assertTrue(where(all, r -> has(r, chicken) && has(r, salmon)).isEmpty());
        list = results(home, find);
        TextView empty = (TextView) ((View) list.getParent()).findViewById(R.id.text_empty);
        assertEquals(0, list.getCount());
        assertEquals(home.getString(R.string.no_recipes_found), empty.getText().toString());
    }

    @Test
    public void detail_shows_the_recipe_and_its_rows_act() throws Exception {
        HomeActivity home = home();
        ListView newest = (ListView) home.findViewById(R.id.list_recipes);
        App.LANG = "de"; // outside English the translated lines are shown and go on the shopping list
        List<String> lines = Arrays.asList("2 Tomaten", "1 Zwiebel");
        // Translated lines are set on recipesNew[2] before it is opened, so the detail must show
        // these two lines.
        App.instance.recipesNew.get(2).ingredient_quantities.splited_ingredient_quantities_translated = lines;
        newest.performItemClick(row(newest, 2), 2, 2);
        RecipeDetailActivity detail = TestSupport.follow(home, RecipeDetailActivity.class);
        JSONObject served_recipe = served.get(2);
        String id = served_recipe.getString("recipe_id");
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.list_detail);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        // Group 0 is the header. Its texts are play, category, calories, duration, servings and
        // cooking skill, in that order.
        View header = adapter.getGroupView(0, false, null, list);
        assertEquals(Arrays.asList(detail.getString(R.string.play), served_recipe.getJSONObject("category").getString("category"),
                text(served_recipe, "calories"), text(served_recipe, "duration"), text(served_recipe, "servings"),
                served_recipe.getString("cooking_skill")), TestSupport.texts(header));
        List<String> expected = new ArrayList<>(lines);
        expected.add(detail.getString(R.string.add_to_shopping_list));
        // Group 1 holds the ingredient lines plus a last add-to-shopping-list row, and group 2 is
        // the recipe text split on newlines.
        assertEquals(expected, children(list, 1));
        assertEquals(Arrays.asList(text(served_recipe, "recipe").split("\n")), children(list, 2));
        // Group 3 is proteins, carbs and fat, followed by a row for correcting the translation.
        List<String> nutrition = children(list, 3);
        assertTrue(nutrition.get(0).contains(served_recipe.getString("proteins")));
        assertTrue(nutrition.get(1).contains(served_recipe.getString("carbs")));
        assertTrue(nutrition.get(2).contains(served_recipe.getString("fat")));
        assertEquals(detail.getString(R.string.correct_translation), nutrition.get(3));
        // A shopping-list row recycled as the translation row takes the translation's icon.
        int last_ingredient = adapter.getChildrenCount(1) - 1, last_nutrition = adapter.getChildrenCount(3) - 1;
        // Passing the ingredient group's last view as the view to reuse for the nutrition group's
        // last child checks that the icon is reset on reuse.
        View recycled = adapter.getChildView(3, last_nutrition, true, adapter.getChildView(1, last_ingredient, true, null, list), list);
        assertEquals(R.drawable.recipe_nutrition_small, shadowOf(((ImageView) recycled.findViewById(R.id.img_add_remove_shopping))
                .getDrawable()).getCreatedFromResId());

        // The first tap on the last ingredient row stores the recipe and its two translated lines
        // as list items, and the row then offers removal. The second tap empties the list again.
        tap_last(list, 1);
        assertEquals(id, App.instance.all_list_recipes().get(0).recipe_id);
        List<String> items = new ArrayList<>();
        for (MListItem item : App.instance.get_list_items()) items.add(item.title);
        assertEquals(lines, items);
        assertEquals(detail.getString(R.string.remove_from_shoppinglist), last(children(list, 1)));
        tap_last(list, 1);
        assertTrue(App.instance.all_list_recipes().isEmpty());
        assertEquals(detail.getString(R.string.add_to_shopping_list), last(children(list, 1)));

        // Records how many translations the server has received, so the new one is found at index
        // sent.
        int sent = TestSupport.server.translations.size();
        tap_last(list, 3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Salt + 5% pepper");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the toast, because the translation is posted in the background.
        TestSupport.wait_for(() -> detail.getString(R.string.translation_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent + 1, TestSupport.server.translations.size());
        com.google.gson.JsonObject posted = TestSupport.server.translations.get(sent);
        assertEquals(id, posted.get("recipe_id").getAsString());
        assertEquals("Salt + 5% pepper", posted.get("translation").getAsString());

        View fav = detail.findViewById(R.id.btn_fav);
        // The first click stores the recipe as a favourite and the second removes it.
        fav.performClick();
        assertEquals(Arrays.asList(served_recipe.getString("title")), titles(App.instance.get_favorite_recipes_from_db()));
        fav.performClick();
        assertTrue(App.instance.get_favorite_recipes_from_db().isEmpty());
        // Opening the detail put the recipe in history, and unfavouring leaves it there.
        assertEquals(Arrays.asList(served_recipe.getString("title")), titles(App.instance.get_history_recipes_from_db()));

        // Play in the header starts PlayerActivity, with the served video URL passed under
        // youtube_url.
        header.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(served_recipe.getString("alldelicious_video_url"), play.getStringExtra("youtube_url"));
    }

    @Test
    public void favourites_list_unfavour_delete_and_empty_state() throws Exception {
        HomeActivity home = home();
        ListView newest = (ListView) home.findViewById(R.id.list_recipes);
        // Favouring row 0 and then row 1 makes row 1 the latest, which saved expects first.
        row(newest, 0).findViewById(R.id.btn_fav).performClick();
        row(newest, 1).findViewById(R.id.btn_fav).performClick();
        ListView list = saved(home, R.id.menu_favorites);
        // Unfavouring the first row, served[1], removes it from the screen at once.
        press(list, R.id.btn_fav);
        assertEquals(served_titles(served.subList(0, 1)), titles(items(list)));
        // Deleting the last favourite empties the store and shows the empty-state text.
        press(list, R.id.btn_delete);
        assertTrue(App.instance.get_favorite_recipes_from_db().isEmpty());
        assert_empty(home, list, "Your favorites list is empty");
    }

    @Test
    public void history_lists_opened_recipes_deletes_and_empty_state() throws Exception {
        HomeActivity home = home();
        ListView newest = (ListView) home.findViewById(R.id.list_recipes);
        // Opening and closing the details of rows 0 and 1 records both in history, row 1 last.
        for (int i = 0; i < 2; i++) {
            newest.performItemClick(row(newest, i), i, i);
            TestSupport.follow(home, RecipeDetailActivity.class).finish();
        }
        ListView list = saved(home, R.id.menu_history);
        // Each delete removes the first row, the latest one, so served[0] is left, and the second
        // delete empties history.
        press(list, R.id.btn_delete);
        assertEquals(served_titles(served.subList(0, 1)), titles(items(list)));
        press(list, R.id.btn_delete);
        assertTrue(App.instance.get_history_recipes_from_db().isEmpty());
        assert_empty(home, list, "Your history list is empty");
    }
}
