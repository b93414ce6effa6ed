package android.app.wallpaper;

/**
 * Host fix, for tests only: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which
 * android-all 15 lacks, so WallpaperManager could not load on SDK 35 without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
