/*
 * Turns a JSON text into WallpaperItem objects, one per array element, in array order.
 */
package parser;

import org.json.JSONArray;
import org.json.JSONException;

import model.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

public class WallpaperParser {

    /**
     * Reads a JSON array of objects, each with a "path" string. An empty string or malformed JSON
     * gives an empty list.
     */
    public static List<WallpaperItem> parse(String json) {
        List<WallpaperItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                items.add(new WallpaperItem(array.getJSONObject(i).getString("path")));
            }
        } catch (JSONException e) {
            // Clearing drops any items parsed before the failing element, so a single bad entry
            // yields an empty list rather than a partial one; for example [{"path":"a"},{}] gives
            // no items.
            items.clear();
        }
        return items;
    }
}
