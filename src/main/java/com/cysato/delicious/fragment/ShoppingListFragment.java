/*
 * Shows the saved shopping lists as an expandable list with two groups, recipe headers and their
 * items, and lets the user add a free-text item from an options-menu dialog.
 * select_shoppinglist_fromDB reads both lists from App.instance and gives each header a letter
 * from A to Z with its color from hashLetter. It links every item to its header by recipe id while
 * counting total and done items. It then puts both lists under the two group keys and sets a newly
 * built adapter. creat_list only sets the list's look, and both methods run when the view is made
 * and again after each addition.
 */
package com.cysato.delicious.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.adapter.ShoppingListAdapter;
import com.cysato.delicious.model.MColor;
import com.cysato.delicious.model.MListHeader;
import com.cysato.delicious.model.MListItem;
import com.cysato.delicious.model.MRecipe;
import com.cysato.sharedcodes.MSTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.chalup.microorm.MicroOrm;

public class ShoppingListFragment extends BaseFragment {
    public static final String TAG = "ShoppingListFragment";

    @Bind(R.id.list_recipes)
    public FloatingGroupExpandableListView list_recipes;

    @Bind(R.id.wash_container)
    View wash_container;


    public ArrayList<MListHeader> items;
    public ArrayList<MListItem> list_items;
    ShoppingListAdapter listAdapter;
    List<String> listDataHeader;

    /**
     * Maps each group key from listDataHeader to its children: the headers under the first key and
     * the items under the second.
     */
    HashMap<String, List> listDataChild;
    private MicroOrm micro;

    /**
     * Color for each capital letter, filled once in the constructor with 26 entries; the letter
     * cycle in select_shoppinglist_fromDB depends on that size.
     */
    public HashMap hashLetter = new HashMap();

    public ShoppingListFragment() {

        hashLetter.put("A", MColor.getMColor(25, 0, 13));
        hashLetter.put("B", MColor.getMColor(119, 0, 28));
        hashLetter.put("C", MColor.getMColor(204, 29, 0));
        hashLetter.put("D", MColor.getMColor(170, 88, 27));
        hashLetter.put("E", MColor.getMColor(107, 168, 12));
        hashLetter.put("F", MColor.getMColor(138, 66, 232));
        hashLetter.put("G", MColor.getMColor(255, 31, 117));
        hashLetter.put("H", MColor.getMColor(112, 112, 112));
        hashLetter.put("I", MColor.getMColor(66, 201, 232));
        hashLetter.put("J", MColor.getMColor(113, 255, 113));
        hashLetter.put("K", MColor.getMColor(255, 212, 31));
        hashLetter.put("L", MColor.getMColor(128, 149, 255));
        hashLetter.put("M", MColor.getMColor(221, 166, 80));
        hashLetter.put("N", MColor.getMColor(0, 0, 0));
        hashLetter.put("O", MColor.getMColor(42, 20, 114));
        hashLetter.put("P", MColor.getMColor(73, 126, 142));
        hashLetter.put("Q", MColor.getMColor(224, 96, 0));
        hashLetter.put("R", MColor.getMColor(0, 175, 83));
        hashLetter.put("S", MColor.getMColor(0, 92, 183));
        hashLetter.put("T", MColor.getMColor(191, 187, 64));
        hashLetter.put("U", MColor.getMColor(36, 183, 0));
        hashLetter.put("V", MColor.getMColor(85, 104, 119));
        hashLetter.put("W", MColor.getMColor(204, 204, 204));
        hashLetter.put("X", MColor.getMColor(255, 0, 0));
        hashLetter.put("Y", MColor.getMColor(12, 0, 255));
        hashLetter.put("Z", MColor.getMColor(7, 255, 0));

    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_shopping_list, container, false);
        micro = new MicroOrm();
        ButterKnife.bind(this, layout);
        if (listDataHeader == null) {
            listDataHeader = new ArrayList<String>();
            // The keys are the resource ids written as decimal text, not the resolved strings, and
            // they serve as the keys of listDataChild.
            listDataHeader.add(String.valueOf(R.string.my_recipes));
            listDataHeader.add(String.valueOf(R.string.my_shopping_list));
        }

        if (listDataChild == null) {
            listDataChild = new HashMap<String, List>();
        }

        // The data and adapter are set before creat_list styles the list. setHasOptionsMenu lets
        // the add action reach onOptionsItemSelected.
        select_shoppinglist_fromDB();
        creat_list();
        setHasOptionsMenu(true);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

        // Leaving this screen asks the ad manager to show an interstitial on the home activity.
        App.adManager.show_inter(App.instance.homeActivity);

    }

    private void creat_list() {

        // Gray lines separate the child rows, and the default expand arrow is removed below.
        list_recipes.setChildDivider(new ColorDrawable(Color.LTGRAY));

        list_recipes.setClickable(true);

        list_recipes.setGroupIndicator(null);

    }

    public void select_shoppinglist_fromDB() {
        items = App.instance.all_list_recipes();

        list_items = App.instance.get_list_items();

        // Letters A..Z are assigned to the headers in turn, wrapping around
        int letterIndex = 0;
        for (MListHeader itemHeader : items) {

            int nextIndex = letterIndex + 1;
            // Index 0 gives "A" and index 25 gives "Z".
            String letter = String.valueOf((char) ('A' + letterIndex));
            itemHeader.letter_color = (MColor) hashLetter.get(letter);
            itemHeader.letter = letter;

            for (MListItem item : list_items) {

                // Items match their header by recipe_id, ignoring case. Each match sets the item's
                // owner and adds to the header's item_count, and to done_count when the item is
                // done.
                if (item.recipe_id.equalsIgnoreCase(itemHeader.recipe_id)) {
                    item.owner_list = itemHeader;

                    itemHeader.item_count++;
                    if (item.is_done) itemHeader.done_count++;
                }
            }

            // After "Z" at index 25, nextIndex 26 exceeds hashLetter.size() - 1 = 25, so the 27th
            // header starts again at "A".
            if (nextIndex > hashLetter.size() - 1) {
                letterIndex = 0;
            } else {
                letterIndex = nextIndex;
            }
        }


        // Clearing first leaves exactly the two current entries in the map.
        listDataChild.clear();

        listDataChild.put(listDataHeader.get(0), items);
        listDataChild.put(listDataHeader.get(1), list_items);

        // A new adapter is built on every call and wrapped in WrapperExpandableListAdapter, which
        // the floating-group list takes.
        listAdapter = new ShoppingListAdapter(App.instance.homeActivity, listDataHeader, listDataChild);

        final WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(listAdapter);

        list_recipes.setAdapter(wrapperAdapter);

        // All groups start expanded, so both headers and items show without tapping.
        for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
            list_recipes.expandGroup(i);
        }

        // The empty-state container is shown only when there are no recipe headers.
        if (items.size() == 0) {
            wash_container.setVisibility(View.VISIBLE);
        } else {
            wash_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = getResources().getString(R.string.title_screen_shopping_list);
        App.instance.homeActivity.setTitle(title);
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        MSTool.i(this, "onOptionsItemSelected ...");
        boolean consumed;
        switch (item.getItemId()) {
            // The add action opens the input dialog and consumes the event; any other item goes to
            // the superclass.
            case R.id.action_add_shoppinglist:
                input_for_list();
                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    /**
     * Builds a dialog around prompt_input with OK and Cancel buttons that cannot be dismissed by
     * the back key.
     */
    public void input_for_list() {
        final View promptsView = LayoutInflater.from(App.instance.homeActivity).inflate(R.layout.prompt_input, null);

        // Creating AlertDialog with some input fields on the screen
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(App.instance.homeActivity);
        // Use the prompt layout as the dialog content
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        // Setting dialog buttons

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String m_Text = userInput.getText().toString();

                        // Empty text does nothing. Otherwise the text becomes the single
                        // ingredient line of a recipe with id "-1" titled my_shopping_basket,
                        // add_to_list stores it, and the lists are reloaded and restyled.
                        if (m_Text != null && m_Text.length() > 0) {
                            MRecipe user_recipe = new MRecipe();
                            user_recipe.recipe_id = "-1";
                            user_recipe.title = getString(R.string.my_shopping_basket);
                            user_recipe.ingredient_quantities.splited_ingredient_quantities_default = new ArrayList<String>();
                            user_recipe.ingredient_quantities.splited_ingredient_quantities_default.add(m_Text);

                            App.instance.add_to_list(user_recipe);
                            select_shoppinglist_fromDB();

                            creat_list();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // Create an alert dialog
        final AlertDialog alertD = alertDialogBuilder.create();
        // Makes the keyboard open as soon as the dialog appears, so the user can type at once.
        alertD.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alertD.show();
    }
}
