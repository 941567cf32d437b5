/*
 * Holds the process-wide state and settings that the app's screens share, and wraps the local
 * SQLite tables. onCreate sets the static instance and language, reads the bundled settings into
 * the static API, key and video addresses, then builds the web client, database helper and ad
 * manager, and starts a background sync of diets and ingredients. get_recipe_from_jsonobject
 * leaves each recipe's raw JSON in a map that save_recipe later writes, so a recipe must have been
 * parsed in this process before it can be stored as a favourite or in history. Shopping list,
 * favourite video, diet and ingredient rows are read and written straight through the helper's
 * databases.
 */
package com.cysato.delicious;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.cysato.delicious.activity.HomeActivity;
import com.cysato.delicious.activity.IncludeExcludeActivity;
import com.cysato.delicious.activity.RecipeDetailActivity;
import com.cysato.delicious.db.DbHelper;
import com.cysato.delicious.helper.AdManager;
import com.cysato.delicious.model.MAdSettings;
import com.cysato.delicious.model.MAppInfo;
import com.cysato.delicious.model.MCategory;
import com.cysato.delicious.model.MData;
import com.cysato.delicious.model.MDieta;
import com.cysato.delicious.model.MDuration;
import com.cysato.delicious.model.MIngredients;
import com.cysato.delicious.model.MKcal;
import com.cysato.delicious.model.MListHeader;
import com.cysato.delicious.model.MListItem;
import com.cysato.delicious.model.MPhotos;
import com.cysato.delicious.model.MRecipe;
import com.cysato.delicious.model.MShopping_List;
import com.cysato.delicious.model.MYtSettings;
import com.cysato.delicious.model.Mmain_photo;
import com.cysato.delicious.notifPlayer.NotificationPanel;
import com.cysato.delicious.webservice.Web;
import com.cysato.sharedcodes.MSTool;
import com.google.android.exoplayer.demo.PlayerActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.chalup.microorm.MicroOrm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: settings from res/raw/settings.json, the state that the screens share, and the
 * local database operations behind favourites, history, the shopping list, diets and ingredients.
 */
public class App extends Application {

    /**
     * WARN shows a long toast and INFO a short one, as show_toast picks the length.
     */
    public enum TOAST_TYPE {INFO, WARN}

    public enum SCREEN_ENTER_ANIM_TYPE {IN_LEFT}

    public enum List_Include_Exclude_Mode {MODE_INCLUDE, MODE_EXCLUDE}

    /**
     * Set first in onCreate; static helpers such as get_formated_date_from_string log through it,
     * so they rely on onCreate having run.
     */
    public static App instance;
    /**
     * Replaced in onCreate by the device's language code. It picks which language the synced rows
     * are stored and read under, and whether shown_lines prefers translations.
     */
    public static String LANG = "en";
    /**
     * Filled by load_settings from the api_url entry, and null until onCreate has run.
     */
    public static String API_URL;
    /**
     * Filled by load_settings from the api_key entry.
     */
    public static String API_KEY_FOR_SERVICE;
    /**
     * Base address of the video search, details, suggestion and stream requests.
     */
    public static String YOUTUBE_URL;
    public static boolean ISTEST = false;
    public static MAppInfo app_info;
    public static Web web;
    public static AdManager adManager;
    /**
     * Helper whose readable and writable databases back every table method below.
     */
    public static DbHelper db;

    /**
     * Set by HomeActivity.onCreate so other code can reach the running home screen.
     */
    public HomeActivity homeActivity;
    public RecipeDetailActivity recipeDetailActivity;
    public IncludeExcludeActivity includeExcludeActivity;
    public PlayerActivity playerActivity;

    /**
     * The recipe the detail screen opens; FindResultActivity sets it just before starting
     * RecipeDetailActivity.
     */
    public MRecipe recipe_detail;
    public ArrayList<MRecipe> recipesNew;
    public int starting_from;
    public int keep_newrecipes_index;
    public int keep_favrecipes_index;
    public int keep_video_search_index;

    public ArrayList<MKcal> kcalArrayList;
    public ArrayList<MDuration> durationList;
    public ArrayList<MDieta> dietas;
    public ArrayList<MIngredients> selected_include_values;
    public ArrayList<MIngredients> selected_exclude_values;
    public List_Include_Exclude_Mode list_include_exclude_mode;

    public ArrayList<MData> search_videos;
    public List<MData> playlist;
    public MData selected_video_data;
    public int selected_video_position;
    public NotificationManager notif_manager;
    public NotificationPanel notificationPanel;
    public Calendar calendar;

    public MAdSettings adSettings;
    public MYtSettings ytSettings;

    /**
     * Each recipe as the API sent it, by recipe_id, so favourites and history store the original.
     */
    private final HashMap<String, String> recipe_jsons = new HashMap<>();
    /**
     * Maps whole shopping_list cursor rows onto MShopping_List fields in shopping_rows.
     */
    private final MicroOrm micro = new MicroOrm();
    /**
     * Shared by settings parsing, recipe parts and the favourite video rows.
     */
    private final Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String lang = Locale.getDefault().getLanguage();
        // getLanguage gives an empty string for a locale without a language, so both that and null
        // fall back to English.
        LANG = (lang == null || lang.length() == 0) ? "en" : lang;
        // Settings load before anything else is built, so the static addresses and key are already
        // set when those objects run.
        load_settings();
        web = new Web();
        db = new DbHelper(this);
        adManager = new AdManager(this);
        // Runs last, after web and db exist, because both sync callbacks write through db.
        sync_diets_and_ingredients();
    }

    private void load_settings() {
        InputStream in = getResources().openRawResource(R.raw.settings);
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as one token.
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        try {
            JSONObject settings = new JSONObject(text);
            API_URL = settings.getString("api_url");
            API_KEY_FOR_SERVICE = settings.getString("api_key");
            YOUTUBE_URL = settings.getString("youtube_url");
            app_info = gson.fromJson(settings.getJSONObject("app_info").toString(), MAppInfo.class);
            // The name from string resources replaces whatever app_info carried in the JSON.
            app_info.app_name = getString(R.string.app_name);
            adSettings = gson.fromJson(settings.getJSONObject("ad_settings").toString(), MAdSettings.class);
            ytSettings = gson.fromJson(settings.getJSONObject("yt_settings").toString(), MYtSettings.class);
        } catch (JSONException e) {
            // A missing key or malformed JSON stops application start here instead of leaving the
            // statics null.
            throw new IllegalStateException("res/raw/settings.json is not valid", e);
        }
    }

    public static boolean isTablet() {
        return MSTool.isTabletDevice();
    }

    /**
     * Reads the API's ISO dates, with or without milliseconds, as UTC. Null when unreadable.
     */
    public static Date get_formated_date_from_string(String date) {
        // Tries the millisecond pattern first; a string without milliseconds fails it, is logged,
        // and is then read by the second pattern.
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // The quoted Z in each pattern is a literal, not a zone, so UTC is set here; without
            // it the time would shift by the device's offset.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(date);
            } catch (ParseException e) {
                MSTool.i(instance, "not " + pattern + ": " + date);
            }
        }
        return null;
    }

    public static String getTimeAgo(Date date, Context context) {
        if (date == null) {
            return "";
        }
        // The minute resolution keeps the text from going finer than minutes.
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * An ISO 8601 duration as the player shows it: "PT4M13S" gives "4:13", "PT1H2M5S" "1:02:05".
     */
    public String getTimeFromString(String duration) {
        // Every part is optional, so "PT" alone matches and gives "0:00", and "PT45S" gives
        // "0:45"; text without the PT prefix, and a null duration read as empty, give an empty
        // string.
        Matcher m = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?").matcher(duration == null ? "" : duration);
        if (!m.matches()) {
            return "";
        }
        int h = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
        int min = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        int s = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        // Hours show only when nonzero, and minutes are not carried into hours: "PT90M" gives
        // "90:00".
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, min, s);
        }
        return String.format(Locale.US, "%d:%02d", min, s);
    }

    public void show_toast(int res_id, TOAST_TYPE type) {
        Toast.makeText(this, res_id, type == TOAST_TYPE.WARN ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void call_new_screen_with_intent(Intent intent, Activity from, SCREEN_ENTER_ANIM_TYPE type) {
        from.startActivity(intent);
        // The slide animation applies to the transition just started, so it must follow
        // startActivity.
        from.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void play_video(String url, Activity from, String come_from) {
        Intent intent = new Intent(from, PlayerActivity.class);
        // The player reads the address and the origin tag from these two extras.
        intent.putExtra("youtube_url", url);
        intent.putExtra("come_from", come_from);
        from.startActivity(intent);
    }

    public String get_user_val(String key) {
        // Key-value store kept by the helper; the sync keeps its last-update values here under a
        // prefix plus the language.
        return db.get_user_val(key);
    }

    public void set_user_val(String key, String val) {
        db.set_user_val(key, val);
    }

    /**
     * One recipe of the API; null for an object without a recipe_id.
     */
    public MRecipe get_recipe_from_jsonobject(JSONObject obj) {
        // optString gives an empty string for a missing recipe_id, so a missing id and an empty
        // one are both rejected before any parsing.
        if (obj == null || obj.optString("recipe_id", "").length() == 0) {
            return null;
        }
        MRecipe r = new MRecipe();
        r.recipe_id = obj.optString("recipe_id");
        // Keeps the raw JSON for save_recipe; parsing the same id again replaces it, and the map
        // holds every recipe parsed in this process.
        recipe_jsons.put(r.recipe_id, obj.toString());
        r.title = obj.optString("title");
        r.status = obj.optString("status");
        r.cooking_skill = obj.optString("cooking_skill");
        r.rating = obj.optString("rating");
        r.proteins = obj.optString("proteins");
        r.carbs = obj.optString("carbs");
        r.fat = obj.optString("fat");
        r.alldelicious_video_url = obj.optString("alldelicious_video_url");
        r.sodelicious_video_url = obj.optString("sodelicious_video_url");
        r.date_created = obj.optString("date_created");
        r.date_modified = obj.optString("date_modified");
        // String.valueOf of a missing object is "null", which Gson reads as null, so the else
        // branch installs an empty category and category_id stays unset.
        r.category = gson.fromJson(String.valueOf(obj.optJSONObject("category")), MCategory.class);
        if (r.category != null) {
            r.category_id = r.category.category_id;
        } else {
            r.category = new MCategory();
        }
        // main_photo is never null; when the API sends no photo, big and thumb keep their
        // defaults.
        r.main_photo = new Mmain_photo();
        JSONObject photo = obj.optJSONObject("main_photo");
        if (photo != null) {
            r.main_photo.big = photo.optString("big");
            r.main_photo.thumb = photo.optString("thumb");
        }
        // These assignments go into nested objects that MRecipe must already create, since none
        // are made here.
        r.recipe._default = text(obj, "recipe", "default");
        r.recipe.translated = text(obj, "recipe", "translated");
        // Lines are trimmed and blanks dropped, so "a\n\n b " gives [a, b].
        r.recipe.splitedRecipe_default = lines(r.recipe._default);
        r.recipe.splitedRecipe_translated = lines(r.recipe.translated);
        r.ingredient_quantities._default = text(obj, "ingredient_quantities", "default");
        r.ingredient_quantities.translated = text(obj, "ingredient_quantities", "translated");
        r.ingredient_quantities.splited_ingredient_quantities_default = lines(r.ingredient_quantities._default);
        r.ingredient_quantities.splited_ingredient_quantities_translated = lines(r.ingredient_quantities.translated);
        r.intro._default = text(obj, "intro", "default");
        r.intro.translated = text(obj, "intro", "translated");
        r.duration._default = text(obj, "duration", "default");
        r.duration.translated = text(obj, "duration", "translated");
        r.calories._default = text(obj, "calories", "default");
        r.calories.translated = text(obj, "calories", "translated");
        r.calories._value = text(obj, "calories", "value");
        r.servings._default = text(obj, "servings", "default");
        r.servings.translated = text(obj, "servings", "translated");
        r.servings._value = text(obj, "servings", "value");
        // A missing array gives an empty list rather than null, so callers can iterate without
        // checks.
        r.ingredients = list(obj.optJSONArray("ingredients"), MIngredients[].class);
        r.dieta = list(obj.optJSONArray("dieta"), MDieta[].class);
        r.photos = list(obj.optJSONArray("photos"), MPhotos[].class);
        return r;
    }

    /**
     * A text of a {"default":..,"translated":..} object, null when absent.
     */
    private static String text(JSONObject obj, String name, String key) {
        JSONObject texts = obj.optJSONObject(name);
        // isNull is true both for a missing key and for JSON null, so neither comes back as the
        // text "null"; a number comes back as its text.
        return texts == null || texts.isNull(key) ? null : texts.optString(key);
    }

    private static ArrayList<String> lines(String text) {
        ArrayList<String> lines = new ArrayList<>();
        if (text != null) {
            // Splitting on \n leaves a \r at the end of CRLF lines, which the trim removes.
            for (String line : text.split("\n")) {
                if (line.trim().length() > 0) lines.add(line.trim());
            }
        }
        return lines;
    }

    private <T> ArrayList<T> list(JSONArray array, Class<T[]> type) {
        // Gson reads the JSON into a typed array, which is copied into a new mutable list.
        return array == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(gson.fromJson(array.toString(), type)));
    }

    // Favourite and history recipes: each row keeps the recipe as the API sent it.

    private void save_recipe(String table, MRecipe recipe) {
        // Only recipes parsed from the API in this process have JSON here; any other recipe is
        // logged and not saved.
        String json = recipe_jsons.get(recipe.recipe_id);
        if (json == null) {
            MSTool.i(this, "no API data for recipe " + recipe.recipe_id);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("recipe_id", recipe.recipe_id);
        values.put("recipe_json", json);
        values.put("added", System.currentTimeMillis());
        // Replace on conflict: when the table's keys make recipe_id unique, saving again refreshes
        // the JSON and moves the recipe to the top by its new added time.
        db.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private ArrayList<MRecipe> recipes_of(String table) {
        ArrayList<MRecipe> recipes = new ArrayList<>();
        // Newest first; rowid breaks ties between rows saved in the same millisecond.
        Cursor c = db.getReadableDatabase().query(table, new String[]{"recipe_json"}, null, null, null, null, "added DESC, rowid DESC");
        try {
            while (c.moveToNext()) {
                // Re-parsing also refills recipe_jsons, so a stored recipe can be saved again
                // after a restart.
                MRecipe recipe = get_recipe_from_jsonobject(new JSONObject(c.getString(0)));
                if (recipe != null) recipes.add(recipe);
            }
        } catch (JSONException e) {
            MSTool.e(this, e.toString());
        } finally {
            c.close();
        }
        return recipes;
    }

    private boolean has_row(String table, String column, String value) {
        // The column name is joined into the where clause while the value is bound, so column must
        // be one of the fixed names passed in this class.
        Cursor c = db.getReadableDatabase().query(table, new String[]{column}, column + "=?", new String[]{value}, null, null, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void add_to_favorites_table(MRecipe recipe) {
        save_recipe("favorites", recipe);
    }

    public void remove_from_favorites_table(String recipe_id) {
        db.getWritableDatabase().delete("favorites", "recipe_id=?", new String[]{recipe_id});
    }

    public void look_recipe_in_fav_and_set_fav(MRecipe recipe) {
        recipe.isFav = has_row("favorites", "recipe_id", recipe.recipe_id);
    }

    public ArrayList<MRecipe> get_favorite_recipes_from_db() {
        ArrayList<MRecipe> recipes = recipes_of("favorites");
        // Every row comes from the favourites table, so each is marked without a separate lookup.
        for (MRecipe recipe : recipes) recipe.isFav = true;
        return recipes;
    }

    public void add_to_history_table(MRecipe recipe) {
        save_recipe("history", recipe);
    }

    public ArrayList<MRecipe> get_history_recipes_from_db() {
        return recipes_of("history");
    }

    public void remove_from_history_table(String recipe_id) {
        db.getWritableDatabase().delete("history", "recipe_id=?", new String[]{recipe_id});
    }

    // Favourite videos

    public void action_add_or_remove_fav(MData data) {
        // Toggles: an existing row for the video id is deleted, otherwise the whole MData is
        // stored as JSON with the current time.
        if (has_row("fav_videos", "video_id", data.dataId)) {
            db.getWritableDatabase().delete("fav_videos", "video_id=?", new String[]{data.dataId});
        } else {
            ContentValues values = new ContentValues();
            values.put("video_id", data.dataId);
            values.put("video_json", gson.toJson(data));
            values.put("added", System.currentTimeMillis());
            db.getWritableDatabase().insert("fav_videos", null, values);
        }
    }

    public ArrayList<MData> get_favorite_videos_from_db() {
        ArrayList<MData> videos = new ArrayList<>();
        // Same newest-first order and rowid tie-break as the recipe tables.
        Cursor c = db.getReadableDatabase().query("fav_videos", new String[]{"video_json"}, null, null, null, null, "added DESC, rowid DESC");
        try {
            while (c.moveToNext()) videos.add(gson.fromJson(c.getString(0), MData.class));
        } finally {
            c.close();
        }
        return videos;
    }

    /**
     * A copy of the translated lines outside English when there are any, else of the default ones:
     * the lines that the recipe detail shows.
     */
    public static List<String> shown_lines(List<String> translated, List<String> _default) {
        // With LANG "de", an empty translated list and default [x], the default wins and [x] is
        // returned; the copy lets callers change the list without touching the recipe.
        boolean use_translated = !LANG.equalsIgnoreCase("en") && translated != null && !translated.isEmpty();
        List<String> lines = use_translated ? translated : _default;
        return lines == null ? new ArrayList<String>() : new ArrayList<>(lines);
    }

    // Shopping list: one row per ingredient line; a recipe's rows form its group.

    public void add_to_list(MRecipe recipe) {
        SQLiteDatabase d = db.getWritableDatabase();
        // New lines continue after the highest sort_order; an empty table gives -1, so the first
        // line gets 0, and with orders up to 4 three new lines get 5, 6 and 7.
        Cursor c = d.rawQuery("SELECT IFNULL(MAX(sort_order), -1) FROM shopping_list", null);
        int order = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        // The stored lines match the language the detail screen shows, as both go through
        // shown_lines.
        for (String line : shown_lines(recipe.ingredient_quantities.splited_ingredient_quantities_translated,
                recipe.ingredient_quantities.splited_ingredient_quantities_default)) {
            ContentValues values = new ContentValues();
            values.put("recipe_id", recipe.recipe_id);
            values.put("title", recipe.title);
            values.put("ingredient", line);
            // checked holds the text "0" or "1", which get_list_items and is_list_item_done
            // compare against "1".
            values.put("checked", "0");
            values.put("sort_order", ++order);
            d.insert("shopping_list", null, values);
        }
    }

    private ArrayList<MShopping_List> shopping_rows(String order_by) {
        // Null columns select every column, which MicroOrm maps onto MShopping_List.
        Cursor c = db.getReadableDatabase().query("shopping_list", null, null, null, null, null, order_by);
        try {
            return new ArrayList<>(micro.listFromCursor(c, MShopping_List.class));
        } finally {
            c.close();
        }
    }

    /**
     * One header per recipe, in the order the recipes were added; the counts stay at zero.
     */
    public ArrayList<MListHeader> all_list_recipes() {
        ArrayList<MListHeader> headers = new ArrayList<>();
        ArrayList<String> seen = new ArrayList<>();
        // Ordered by shopping_id, so a recipe's header sits where its first row was added even
        // after reordering, and its title comes from that first row.
        for (MShopping_List row : shopping_rows("shopping_id")) {
            if (seen.contains(row.recipe_id)) continue;
            seen.add(row.recipe_id);
            MListHeader header = new MListHeader();
            header.recipe_id = row.recipe_id;
            header.title = row.title;
            headers.add(header);
        }
        return headers;
    }

    /**
     * The items in list order; ingredient_id holds the row's shopping_id.
     */
    public ArrayList<MListItem> get_list_items() {
        ArrayList<MListItem> items = new ArrayList<>();
        // Ordered by sort_order, with shopping_id breaking ties between equal orders.
        for (MShopping_List row : shopping_rows("sort_order, shopping_id")) {
            MListItem item = new MListItem();
            // The shopping_id is what the update and delete methods below bind in their where
            // clause.
            item.ingredient_id = row.shopping_id;
            item.recipe_id = row.recipe_id;
            item.title = row.ingredient;
            item.is_done = "1".equals(row.checked);
            item.list_order = Integer.parseInt(row.sort_order);
            items.add(item);
        }
        return items;
    }

    public boolean is_list_item_done(MListItem item) {
        Cursor c = db.getReadableDatabase().query("shopping_list", new String[]{"checked"}, "shopping_id=?", new String[]{item.ingredient_id}, null, null, null);
        try {
            // Reads the stored flag rather than the item's is_done; a row that no longer exists
            // counts as not done.
            return c.moveToFirst() && "1".equals(c.getString(0));
        } finally {
            c.close();
        }
    }

    /**
     * Writes one column of the single row whose shopping_id is the item's ingredient_id.
     */
    private void update_list_item(MListItem item, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        db.getWritableDatabase().update("shopping_list", values, "shopping_id=?", new String[]{item.ingredient_id});
    }

    public void adjust_list_item(MListItem item, boolean is_done) {
        update_list_item(item, "checked", is_done ? "1" : "0");
    }

    public void re_order_list_items(MListItem item) {
        // Stores only this item's list_order, so a caller that moves several items must save each
        // one.
        update_list_item(item, "sort_order", String.valueOf(item.list_order));
    }

    public void remove_list_item(MListItem item) {
        db.getWritableDatabase().delete("shopping_list", "shopping_id=?", new String[]{item.ingredient_id});
    }

    public void remove_from_list_with_id(String recipe_id) {
        // Removes the whole group of one recipe, every row with its recipe_id.
        db.getWritableDatabase().delete("shopping_list", "recipe_id=?", new String[]{recipe_id});
    }

    // Diets and ingredients, kept per language from the recipe API

    public ArrayList<MDieta> get_all_diets_by_lang(String lang) {
        ArrayList<MDieta> diets = new ArrayList<>();
        // Only rows synced under the given language, sorted by the diet column.
        Cursor c = db.getReadableDatabase().query("diets", new String[]{"diet_id", "diet", "translation", "title"}, "lang=?", new String[]{lang}, null, null, "diet");
        try {
            while (c.moveToNext()) {
                MDieta diet = new MDieta();
                diet.diet_id = c.getString(0);
                diet.diet = c.getString(1);
                diet.translation = c.getString(2);
                diet.title = c.getString(3);
                diet.lang = lang;
                diets.add(diet);
            }
        } finally {
            c.close();
        }
        return diets;
    }

    public ArrayList<MIngredients> get_all_ingredients_by_lang(String lang) {
        ArrayList<MIngredients> ingredients = new ArrayList<>();
        // Rows whose deleted flag is "1" are hidden; IFNULL makes a null flag count as kept.
        // Sorted by title.
        Cursor c = db.getReadableDatabase().query("ingredients", new String[]{"ingredient_id", "title", "translation"}, "lang=? AND IFNULL(deleted, '0')<>'1'", new String[]{lang}, null, null, "title");
        try {
            while (c.moveToNext()) {
                MIngredients ingredient = new MIngredients();
                ingredient.ingredient_id = c.getString(0);
                ingredient.title = c.getString(1);
                ingredient.translation = c.getString(2);
                ingredient.lang = lang;
                ingredients.add(ingredient);
            }
        } finally {
            c.close();
        }
        return ingredients;
    }

    /**
     * Asks the API for the diets and ingredients changed since the stored last update of LANG,
     * stores them and keeps the server's new last-update value.
     */
    private void sync_diets_and_ingredients() {
        // Both requests run independently; each callback writes its own table and last-update key,
        // so neither depends on the other's order.
        web.get_diets(LANG, new SyncCallback("diets", "diets_last_update_", new String[]{"diet_id", "diet", "translation", "title"}));
        web.get_ingredients(LANG, new SyncCallback("ingredients", "ing_last_update_", new String[]{"ingredient_id", "title", "translation", "deleted"}));
    }

    /**
     * Writes the rows of one sync answer into its table: the listed columns are copied from each
     * object in "results" and tagged with LANG.
     */
    private class SyncCallback implements Callback {
        private final String table, last_update_key;
        private final String[] columns;

        SyncCallback(String table, String last_update_key, String[] columns) {
            this.table = table;
            this.last_update_key = last_update_key;
            this.columns = columns;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            MSTool.e(this, table + " sync failed: " + e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read before the status check, so it is consumed on both the refused and
            // the successful path.
            String body = response.body().string();
            if (!response.isSuccessful()) {
                MSTool.e(this, table + " sync refused: " + response.code());
                return;
            }
            try {
                JSONObject result = new JSONObject(body);
                JSONArray rows = result.getJSONArray("results");
                SQLiteDatabase d = db.getWritableDatabase();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    for (String column : columns) {
                        // A JSON null or absent field is stored as SQL NULL, not as the text
                        // "null".
                        values.put(column, row.isNull(column) ? null : row.optString(column));
                    }
                    // This tag is what the by_lang readers filter on.
                    values.put("lang", LANG);
                    // Replace on conflict lets a changed row overwrite its earlier copy when the
                    // table's keys match.
                    d.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                // Saved only after every row is written; a JSON error partway keeps the rows
                // already written but leaves the stored last-update value as it was.
                set_user_val(last_update_key + LANG, result.getString("last_update"));
            } catch (JSONException e) {
                MSTool.e(this, table + " sync: " + e);
            }
        }
    }
}
