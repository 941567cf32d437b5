/*
 * Builds the recipe search screen and turns the user's choices into a query for the result screen.
 * The choices are three grids of selectable filters (energy ranges, cooking durations and diets)
 * and two tag rows of ingredients to include or exclude. All selection state lives on App.instance
 * rather than in the fragment, so it outlasts the fragment's view. onCreateView seeds the kcal and
 * duration lists once, attaches the adapters, wires the buttons and draws both tag rows; onResume
 * redraws the tags when the user returns. action_find reads the shared state and either warns or
 * opens FindResultActivity.
 */
package com.cysato.delicious.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cunoraz.tagview.OnTagClickListener;
import com.cunoraz.tagview.OnTagDeleteListener;
import com.cunoraz.tagview.Tag;
import com.cunoraz.tagview.TagView;
import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.activity.FindResultActivity;
import com.cysato.delicious.activity.IncludeExcludeActivity;
import com.cysato.delicious.adapter.CanBeCookedInAdapter;
import com.cysato.delicious.adapter.DietaAdapter;
import com.cysato.delicious.adapter.HasEneryValueAdapter;
import com.cysato.delicious.model.MDieta;
import com.cysato.delicious.model.MDuration;
import com.cysato.delicious.model.MIngredients;
import com.cysato.delicious.model.MKcal;

import java.util.ArrayList;

import org.chalup.microorm.MicroOrm;

public class FindFragment extends BaseFragment {
    public static final String TAG = "FindFragment";
    @Bind(R.id.text_has_enery_value)
    public TextView text_has_enery_value;
    @Bind(R.id.grid_has_energy)
    public GridView grid_has_energy;
    @Bind(R.id.text_can_be_cooked_in)
    public TextView text_can_be_cooked_in;
    @Bind(R.id.grid_can_be_cooked)
    public GridView grid_can_be_cooked;
    @Bind(R.id.text_diet)
    public TextView text_diet;
    @Bind(R.id.grid_diet)
    public GridView grid_diet;
    @Bind(R.id.btn_includes)
    public Button btn_includes;
    @Bind(R.id.tag_group_includes)
    public TagView tag_group_includes;
    @Bind(R.id.btn_excludes)
    public Button btn_excludes;
    @Bind(R.id.tag_group_excludes)
    public TagView tag_group_excludes;
    @Bind(R.id.btn_result)
    public Button btn_result;
    @Bind(R.id.scroll_find)
    public ScrollView scroll_find;

    private MicroOrm micro;
    /**
     * Each adapter wraps a list owned by App.instance. action_find later reads isSelected from
     * those same item objects, not from the adapters.
     */
    private HasEneryValueAdapter hasEneryValueAdapter;
    private CanBeCookedInAdapter canBeCookedInAdapter;
    private DietaAdapter dietaAdapter;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_find, container, false);

        micro = new MicroOrm();
        // Must run before any @Bind field is touched below; until bind runs, every one of those
        // fields is null.
        ButterKnife.bind(this, view);

        text_has_enery_value.setText(R.string.has_energy_value_of);
        text_can_be_cooked_in.setText(R.string.can_be_cooked_in);
        text_diet.setText(R.string.diet);

        // Seeded only once per process. The null check keeps the existing items, and with them
        // their isSelected flags, when the view is rebuilt. Each value goes into the query
        // verbatim: selecting k1 adds &calories[]=0-250, and the last bucket uses the open-ended
        // form 750plus instead of an upper bound.
        if (App.instance.kcalArrayList == null) {
            App.instance.kcalArrayList = new ArrayList<MKcal>();
            MKcal k1 = new MKcal();
            k1.title = "Less than 250 kcal";
            k1.value = "0-250";
            App.instance.kcalArrayList.add(k1);

            MKcal k2 = new MKcal();
            k2.title = "250 to 500 kcal";
            k2.value = "250-500";
            App.instance.kcalArrayList.add(k2);

            MKcal k3 = new MKcal();
            k3.title = "500 to 750 kcal";
            k3.value = "500-750";
            App.instance.kcalArrayList.add(k3);

            MKcal k4 = new MKcal();
            k4.title = "More than 750 kcal";
            k4.value = "750plus";
            App.instance.kcalArrayList.add(k4);
        }

        // homeActivity, not this fragment's own context, is passed as the adapter's context.
        hasEneryValueAdapter = new HasEneryValueAdapter(App.instance.homeActivity, App.instance.kcalArrayList);
        grid_has_energy.setAdapter(hasEneryValueAdapter);

        // Same once-only seeding as the kcal list. For example, selecting "A few minutes" later
        // adds &time[]=0-10 to the query.
        if (App.instance.durationList == null) {
            App.instance.durationList = new ArrayList<>();
            MDuration k1 = new MDuration();
            k1.title = "A few minutes";
            k1.value = "0-10";
            App.instance.durationList.add(k1);

            MDuration k2 = new MDuration();
            k2.title = "10 to 30 minutes";
            k2.value = "10-30";
            App.instance.durationList.add(k2);

            MDuration k3 = new MDuration();
            k3.title = "30 to 60 minutes";
            k3.value = "30-60";
            App.instance.durationList.add(k3);

            MDuration k4 = new MDuration();
            k4.title = "More than an hour";
            k4.value = "60plus";
            App.instance.durationList.add(k4);
        }
        canBeCookedInAdapter=new CanBeCookedInAdapter(App.instance.homeActivity,App.instance.durationList);
        grid_can_be_cooked.setAdapter(canBeCookedInAdapter);

        // Unlike the kcal and duration lists, dietas is reassigned on every view creation, from
        // get_all_diets_by_lang for the current App.LANG.
        App.instance.dietas=App.instance.get_all_diets_by_lang(App.LANG);
        dietaAdapter=new DietaAdapter(App.instance.homeActivity,App.instance.dietas);
        grid_diet.setAdapter(dietaAdapter);

        this.btn_includes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // The include/exclude mode travels on App.instance, not in the intent, so it has
                // to be set before startActivity.
                App.instance. list_include_exclude_mode= App.List_Include_Exclude_Mode.MODE_INCLUDE;
                Intent intent = new Intent(App.instance.homeActivity, IncludeExcludeActivity.class);
                intent.putExtra("BACK_CLASS", "FindFragment");
                startActivity(intent);
            }
        });

        this.btn_excludes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Same as the include button but sets MODE_EXCLUDE. Both buttons write the one
                // shared mode field, so only the latest press counts.
                App.instance. list_include_exclude_mode= App.List_Include_Exclude_Mode.MODE_EXCLUDE;
                Intent intent = new Intent(App.instance.homeActivity, IncludeExcludeActivity.class);
                intent.putExtra("BACK_CLASS", "FindFragment");
                startActivity(intent);
            }
        });
        this.btn_result.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                action_find();
            }
        });

        // Both ingredient lists are created together the first time. action_find iterates both
        // without a null check, so they must exist before Find can be pressed.
        if(App.instance.selected_exclude_values==null){
            App.instance.selected_exclude_values=new ArrayList<>();
            App.instance.selected_include_values=new ArrayList<>();

        }

        include_tags();
        exclude_tags();

        // post defers the scroll until after layout, when the ScrollView knows its content height.
        // Scrolling straight away would have nothing to scroll to.
        scroll_find.post(new Runnable() {
            @Override
            public void run() {
                scroll_find.fullScroll(View.FOCUS_DOWN);
            }
        });

        return view;
    }
    /**
     * Rebuilds the include tag row from selected_include_values, so tag position i always matches
     * list index i. The delete listener relies on that match to remove the same index from both.
     */
    public void include_tags(){
        if(App.instance.selected_include_values!=null) {
            // Cleared before re-adding, so repeated calls (onCreateView followed by onResume) do
            // not show each ingredient twice.
            if (tag_group_includes.getTags() != null) tag_group_includes.getTags().clear();
            for (final MIngredients ing : App.instance.selected_include_values) {
                String title = ing.title;
                // Any language other than English shows the translation when there is one, and
                // otherwise falls back to title. The comparison ignores case, so both "en" and
                // "EN" always keep the title.
                if (!App.LANG.equalsIgnoreCase("en")) {
                    if(ing.translation!=null){
                        title = ing.translation;
                    }
                }
                Tag tag = new Tag(title);
                tag.isDeletable = true;
                tag.layoutColor = Color.parseColor("#000000");
                tag.radius = 30f;
                tag.deleteIndicatorColor = Color.parseColor("#ff0000");
                tag.deleteIndicatorSize = 18f;
                tag_group_includes.addTag(tag);
            }
            tag_group_includes.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onTagClick(Tag tag, int position) {

                }
            });
            // Removes the tag at position from the view and the ingredient at the same index from
            // the shared list. Both size checks turn a stale position into a no-op instead of an
            // IndexOutOfBoundsException.
            tag_group_includes.setOnTagDeleteListener(new OnTagDeleteListener() {
                @Override
                public void onTagDeleted(TagView view, Tag tag, int position) {

                    if(tag_group_includes!=null) {
                        if(tag_group_includes.getTags().size()>position)tag_group_includes.remove(position);
                    }
                    if(App.instance.selected_include_values!=null){
                        if(App.instance.selected_include_values.size()>position){
                            App.instance.selected_include_values.remove(position);
                        }
                    }
                }
            });
        }
    }
    /**
     * Same rebuild as include_tags, applied to selected_exclude_values and the exclude tag row.
     */
    public void exclude_tags(){
        if(App.instance.selected_exclude_values!=null) {
            if (tag_group_excludes.getTags() != null) tag_group_excludes.getTags().clear();
            for (final MIngredients ing : App.instance.selected_exclude_values) {
                String title = ing.title;
                if (!App.LANG.equalsIgnoreCase("en")) {
                    if(ing.translation!=null){
                        title = ing.translation;
                    }
                }
                Tag tag = new Tag(title);
                tag.isDeletable = true;
                tag.layoutColor = Color.parseColor("#000000");
                tag.radius = 30f;
                tag.deleteIndicatorColor = Color.parseColor("#ff0000");
                tag.deleteIndicatorSize = 18f;
                tag_group_excludes.addTag(tag);
            }
            tag_group_excludes.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onTagClick(Tag tag, int position) {

                }
            });
            // Keeps the tag row and the exclude list in step by removing the same position from
            // both.
            tag_group_excludes.setOnTagDeleteListener(new OnTagDeleteListener() {
                @Override
                public void onTagDeleted(TagView view, Tag tag, int position) {
                    tag_group_excludes.remove(position);
                    if (App.instance.selected_exclude_values != null) {
                        if(position<App.instance.selected_exclude_values.size()) App.instance.selected_exclude_values.remove(position);
                    }
                }
            });
        }
    }

    /**
     * Redraws both tag rows from the shared lists each time the screen returns to the foreground,
     * then scrolls to the bottom again, as onCreateView does.
     */
    @Override
    public void onResume() {
        super.onResume();
        include_tags();
        exclude_tags();

        scroll_find.post(new Runnable() {
            @Override
            public void run() {
                scroll_find.fullScroll(View.FOCUS_DOWN);
            }
        });

    }

    /**
     * Unbinding nulls every view field. show_inter is then called on App.adManager each time this
     * view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        App.adManager.show_inter(App.instance.homeActivity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String titleScreen = getResources().getString(
                R.string.title_screen_find);

        // The title is set on the hosting activity, so it changes whenever this fragment's view is
        // created.
        App.instance.homeActivity.setTitle(titleScreen);
    }
    /**
     * Builds the query by appending one &key[]=value pair per selected item, in this order:
     * calories, time, diet, has_ingredients, not_ingredients. Example: picking "250 to 500 kcal"
     * and excluding an ingredient with id 7 gives &calories[]=250-500&not_ingredients[]=7.
     */
    public void action_find(){

        StringBuffer str_url=new StringBuffer();

        for(MKcal mKcal:App.instance.kcalArrayList){
            if(mKcal.isSelected){
                str_url.append("&calories[]=");
                str_url.append(mKcal.value);
            }
        }

        for(MDuration duration:App.instance.durationList){
            if(duration.isSelected){
                str_url.append("&time[]=");
                str_url.append(duration.value);
            }
        }

        for(MDieta dieta:App.instance.dietas){
            if(dieta.isSelected){
                str_url.append("&diet[]=");
                str_url.append(dieta.diet);
            }
        }

        // Every ingredient in the include list counts, with no isSelected check, because being in
        // the list is itself the selection.
        for(MIngredients ing:App.instance.selected_include_values){
            str_url.append("&has_ingredients[]=");
            str_url.append(ing.ingredient_id);
        }

        for(MIngredients ing:App.instance.selected_exclude_values){
            str_url.append("&not_ingredients[]=");
            str_url.append(ing.ingredient_id);
        }

        // Every appended pair is non-empty, so a length of zero means nothing was chosen in any of
        // the five groups.
        if(str_url.length()==0){
            App.instance.show_toast(R.string.please_select_any_field, App.TOAST_TYPE.WARN);
            return;
        }


        Intent intent = new Intent(App.instance.homeActivity, FindResultActivity.class);
        // The query is passed exactly as built, including its leading "&".
        intent.putExtra("QUERY", str_url.toString());

        App.instance.call_new_screen_with_intent(intent, App.instance.homeActivity,
                App.SCREEN_ENTER_ANIM_TYPE.IN_LEFT);
    }
}
