package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which the API 35
 * android-all jar lacks; without it the first use of WallpaperManager fails to load the shadow.
 */
public final class WallpaperDescription {
}
