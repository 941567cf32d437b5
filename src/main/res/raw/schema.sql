CREATE TABLE user_vals (key TEXT PRIMARY KEY, val TEXT, type TEXT);
CREATE TABLE favorites (recipe_id TEXT PRIMARY KEY, recipe_json TEXT NOT NULL, added INTEGER);
CREATE TABLE history (recipe_id TEXT PRIMARY KEY, recipe_json TEXT NOT NULL, added INTEGER);
CREATE TABLE fav_videos (video_id TEXT PRIMARY KEY, video_json TEXT NOT NULL, added INTEGER);
CREATE TABLE shopping_list (shopping_id INTEGER PRIMARY KEY AUTOINCREMENT, recipe_id TEXT NOT NULL, ingredient_id TEXT,
    title TEXT, ingredient TEXT, ingredient_quantity TEXT, checked TEXT DEFAULT '0', sort_order INTEGER);
CREATE TABLE diets (diet_id TEXT, lang TEXT, diet TEXT, translation TEXT, title TEXT, PRIMARY KEY (diet_id, lang));
CREATE TABLE ingredients (ingredient_id TEXT, lang TEXT, title TEXT, translation TEXT, deleted TEXT DEFAULT '0',
    PRIMARY KEY (ingredient_id, lang));
