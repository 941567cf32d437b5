/*
 * Shows every ingredient in the app language in a filterable list with a done button. The adapter
 * receives App.instance's full ingredient list. The screen registers itself on App.instance so
 * other code can reach it. The title is read from list_include_exclude_mode, so that mode must be
 * set before the activity starts.
 */
package com.cysato.delicious.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.adapter.ListIncludeExcludeAdapter;
import com.cysato.delicious.api.BaseActivity;

/**
 * Picks the ingredients to include or exclude (App.instance.list_include_exclude_mode) for the
 * find form; the choices go straight into App.instance's lists, which FindFragment shows as tags
 * when it resumes.
 */
public class IncludeExcludeActivity extends BaseActivity {

    private ListIncludeExcludeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_include_exclude);
        // Set before the list is built, so the reference exists while the adapter is in use.
        App.instance.includeExcludeActivity = this;
        setTitle(App.instance.list_include_exclude_mode == App.List_Include_Exclude_Mode.MODE_EXCLUDE
                ? R.string.title_screen_exclude : R.string.title_screen_include);

        adapter = new ListIncludeExcludeAdapter(this, R.layout.list_item_include_exclude,
                App.instance.get_all_ingredients_by_lang(App.LANG));
        ListView list_include_exclude = (ListView) findViewById(R.id.list_include_exclude);
        list_include_exclude.setAdapter(adapter);

        EditText edit_filter = (EditText) findViewById(R.id.edit_filter);
        edit_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change refilters with the whole current text, so deleting characters widens
                // the list again. The work goes through the adapter's own Filter.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is all the button does: picks are already recorded, and the previous
                // screen reads them when it resumes.
                finish();
            }
        });
    }
}
