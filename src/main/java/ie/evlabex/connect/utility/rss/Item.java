/*
 * Holds one RSS item's parsed fields and pulls image URLs out of its HTML text by regular
 * expression. Matches from description come before matches from content, and a URL found in both
 * appears twice.
 */
package ie.evlabex.connect.utility.rss;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Item {
    public String title;
    public String description;
    public String content;
    public String guid;
    public URL link;
    public Date publicationDate;
    public String creator;

    /**
     * Matches from http or https through the longest run of non-space characters that ends in png,
     * jpg, jpeg or gif. The match is case-sensitive, so .PNG is missed. Inside src="…/a.png", the
     * match stops at png and leaves out the quote. Two img tags with no space between them form a
     * single match that runs to the second extension.
     */
    private static final String IMAGE_REGEX = "(https?)\\S*(png|jpg|jpeg|gif)";

    public ArrayList<URL> contentImages()
    {
        ArrayList<URL> imageURLs = new ArrayList<>();

        if (description != null) {
            imageURLs.addAll(imageURLsFromHTML(description));
        }

        if (content != null) {
            imageURLs.addAll(imageURLsFromHTML(content));
        }

        return imageURLs;
    }

    private ArrayList<URL> imageURLsFromHTML(String html)
    {
        ArrayList<URL> imageURLs = new ArrayList<>();
        Pattern pattern = Pattern.compile(IMAGE_REGEX);
        Matcher matcher = pattern.matcher(html);

        // Each match becomes a URL, and a match the URL constructor rejects is skipped.
        while (matcher.find()) {
            try {
                imageURLs.add(new URL(matcher.group()));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return imageURLs;
    }
}
