/*
 * Plain holder for a parsed channel's title and items.
 */
package ie.evlabex.connect.utility.rss;

import java.util.List;

public class Feed {
    public List<Item> items;
    public String title;
}
