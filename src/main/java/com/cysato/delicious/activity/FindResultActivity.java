/*
 * Runs one recipe search when the screen is created and lists the results, opening the detail
 * screen for a tapped recipe. The query string goes to the web client with a callback; the
 * callback parses each answer into MRecipe objects through App, and show_results moves the list
 * swap and the empty-text update onto the UI thread. A failed or refused request shows the failure
 * text, an empty answer the no-results text.
 */
package com.cysato.delicious.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.adapter.ListRecipesGeneralAdapter;
import com.cysato.delicious.api.BaseActivity;
import com.cysato.delicious.model.MRecipe;
import com.cysato.sharedcodes.MSTool;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the recipes the search API answers for the "QUERY" extra, the parameters that the find
 * form ("&calories[]=...") or Home's search field ("&q=...") append to the search URL.
 */
public class FindResultActivity extends BaseActivity {

    private ListView list_recipes;
    private TextView text_empty;
    /**
     * The adapter's backing list; only show_results changes it, and only on the UI thread.
     */
    private final ArrayList<MRecipe> recipes = new ArrayList<>();
    private ListRecipesGeneralAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_result);
        setTitle(R.string.title_screen_find_result);
        list_recipes = (ListView) findViewById(R.id.list_recipes);
        text_empty = (TextView) findViewById(R.id.text_empty);

        adapter = new ListRecipesGeneralAdapter(this, R.layout.list_item_recipes_general2, recipes);
        adapter.screen_mode = ListRecipesGeneralAdapter.Screen_Mode.MODE_SEARCH_RESULT;
        list_recipes.setAdapter(adapter);
        list_recipes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen reads the recipe from this shared App field rather than from
                // the intent.
                App.instance.recipe_detail = adapter.getItem(position);
                Intent intent = new Intent(FindResultActivity.this, RecipeDetailActivity.class);
                App.instance.call_new_screen_with_intent(intent, FindResultActivity.this, App.SCREEN_ENTER_ANIM_TYPE.IN_LEFT);
            }
        });

        String query = getIntent().getStringExtra("QUERY");
        MSTool.i(this, "search " + query);
        // The callback is a field initialised with the object, so it already exists when this
        // runs.
        App.web.get_results_with_search_url(query, callback);
    }

    private void show_results(final ArrayList<MRecipe> found, final int empty_text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing and refilling keeps the adapter's own list object, so
                // notifyDataSetChanged picks up the new rows.
                recipes.clear();
                recipes.addAll(found);
                adapter.notifyDataSetChanged();
                text_empty.setText(empty_text);
                text_empty.setVisibility(recipes.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            MSTool.e(this, "onFailure :" + e.toString());
            show_results(new ArrayList<MRecipe>(), R.string.search_failed);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            ArrayList<MRecipe> found = new ArrayList<>();
            if (!response.isSuccessful()) {
                MSTool.e(this, "Unexpected code " + response);
                // Closes the unread body on this path; the success path releases it by reading it.
                response.close();
                show_results(found, R.string.search_failed);
                return;
            }
            try {
                // Same shape as the newest list: each entry of "results" is an array holding the recipe.
                JSONArray result_arrays = new JSONObject(response.body().string()).optJSONArray("results");
                for (int i = 0; result_arrays != null && i < result_arrays.length(); i++) {
                    JSONArray entry = result_arrays.optJSONArray(i);
                    // Only the first object of each entry is read; entries that are not arrays, or
                    // whose object lacks a recipe_id, are skipped.
                    MRecipe recipe = entry == null ? null : App.instance.get_recipe_from_jsonobject(entry.optJSONObject(0));
                    if (recipe != null) found.add(recipe);
                }
            } catch (JSONException e) {
                // A parse error keeps the recipes found so far, and they are still shown.
                MSTool.e(this, "JSONException :" + e.toString());
            }
            show_results(found, R.string.no_recipes_found);
        }
    };
}
