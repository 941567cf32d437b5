/*
 * Robolectric tests that call App.instance's data methods the way the screens do. They cover
 * favorites and history, the shopping list with its done state and order, video favorites and user
 * values, and recipe parsing from API JSON. They also cover video duration text and the diet and
 * ingredient sync against TestSupport's server. Tests that need real recipes call start first,
 * which launches the app and waits for at least two new recipes. The JSON, duration and
 * video-favorite tests use App.instance without launching.
 */
package com.cysato.delicious;

import com.cysato.delicious.model.MData;
import com.cysato.delicious.model.MListItem;
import com.cysato.delicious.model.MRecipe;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The database operations and data rules the screens rest on, called as the screens call them,
 * with recipes the app built from the stand-in's first page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDataTest extends TestSupport {

    private App app;
    /**
     * Two different recipes, so the order and removal checks can tell them apart.
     */
    private MRecipe first, second;

    private void start() throws Exception {
        TestSupport.launch();
        app = App.instance;
        // Waits because the first page loads asynchronously, and at least two recipes are needed.
        TestSupport.wait_for(() -> app.recipesNew != null && app.recipesNew.size() > 1);
        first = app.recipesNew.get(0);
        second = app.recipesNew.get(1);
    }

    private static <T> List<String> map(List<T> list, Function<T, String> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    @Test
    public void favourite_toggle_and_history_newest_first() throws Exception {
        start();
        // A fresh recipe starts unfavorited, so both states of the toggle are observed.
        app.look_recipe_in_fav_and_set_fav(first);
        assertFalse(first.isFav);
        app.add_to_favorites_table(first);
        app.look_recipe_in_fav_and_set_fav(first);
        assertTrue(first.isFav);
        MRecipe fav = app.get_favorite_recipes_from_db().get(0);
        // The stored favorite keeps the title and the raw ingredient text, and comes back with
        // isFav set.
        assertEquals(asList(first.title, first.ingredient_quantities._default), asList(fav.title, fav.ingredient_quantities._default));
        assertTrue(fav.isFav);
        app.remove_from_favorites_table(first.recipe_id);
        app.look_recipe_in_fav_and_set_fav(first);
        assertFalse(first.isFav);
        assertTrue(app.get_favorite_recipes_from_db().isEmpty());

        app.add_to_history_table(first);
        app.add_to_history_table(second);
        // History lists the newest first: adding first and then second gives second, first.
        assertEquals(asList(second.title, first.title), map(app.get_history_recipes_from_db(), r -> r.title));
        app.add_to_history_table(first);
        // Re-adding a recipe moves it to the front instead of duplicating it; the list stays two
        // long.
        assertEquals(asList(first.title, second.title), map(app.get_history_recipes_from_db(), r -> r.title));
        app.remove_from_history_table(first.recipe_id);
        assertEquals(asList(second.title), map(app.get_history_recipes_from_db(), r -> r.title));
    }

    @Test
    public void shopping_list_groups_order_done_state_and_removal() throws Exception {
        start();
        app.add_to_list(first);
        app.add_to_list(second);
        // Headers follow the order of adding, with item_count and done_count both reported as 0.
        assertEquals(asList(first.recipe_id + first.title + 0 + 0, second.recipe_id + second.title + 0 + 0),
                map(app.all_list_recipes(), h -> h.recipe_id + h.title + h.item_count + h.done_count));
        List<String> lines = new ArrayList<>(first.ingredient_quantities.splited_ingredient_quantities_default);
        lines.addAll(second.ingredient_quantities.splited_ingredient_quantities_default);
        List<MListItem> items = app.get_list_items();
        // Items come back as the first recipe's split ingredient lines followed by the second's.
        assertEquals(lines, map(items, i -> i.title));

        // Marks only the second item done; the first stays undone, and re-reading the list shows
        // the stored flag.
        app.adjust_list_item(items.get(1), true);
        assertEquals(asList(false, true), asList(app.is_list_item_done(items.get(0)), app.is_list_item_done(items.get(1))));
        assertTrue(app.get_list_items().get(1).is_done);
        app.adjust_list_item(items.get(1), false);
        assertFalse(app.is_list_item_done(items.get(1)));

        // The up button: swap, then number every item from 0 and save it.
        Collections.swap(items, 0, 1);
        Collections.swap(lines, 0, 1);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).list_order = i;
            // Every item is saved with its new index, since re_order_list_items stores one item at
            // a time.
            app.re_order_list_items(items.get(i));
        }
        assertEquals(lines, map(app.get_list_items(), i -> i.title));

        // Removing one item leaves the rest in their saved order.
        app.remove_list_item(items.get(0));
        lines.remove(0);
        assertEquals(lines, map(app.get_list_items(), i -> i.title));
        // Removing by recipe id drops that recipe's remaining items and its header together.
        app.remove_from_list_with_id(first.recipe_id);
        assertEquals(second.ingredient_quantities.splited_ingredient_quantities_default, map(app.get_list_items(), i -> i.title));
        assertEquals(asList(second.recipe_id), map(app.all_list_recipes(), h -> h.recipe_id));
    }

    @Test
    public void favourite_video_toggle_and_user_values() {
        app = App.instance;
        MData video = new MData();
        video.dataId = "v1";
        video.title = "Soup video";
        // The same call adds when the video is absent and removes it when present.
        app.action_add_or_remove_fav(video);
        assertEquals(asList("v1Soup video"), map(app.get_favorite_videos_from_db(), v -> v.dataId + v.title));
        app.action_add_or_remove_fav(video);
        assertTrue(app.get_favorite_videos_from_db().isEmpty());

        // No value is stored at first; a second set then replaces the first, read back through
        // DbHelper directly.
        assertNull(app.get_user_val("timer_sound"));
        app.set_user_val("timer_sound", "2");
        app.set_user_val("timer_sound", "3");
        assertEquals("3", App.db.get_user_val("timer_sound"));
    }

    @Test
    public void recipe_from_api_json_or_null() throws Exception {
        // The JSON uses unquoted keys and single quotes, which org.json's lenient parser accepts.
        MRecipe r = App.instance.get_recipe_from_jsonobject(new JSONObject("{recipe_id:'7',title:'Tomato Soup',"
                + "category:{category_id:'1',category:'Soups'},main_photo:{big:'b.png',thumb:'t.png'},"
                + "recipe:{default:'Chop.\\nSimmer.',translated:null},ingredient_quantities:{default:'2 tomatoes\\n1 onion',"
                + "translated:null},calories:{default:'120 kcal',translated:null,value:120},dieta:[{diet_id:'1',diet:'Vegan'}]}"));
        assertEquals(asList("7", "Tomato Soup", "1", "Soups", "b.png", "120 kcal", "120", "Vegan"), asList(r.recipe_id, r.title,
                r.category_id, r.category.category, r.main_photo.big, r.calories._default, r.calories._value, r.dieta.get(0).diet));
        // Newline-separated text is split into one entry per line.
        assertEquals(asList("Chop.", "Simmer."), r.recipe.splitedRecipe_default);
        assertEquals(asList("2 tomatoes", "1 onion"), r.ingredient_quantities.splited_ingredient_quantities_default);
        assertEquals(asList(null, null, null), asList(r.recipe.translated, r.ingredient_quantities.translated, r.calories.translated));
        // An answer with only metadata and no recipe gives null.
        assertNull(App.instance.get_recipe_from_jsonobject(new JSONObject("{metadata:{number_of_elements:0}}")));
    }

    @Test
    public void video_durations() {
        // ISO 8601 durations: hours appear only when present, and minutes and seconds show as in
        // 1:02:05. PT45S becomes 0:45.
        assertEquals(asList("4:13", "1:02:05", "0:45"), asList(App.instance.getTimeFromString("PT4M13S"),
                App.instance.getTimeFromString("PT1H2M5S"), App.instance.getTimeFromString("PT45S")));
    }

    private static JSONObject server_answer(String path) throws Exception {
        // Sends the same language query and apikey header as the app, so the answer matches what
        // the app synced.
        Request request = new Request.Builder().url(TestSupport.server.base_url() + path + "?language=" + App.LANG)
                .addHeader("apikey", App.API_KEY_FOR_SERVICE).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** The answer's rows' values of key, sorted as the app lists them. */
    private static List<String> names(JSONObject answer, String key) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < answer.getJSONArray("results").length(); i++) {
            names.add(answer.getJSONArray("results").getJSONObject(i).getString(key));
        }
        // Sorted so the order matches the lists the app returns from its database.
        Collections.sort(names);
        return names;
    }

    @Test
    public void diets_and_ingredients_sync_and_send_their_last_update() throws Exception {
        start();
        // Both timestamps are stored only after each sync finishes, so waiting on them means both
        // syncs are done.
        TestSupport.wait_for(() -> app.get_user_val("diets_last_update_" + App.LANG) != null
                && app.get_user_val("ing_last_update_" + App.LANG) != null);
        JSONObject diets = server_answer("/diets"), ingredients = server_answer("/ingredients");
        String last_update = diets.getString("last_update");
        assertEquals(asList(last_update, ingredients.getString("last_update")),
                asList(app.get_user_val("diets_last_update_" + App.LANG), app.get_user_val("ing_last_update_" + App.LANG)));
        assertEquals(names(diets, "diet"), map(app.get_all_diets_by_lang(App.LANG), d -> d.diet));
        assertEquals(names(ingredients, "title"), map(app.get_all_ingredients_by_lang(App.LANG), i -> i.title));

        // An array, because the anonymous callback can only write to effectively final locals.
        final String[] sent = new String[2];
        App.web.get_diets(App.LANG, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sent[1] = e.toString();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The last_update query parameter that the app attaches from its stored timestamp.
                sent[0] = call.request().url().queryParameter("last_update");
                sent[1] = response.body().string();
            }
        });
        // sent[1] is set on success and on failure, so the wait ends either way.
        TestSupport.wait_for(() -> sent[1] != null);
        assertEquals(last_update, sent[0]);
        // Given the current timestamp, the server answers with an empty results array.
        assertEquals(0, new JSONObject(sent[1]).getJSONArray("results").length());
    }
}
