package android.app.wallpaper;

/**
 * Test host fix: Robolectric 4.18.1's wallpaper shadow names this class of a later Android, which
 * the SDK 35 android-all lacks, so Context.getWallpaper() (Web's wait dialog) fails without it.
 */
public final class WallpaperDescription {
}
