/*
 * Holds one wallpaper's path, fixed once built and kept exactly as given.
 */
package model;

/**
 * One wallpaper entry; the path is appended to base_url_wallz.
 */
public class WallpaperItem {
    private final String path;

    public WallpaperItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
