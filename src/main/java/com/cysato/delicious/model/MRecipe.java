/*
 * Recipe model filled partly from a database row through microorm Column annotations, with further
 * fields assigned outside the mapping. Texts that come in two languages live in small inner
 * classes holding a _default string and a translated string; recipe and ingredient quantities also
 * keep split line lists. Those inner objects are created when the recipe is created, so callers
 * can assign their fields without a null check. Linked ingredients, quantities, diets, photos,
 * category, bitmap and main photo are plain fields that start as null.
 */
package com.cysato.delicious.model;

import android.graphics.Bitmap;

import java.util.List;

import org.chalup.microorm.annotations.Column;

public class MRecipe {
    @Column("recipe_id")
    public String recipe_id;
    @Column("title")
    public String title;
    /**
     * A boxed Boolean that starts false; unlike the primitive flag below, it can also be set to
     * null.
     */
    public Boolean isFav = false;
    public boolean is_added_to_list = false;

    @Column("cooking_skill")
    public String cooking_skill;
    @Column("sodelicious_video_url")
    public String sodelicious_video_url;
    @Column("alldelicious_video_url")
    public String alldelicious_video_url;
    @Column("proteins")
    public String proteins;
    @Column("carbs")
    public String carbs;
    @Column("fat")
    public String fat;
    @Column("rating")
    public String rating;
    @Column("category_id")
    public String category_id;
    @Column("video_1")
    public String video_1;
    @Column("video_2")
    public String video_2;
    @Column("video_3")
    public String video_3;
    @Column("status")
    public String status;
    @Column("recipe")
    public recipe recipe = new recipe();
    @Column("duration")
    public duration duration = new duration();
    @Column("calories")
    public calories calories = new calories();
    /**
     * These three have no Column annotation, so they are not read from the row; they start as
     * empty objects.
     */
    public ingredient_quantities ingredient_quantities = new ingredient_quantities();
    public intro intro = new intro();
    public servings servings = new servings();

    @Column("date_created")
    public String date_created;
    @Column("date_modified")
    public String date_modified;
    @Column("external_video_1")
    public String external_video_1;
    @Column("external_video_2")
    public String external_video_2;
    @Column("external_video_3")
    public String external_video_3;

    public String bitly_sodelicious_url;
    public String bitly_alldelicious_url;
    public String alldelicious_share_link;
    public String sodelicious_share_link;

    /**
     * Related rows and derived data, all null until assigned.
     */
    public List<MIngredients> ingredients;
    public List<MIngredient_quantities> ingredient_quantities_obj;
    public MCategory category;
    public List<MDieta> dieta;
    public List<MPhotos> photos;
    public Bitmap bitmap;
    /**
     * Null by default, even though an Mmain_photo starts with empty strings.
     */
    public Mmain_photo main_photo;

    /**
     * The inner classes are non-static, so every instance belongs to an enclosing MRecipe; code
     * outside this class must write someRecipe.new recipe().
     */
    public class recipe {
        public String _default;
        public String translated;
        /**
         * Both split lists are null until assigned.
         */
        public List<String> splitedRecipe_default;
        public List<String> splitedRecipe_translated;
    }

    public class ingredient_quantities {
        public String _default;
        public String translated;
        public List<String> splited_ingredient_quantities_default;
        public List<String> splited_ingredient_quantities_translated;
    }

    public class duration {
        public String _default;
        public String translated;
    }

    public class calories {
        public String _default;
        public String translated;
        public String _value;
    }

    public class intro {
        public String _default;
        public String translated;
    }

    public class servings {
        public String _default;
        public String translated;
        public String _value;
    }

    public class amount_per_serving {
        public String _default;
        public String translated;
    }
}
