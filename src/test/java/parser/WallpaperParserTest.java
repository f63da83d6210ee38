/*
 * Checks WallpaperParser.parse: a JSON array of objects with path gives one entry per object, in
 * order, while an empty string or any object lacking path gives an empty list, not a partial one.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WallpaperParserTest {

    @Test
    public void readsPathsAndGivesEmptyListForEmptyOrBadJson() {
        String three = "[{\"path\":\"b/0.jpg\"},{\"path\":\"b/1.jpg\"},{\"path\":\"b/2.jpg\"}]";
        assertEquals(3, WallpaperParser.parse(three).size());
        assertEquals("b/2.jpg", WallpaperParser.parse(three).get(2).getPath());
        assertTrue(WallpaperParser.parse("").isEmpty());
        assertTrue(WallpaperParser.parse("[{\"path\":\"x\"},{\"nopath\":1}]").isEmpty());
    }
}
