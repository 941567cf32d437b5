// Stand-in for the YouTube endpoints' data: 40 made-up videos on two channels, generated from the recipe dishes.
package standin;

import java.util.ArrayList;
import java.util.List;

final class VideoData {

    static final String WATCH = "https://www.youtube.com/watch?v=";
    static final String[] CHANNEL_IDS = {"UC_Al_GCz4IcrHwgTPlHrYrA", "UCIdSzht5OC-WpszIVVXVHww"};
    static final String[] CHANNEL_TITLES = {"Stand-in Kitchen", "Stand-in Home Cooking"};

    static final class Video {
        String id, title, published;
        int channel, dish, seconds, views;
        boolean hd;
    }

    final List<Video> videos = new ArrayList<>();

    /** Channel 0 shows dishes 0..19, channel 1 dishes 10..29. */
    VideoData() {
        for (int v = 0; v < 40; v++) {
            Video x = new Video();
            x.id = String.format("stdvid%05d", v + 1);
            x.channel = v < 20 ? 0 : 1;
            x.dish = v < 20 ? v : v - 10;
            String dish = RecipeData.DISHES[x.dish][0];
            x.title = x.channel == 0 ? "How to make " + dish : dish + " - easy home recipe";
            int day = v * 11 % 40 * 4;
            // The stamps all fall on 2016 at 09:30 UTC: day is 0..156 in steps of 4, so v = 1
            // gives day 44, which is month 2 (44 / 28 = 1) and day 17 (44 % 28 = 16).
            x.published = String.format("2016-%02d-%02dT09:30:00.000Z", 1 + day / 28, 1 + day % 28);
            x.seconds = 120 + v * 97 % 600;
            x.views = 500 + v * 7919 % 100000;
            x.hd = v % 3 != 0;
            videos.add(x);
        }
    }

    Video find(String id) {
        for (Video v : videos) if (v.id.equals(id)) return v;
        return null;
    }

    /** The video of a dish on the preferred channel, else on the other one. */
    Video for_dish(int dish, int channel) {
        Video other = null;
        for (Video v : videos) {
            if (v.dish != dish) continue;
            if (v.channel == channel) return v;
            other = v;
        }
        return other;
    }

    static String duration(int seconds) {
        return "PT" + (seconds / 60 > 0 ? seconds / 60 + "M" : "") + (seconds % 60 > 0 ? seconds % 60 + "S" : "");
    }
}
