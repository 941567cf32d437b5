/*
 * Builds the detail screen for App.instance.recipe_detail, which must be set before the activity
 * starts. It records the recipe in history and works out whether the recipe is on the shopping
 * list or a favorite. It then fills an expandable list of four groups. A tap on the last row of
 * the ingredients group toggles the shopping list. A tap on the last row of the nutrition group
 * opens a dialog that posts a translation correction. The flags is_added_to_list and isFav on the
 * shared recipe object carry state between these actions and the favorite button.
 */
package com.cysato.delicious.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.adapter.ExpandableListAdapter;
import com.cysato.delicious.api.BaseActivity;
import com.cysato.delicious.model.MLanguage;
import com.cysato.delicious.model.MListHeader;
import com.cysato.delicious.model.MRecipe;
import com.cysato.sharedcodes.MSTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Shows App.instance.recipe_detail: group 0 the header, then ingredients (ending with the
 * shopping-list row), preparation and nutrition (ending with the correct-translation row).
 */
public class RecipeDetailActivity extends BaseActivity {

    /**
     * Only language_code is filled, with App.LANG; it is sent as the language of a correction.
     */
    public MLanguage selected_lang;
    private MRecipe recipe;
    private ExpandableListAdapter adapter;
    private ImageButton btn_fav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_detail);
        App.instance.recipeDetailActivity = this;
        selected_lang = new MLanguage();
        selected_lang.language_code = App.LANG;

        recipe = App.instance.recipe_detail;
        setTitle(recipe.title);
        App.instance.add_to_history_table(recipe);
        // Recomputed on every open by scanning the shopping-list headers, comparing recipe_id
        // without case. This keeps a stale flag left on the shared recipe object from showing.
        recipe.is_added_to_list = false;
        for (MListHeader header : App.instance.all_list_recipes()) {
            if (recipe.recipe_id.equalsIgnoreCase(header.recipe_id)) recipe.is_added_to_list = true;
        }
        // Sets recipe.isFav from the favorites table; show_fav draws it below.
        App.instance.look_recipe_in_fav_and_set_fav(recipe);

        // Header strings are the map's keys, so each group's title must differ.
        List<String> headers = new ArrayList<>();
        HashMap<String, List<String>> children = new HashMap<>();
        // Group 0 has an empty title and no rows. It stays collapsed because the expand loop
        // starts at 1.
        add_group(headers, children, "", new ArrayList<String>());

        List<String> ingredients = App.shown_lines(recipe.ingredient_quantities.splited_ingredient_quantities_translated,
                recipe.ingredient_quantities.splited_ingredient_quantities_default);
        // Appended after the ingredient lines so it is always the group's last child, which the
        // click listener relies on.
        ingredients.add(getString(R.string.add_to_shopping_list));
        add_group(headers, children, getString(R.string.ingredients), ingredients);

        add_group(headers, children, getString(R.string.preparation),
                App.shown_lines(recipe.recipe.splitedRecipe_translated, recipe.recipe.splitedRecipe_default));

        List<String> nutrition = new ArrayList<>();
        nutrition.add(getString(R.string.proteins_value, recipe.proteins));
        nutrition.add(getString(R.string.carbs_value, recipe.carbs));
        nutrition.add(getString(R.string.fat_value, recipe.fat));
        // Last child of group 3, the row the click listener maps to the correction dialog.
        nutrition.add(getString(R.string.correct_translation));
        add_group(headers, children, getString(R.string.nutrition), nutrition);

        adapter = new ExpandableListAdapter(this, headers, children);
        ExpandableListView list_detail = (ExpandableListView) findViewById(R.id.list_detail);
        list_detail.setAdapter(adapter);
        // Groups 1 to 3 open expanded.
        for (int i = 1; i < headers.size(); i++) list_detail.expandGroup(i);
        list_detail.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
                // Only the last child of a group is acted on; other taps return false so the list
                // handles them normally. Example: with 5 ingredient lines, group 1 has 6 children,
                // and only child 5 toggles the list.
                if (child != adapter.getChildrenCount(group) - 1) return false;
                if (group == 1) toggle_shopping_list();
                else if (group == 3) ask_correct_translation();
                return true;
            }
        });

        btn_fav = (ImageButton) findViewById(R.id.btn_fav);
        show_fav();
        btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first, so the table call below matches the new state.
                recipe.isFav = !recipe.isFav;
                if (recipe.isFav) App.instance.add_to_favorites_table(recipe);
                else App.instance.remove_from_favorites_table(recipe.recipe_id);
                show_fav();
            }
        });
    }

    /**
     * Keeps headers and children in step. The index of a title in headers is the group number used
     * by the expand loop and the click listener.
     */
    private void add_group(List<String> headers, HashMap<String, List<String>> children, String title, List<String> rows) {
        headers.add(title);
        children.put(title, rows);
    }

    private void show_fav() {
        btn_fav.setImageResource(recipe.isFav ? R.drawable.list_fav_faved : R.drawable.list_fav);
    }

    public void toggle_shopping_list() {
        // Chooses remove or add from the current flag, then flips it. notifyDataSetChanged redraws
        // the rows with the new flag.
        if (recipe.is_added_to_list) App.instance.remove_from_list_with_id(recipe.recipe_id);
        else App.instance.add_to_list(recipe);
        recipe.is_added_to_list = !recipe.is_added_to_list;
        adapter.notifyDataSetChanged();
    }

    public void ask_correct_translation() {
        final EditText edit_translation = new EditText(this);
        edit_translation.setHint(R.string.correct_translation_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.correct_translation)
                .setView(edit_translation)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Blank or whitespace-only text sends nothing.
                        String text = edit_translation.getText().toString().trim();
                        if (text.length() > 0) send_translation(text);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Posts recipe_id, language and text to API_URL/translations. OkHttp runs the callback off the
     * main thread, so results go through show_sent.
     */
    private void send_translation(String text) {
        HashMap<String, String> params = new HashMap<>();
        params.put("recipe_id", recipe.recipe_id);
        params.put("language", selected_lang.language_code);
        params.put("translation", text);
        App.web.post_request_with_params(App.API_URL + "/translations", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MSTool.e(this, "onFailure :" + e.toString());
                show_sent(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status outside 200–299 counts as not sent; the response is closed after the
                // toast is queued.
                show_sent(response.isSuccessful());
                response.close();
            }
        });
    }

    private void show_sent(final boolean sent) {
        // Toasts touch the UI, so both outcomes are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sent) App.instance.show_toast(R.string.translation_sent, App.TOAST_TYPE.INFO);
                else App.instance.show_toast(R.string.translation_not_sent, App.TOAST_TYPE.WARN);
            }
        });
    }
}
