// Stand-in for the recipe API's data (recipes, diets, ingredients): made-up, generated from the short arrays below.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static standin.StandInServer.obj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class RecipeData {

    /** English, German, quantity for the recipe, protein, carbs, fat (g per serving). Id = index + 1. */
    static final String[][] INGREDIENTS = {
            {"Tomato", "Tomate", "3", "1", "5", "0"}, {"Onion", "Zwiebel", "1", "1", "6", "0"},
            {"Garlic", "Knoblauch", "10 g", "0", "2", "0"}, {"Potato", "Kartoffel", "400 g", "3", "30", "0"},
            {"Carrot", "Karotte", "2", "1", "7", "0"}, {"Chicken", "H\u00e4hnchen", "300 g", "30", "0", "4"},
            {"Beef", "Rindfleisch", "400 g", "28", "0", "15"}, {"Rice", "Reis", "200 g", "4", "45", "0"},
            {"Pasta", "Nudeln", "250 g", "7", "60", "1"}, {"Egg", "Ei", "2", "6", "1", "5"},
            {"Milk", "Milch", "250 ml", "4", "6", "4"}, {"Butter", "Butter", "30 g", "0", "0", "10"},
            {"Flour", "Mehl", "150 g", "4", "30", "1"}, {"Sugar", "Zucker", "80 g", "0", "25", "0"},
            {"Cheese", "K\u00e4se", "100 g", "12", "1", "14"}, {"Lemon", "Zitrone", "1", "0", "4", "0"},
            {"Apple", "Apfel", "3", "0", "20", "0"}, {"Spinach", "Spinat", "150 g", "3", "4", "0"},
            {"Mushroom", "Pilz", "200 g", "3", "3", "0"}, {"Lentils", "Linsen", "150 g", "12", "30", "1"},
            {"Salmon", "Lachs", "300 g", "25", "0", "12"}, {"Olive oil", "Oliven\u00f6l", "20 ml", "0", "0", "10"},
            {"Chocolate", "Schokolade", "100 g", "3", "25", "15"}, {"Oats", "Haferflocken", "80 g", "5", "27", "3"},
            {"Banana", "Banane", "2", "1", "27", "0"}};

    /** English, German. Id = index + 1; which recipes fit is worked out in fits(). */
    static final String[][] DIETS = {{"Vegetarian", "Vegetarisch"}, {"Vegan", "Vegan"},
            {"Gluten free", "Glutenfrei"}, {"Lactose free", "Laktosefrei"}, {"Low carb", "Kohlenhydratarm"},
            {"High protein", "Proteinreich"}, {"Low fat", "Fettarm"}, {"Low calorie", "Kalorienarm"}};

    static final String[] CATEGORIES = {"Soups", "Salads", "Main dishes", "Desserts", "Breakfast", "Drinks"};

    /** Step two of each category: English, German (%d = minutes). */
    static final String[][] STEPS = {
            {"Simmer everything in 1 l of water for %d minutes, then blend.", "Alles in 1 l Wasser %d Minuten k\u00f6cheln lassen, dann p\u00fcrieren."},
            {"Mix everything in a bowl and let it rest for %d minutes.", "Alles in einer Sch\u00fcssel mischen und %d Minuten ziehen lassen."},
            {"Cook everything in a pan or the oven for %d minutes.", "Alles in der Pfanne oder im Ofen %d Minuten garen."},
            {"Bake or chill for %d minutes.", "%d Minuten backen oder k\u00fchlen."},
            {"Cook gently for %d minutes, stirring.", "Unter R\u00fchren %d Minuten sanft garen."},
            {"Blend or heat for %d minutes.", "%d Minuten mixen oder erhitzen."}};

    /** English, German, category index, ingredient ids, minutes. Recipe id = index + 1. */
    static final String[][] DISHES = {
            {"Tomato Soup", "Tomatensuppe", "0", "1 2 3 22", "30"},
            {"Chicken Noodle Soup", "H\u00fchnernudelsuppe", "0", "6 9 5 2", "45"},
            {"Lentil Soup", "Linsensuppe", "0", "20 2 5 3", "50"},
            {"Potato Soup", "Kartoffelsuppe", "0", "4 2 12 11", "40"},
            {"Mushroom Cream Soup", "Pilzcremesuppe", "0", "19 2 11 12", "25"},
            {"Greek Salad", "Griechischer Salat", "1", "1 15 2 22", "10"},
            {"Spinach Salad", "Spinatsalat", "1", "18 10 16 22", "8"},
            {"Potato Salad", "Kartoffelsalat", "1", "4 2 10 22", "35"},
            {"Lentil Salad", "Linsensalat", "1", "20 1 16 22", "25"},
            {"Chicken Salad", "H\u00e4hnchensalat", "1", "6 1 16 22", "20"},
            {"Beef Stew", "Rindereintopf", "2", "7 4 5 2 12", "120"},
            {"Lemon Chicken", "Zitronenh\u00e4hnchen", "2", "6 16 3 22", "50"},
            {"Mushroom Risotto", "Pilzrisotto", "2", "8 19 12 15 22", "40"},
            {"Spaghetti Bolognese", "Spaghetti Bolognese", "2", "9 7 1 2 15 22", "60"},
            {"Baked Salmon", "Gebackener Lachs", "2", "21 16 22 3", "25"},
            {"Vegetable Curry", "Gem\u00fcsecurry", "2", "4 5 1 8", "45"},
            {"Spinach Lasagne", "Spinatlasagne", "2", "9 18 15 11 12 13", "75"},
            {"Garlic Pasta", "Knoblauchnudeln", "2", "9 3 22 15", "15"},
            {"Apple Pie", "Apfelkuchen", "3", "17 13 12 14 10 11", "90"},
            {"Chocolate Cake", "Schokoladenkuchen", "3", "23 13 10 14 12 11", "70"},
            {"Banana Bread", "Bananenbrot", "3", "25 13 10 14 12", "65"},
            {"Chocolate Mousse", "Schokoladenmousse", "3", "23 10 14", "20"},
            {"Baked Apples", "Brat\u00e4pfel", "3", "17 12 14", "35"},
            {"Oat Porridge", "Haferbrei", "4", "24 11 25", "10"},
            {"Scrambled Eggs", "R\u00fchrei", "4", "10 12 11", "5"},
            {"Pancakes", "Pfannkuchen", "4", "13 10 11 14", "20"},
            {"Spinach Omelette", "Spinatomelett", "4", "10 18 15", "10"},
            {"Banana Smoothie", "Bananen-Smoothie", "5", "25 11", "5"},
            {"Hot Chocolate", "Hei\u00dfe Schokolade", "5", "23 11 14", "10"},
            {"Lemonade", "Limonade", "5", "16 14", "5"}};

    /** Modification stamps of diet and ingredient rows: diets 7, 8 and every fifth ingredient changed later. */
    static String stamp(boolean diet, int id) {
        return (diet ? id > 6 : id % 5 == 0) ? "2016-02-20T08:00:00.000Z" : "2016-01-10T08:00:00.000Z";
    }

    /** One recipe with the values the filters read, computed from its ingredients. */
    static final class Recipe {
        int id, category, minutes, protein, carbs, fat, kcal, servings;
        int[] ingredients;
        String title, title_de, created, modified;
        final List<Integer> diets = new ArrayList<>();
    }

    final List<Recipe> recipes = new ArrayList<>();

    RecipeData() {
        for (int i = 0; i < DISHES.length; i++) {
            Recipe r = new Recipe();
            r.id = i + 1;
            r.title = DISHES[i][0];
            r.title_de = DISHES[i][1];
            r.category = Integer.parseInt(DISHES[i][2]);
            r.ingredients = Arrays.stream(DISHES[i][3].split(" ")).mapToInt(Integer::parseInt).toArray();
            r.minutes = Integer.parseInt(DISHES[i][4]);
            for (int ing : r.ingredients) {
                r.protein += Integer.parseInt(INGREDIENTS[ing - 1][3]);
                r.carbs += Integer.parseInt(INGREDIENTS[ing - 1][4]);
                r.fat += Integer.parseInt(INGREDIENTS[ing - 1][5]);
            }
            r.kcal = 4 * r.protein + 4 * r.carbs + 9 * r.fat;
            r.servings = 2 + i % 3;
            // A permutation of the days, so the id order is not the date order.
            int day = (i * 7) % DISHES.length * 3;
            r.created = String.format("2016-%02d-%02dT10:00:00.000Z", 1 + day / 28, 1 + day % 28);
            r.modified = String.format("2016-%02d-%02dT12:00:00.000Z", 1 + day / 28, 1 + day % 28);
            for (int d = 1; d <= DIETS.length; d++) if (fits(d, r)) r.diets.add(d);
            recipes.add(r);
        }
        recipes.sort((a, b) -> b.created.compareTo(a.created));
    }

    private static boolean fits(int diet, Recipe r) {
        switch (diet) {
            case 1: return none(r, 6, 7, 21);
            case 2: return none(r, 6, 7, 21, 10, 11, 12, 15);
            case 3: return none(r, 9, 13, 24);
            case 4: return none(r, 11, 12, 15);
            case 5: return r.carbs < 20;
            case 6: return r.protein >= 25;
            case 7: return r.fat < 10;
            default: return r.kcal < 300;
        }
    }

    static boolean none(Recipe r, int... ids) {
        for (int id : ids) if (has(r, id)) return false;
        return true;
    }

    static boolean has(Recipe r, int id) {
        for (int x : r.ingredients) if (x == id) return true;
        return false;
    }

    static JsonObject diet_json(int id, boolean de) {
        return obj("diet_id", "" + id, "diet", DIETS[id - 1][0], "translation", de ? DIETS[id - 1][1] : null);
    }

    private static JsonObject texts(String en, String de, boolean is_de, Object value) {
        JsonObject o = obj("default", en, "translated", is_de ? de : null);
        if (value != null) o.addProperty("value", (Integer) value);
        return o;
    }

    private static String names(Recipe r, int lang) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < r.ingredients.length; k++) {
            if (k > 0) b.append(k == r.ingredients.length - 1 ? (lang == 0 ? " and " : " und ") : ", ");
            String n = INGREDIENTS[r.ingredients[k] - 1][lang];
            b.append(lang == 0 ? n.toLowerCase() : n);
        }
        return b.toString();
    }

    JsonObject recipe_json(Recipe r, boolean de, String base, VideoData videos) {
        String id = "" + r.id, photo = base + "/photos/" + id + ".png";
        StringBuilder en = new StringBuilder(), ge = new StringBuilder();
        JsonArray ings = new JsonArray(), diets = new JsonArray(), photos = new JsonArray();
        for (int ing : r.ingredients) {
            String[] row = INGREDIENTS[ing - 1];
            en.append(en.length() > 0 ? "\n" : "").append(row[2]).append(' ').append(row[0].toLowerCase());
            ge.append(ge.length() > 0 ? "\n" : "").append(row[2]).append(' ').append(row[1]);
            ings.add(obj("ingredient_id", "" + ing, "title", row[0]));
        }
        for (int d : r.diets) diets.add(diet_json(d, de));
        photos.add(obj("photo_id", id, "title", r.title, "url", photo));
        return obj("recipe_id", id, "title", de ? r.title_de : r.title, "status", "published",
                "cooking_skill", r.minutes <= 20 ? "Easy" : r.minutes <= 60 ? "Medium" : "Hard",
                "rating", "" + (3 + r.id % 3),
                "category", obj("category_id", "" + (r.category + 1), "category", CATEGORIES[r.category]),
                "main_photo", obj("big", photo, "thumb", photo),
                "recipe", texts("Prepare the " + names(r, 0) + ".\n" + String.format(STEPS[r.category][0], r.minutes)
                        + "\nSeason to taste and serve.", names(r, 1) + " vorbereiten.\n"
                        + String.format(STEPS[r.category][1], r.minutes) + "\nAbschmecken und servieren.", de, null),
                "intro", texts(r.title + " with " + names(r, 0) + ", ready in " + r.minutes + " minutes.",
                        r.title_de + " mit " + names(r, 1) + ", fertig in " + r.minutes + " Minuten.", de, null),
                "duration", texts(r.minutes + " min", r.minutes + " Min.", de, r.minutes),
                "calories", texts(r.kcal + " kcal", r.kcal + " kcal", de, r.kcal),
                "servings", texts(r.servings + " servings", r.servings + " Portionen", de, r.servings),
                "ingredient_quantities", texts(en.toString(), ge.toString(), de, null), "ingredients", ings,
                "proteins", r.protein + " g", "carbs", r.carbs + " g", "fat", r.fat + " g",
                "alldelicious_video_url", VideoData.WATCH + videos.for_dish(r.id - 1, 0).id,
                "sodelicious_video_url", VideoData.WATCH + videos.for_dish(r.id - 1, 1).id,
                "dieta", diets, "photos", photos, "date_created", r.created, "date_modified", r.modified);
    }
}
