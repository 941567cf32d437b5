/*
 * Drives the shopping list screen of a launched HomeActivity and reads its expandable list through
 * the adapter: group 0 has a row per recipe added with App.instance.add_to_list, and group 1 has
 * every ingredient line of those recipes in order. Each test sets home from TestSupport.launch
 * before any helper runs. The helpers idle the main looper after clicks so the next read sees the
 * change.
 */
package com.cysato.delicious;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cysato.delicious.activity.HomeActivity;
import com.cysato.delicious.model.MRecipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shopping list screen, and the rules its groups rest on (letters past Z, reorder bounds).
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest extends TestSupport {

    /**
     * Expected letter colours for A and B, read from an item's GradientDrawable or a recipe row's
     * ColorDrawable; the 27th recipe wraps round to A's colour.
     */
    private static final int A = Color.rgb(25, 0, 13), B = Color.rgb(119, 0, 28);
    private HomeActivity home;

    private void open(int menu_id) {
        shadowOf(home).clickMenuItem(menu_id);
        ShadowLooper.idleMainLooper();
    }

    /** The row the screen's list makes for child c of group g (0: recipe groups, 1: items). */
    private View row(int g, int c) {
        ExpandableListView list = home.shoppingListFragment.list_recipes;
        return list.getExpandableListAdapter().getChildView(g, c, false, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int item_colour(View row) {
        return ((GradientDrawable) row.findViewById(R.id.btn_letter).getBackground()).getColor().getDefaultColor();
    }

    /**
     * Clicks within a freshly built row, so the click acts on current data.
     */
    private void click(int g, int c, int id) {
        row(g, c).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private List<String> titles(int g) {
        List<String> out = new ArrayList<>();
        ExpandableListView list = home.shoppingListFragment.list_recipes;
        for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(g); i++) out.add(text(row(g, i), R.id.txt_title));
        return out;
    }

    private AlertDialog add_dialog(String input) {
        open(R.id.action_add_shoppinglist);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(input);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void recipes_show_as_groups_whose_items_are_checked_moved_deleted_and_added() throws Exception {
        home = TestSupport.launch();
        open(R.id.menu_shopping_list);
        assertEquals(View.VISIBLE, home.findViewById(R.id.wash_container).getVisibility());
        TestSupport.wait_for(() -> App.instance.recipesNew != null && App.instance.recipesNew.size() >= 2);
        MRecipe a = App.instance.recipesNew.get(0), b = App.instance.recipesNew.get(1);
        // Expected items are a's default lines then b's, so na is the index of b's first item; for
        // example, if a has 3 lines, b's first item is child 3.
        List<String> lines = new ArrayList<>(a.ingredient_quantities.splited_ingredient_quantities_default);
        int na = lines.size();
        lines.addAll(b.ingredient_quantities.splited_ingredient_quantities_default);
        // Recipes are added through App, not through the screen, so the screen is left and
        // reopened to rebuild its list.
        App.instance.add_to_list(a);
        App.instance.add_to_list(b);
        open(R.id.menu_newest);
        open(R.id.menu_shopping_list);
        assertEquals(View.GONE, home.findViewById(R.id.wash_container).getVisibility());
        assertEquals(Arrays.asList(a.title, b.title), titles(0));
        // The first recipe row shows letter A and checked over total items, and the second row's
        // letter uses colour B.
        assertEquals(Arrays.asList("A", "0/" + na, B), Arrays.asList(text(row(0, 0), R.id.btn_letter),
                text(row(0, 0), R.id.text_count), ((ColorDrawable) row(0, 1).findViewById(R.id.btn_letter).getBackground()).getColor()));
        assertEquals(lines, titles(1));
        View first = row(1, 0), of_b = row(1, na);
        assertEquals(Arrays.asList("A", "B"), Arrays.asList(text(first, R.id.btn_letter), text(of_b, R.id.btn_letter)));
        assertEquals(Arrays.asList(A, B), Arrays.asList(item_colour(first), item_colour(of_b)));

        // Checking strikes the title through and raises its recipe's count to 1/na; unchecking
        // brings it back.
        click(1, 0, R.id.checkbox_shopping);
        TextView title = (TextView) row(1, 0).findViewById(R.id.txt_title);
        assertTrue(((CheckBox) row(1, 0).findViewById(R.id.checkbox_shopping)).isChecked());
        assertTrue((title.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("1/" + na, text(row(0, 0), R.id.text_count));
        click(1, 0, R.id.checkbox_shopping);
        assertEquals("0/" + na, text(row(0, 0), R.id.text_count));

        // Up on the second item swaps the first two, and the order survives reopening; down on the
        // new first item swaps them back.
        click(1, 1, R.id.btn_up);
        Collections.swap(lines, 0, 1);
        open(R.id.menu_newest);
        open(R.id.menu_shopping_list);
        assertEquals(lines, titles(1));
        click(1, 0, R.id.btn_down);
        Collections.swap(lines, 0, 1);
        assertEquals(lines, titles(1));

        click(1, 0, R.id.btn_delete);
        lines.remove(0);
        assertEquals(lines, titles(1));
        assertEquals("0/" + (na - 1), text(row(0, 0), R.id.text_count));
        // Deleting a recipe row removes its group row and its remaining na - 1 items, leaving only
        // b's lines.
        click(0, 0, R.id.btn_delete);
        assertEquals(Collections.singletonList(b.title), titles(0));
        lines.subList(0, na - 1).clear();
        assertEquals(lines, titles(1));

        // A typed item gets a new group titled my_shopping_basket after b's group, its line after
        // b's lines, and a count of 0/1; empty input adds nothing.
        add_dialog("Salt");
        assertEquals(Arrays.asList(b.title, home.getString(R.string.my_shopping_basket)), titles(0));
        assertEquals("Salt", text(row(1, lines.size()), R.id.txt_title));
        assertEquals("0/1", text(row(0, 1), R.id.text_count));
        add_dialog("");
        assertEquals(lines.size() + 1, titles(1).size());
    }

    @Test
    public void letters_cycle_past_z_and_ends_do_not_move() throws Exception {
        home = TestSupport.launch();
        for (int i = 0; i < 27; i++) {
            MRecipe r = new MRecipe();
            r.recipe_id = "r" + i;
            r.title = "Recipe " + i;
            r.ingredient_quantities.splited_ingredient_quantities_default = Collections.singletonList("item " + i);
            App.instance.add_to_list(r);
        }
        open(R.id.menu_shopping_list);
        // Index 25 shows Z, and the 27th recipe wraps round to A, with A's colour, on both its
        // recipe row and its item.
        assertEquals("Z", text(row(0, 25), R.id.btn_letter));
        assertEquals("A", text(row(0, 26), R.id.btn_letter));
        assertEquals(A, ((ColorDrawable) row(0, 26).findViewById(R.id.btn_letter).getBackground()).getColor());
        assertEquals("A", text(row(1, 26), R.id.btn_letter));

        // Up on the first item and down on the last change nothing, so the order after reopening
        // is the same as before.
        List<String> items = titles(1);
        click(1, 0, R.id.btn_up);
        click(1, 26, R.id.btn_down);
        open(R.id.menu_newest);
        open(R.id.menu_shopping_list);
        assertEquals(items, titles(1));
    }
}
