/*
 * Checks the RSS parser and its Item type. One test builds a channel whose items carry each
 * accepted pubDate form and expects all of them to give the same instant, with an unreadable date
 * leaving publicationDate null. The other checks that contentImages collects picture URLs from an
 * item's description and content.
 */
package ie.evlabex.connect.utility.rss;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    @Test
    public void readsTheRSSDateFormats() throws Exception {
        // The first seven strings are one instant written with or without weekday, leading zero,
        // seconds or a space before the zone, and in ISO form with and without milliseconds; the
        // last cannot be read.
        String[] dates = {"Tue, 01 Dec 2026 10:00:00GMT", "Tue, 1 Dec 2026 10:00:00 GMT", "Tue, 1 Dec 2026 10:00 GMT",
                "1 Dec 2026 10:00:00 GMT", "1 Dec 2026 10:00 GMT", "2026-12-01T10:00:00+0000",
                "2026-12-01T10:00:00.000+0000", "not a date"};
        StringBuilder rss = new StringBuilder("<rss version=\"2.0\"><channel><title>Feed</title>");
        for (String date : dates) {
            rss.append("<item><title>").append(date).append("</title><pubDate>").append(date).append("</pubDate></item>");
        }
        List<Item> items = new Parser().parse(new ByteArrayInputStream(
                rss.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8))).items;

        // An unreadable date still yields an item, so all eight items must be there.
        assertEquals(dates.length, items.size());
        for (int i = 0; i < dates.length - 1; i++) {
            // The date string is the assertion message, so a failure names the form that was
            // misread.
            assertEquals(dates[i], new Date(1796119200000L), items.get(i).publicationDate);
        }
        assertNull(items.get(dates.length - 1).publicationDate);
    }

    @Test
    public void findsPictureURLsInAnItemsHTML() throws Exception {
        Item item = new Item();
        item.description = "<p><img src=\"http://www.university.example/a.jpg\" alt=\"\"/> Text</p>";
        // The img src in the description comes first, then the bare PNG URL in content; the page
        // link's href is not a picture and is skipped.
        item.content = "<a href=\"http://www.university.example/page\">Page</a> https://cdn.university.example/b.png";
        assertEquals(List.of(new URL("http://www.university.example/a.jpg"), new URL("https://cdn.university.example/b.png")),
                item.contentImages());

        item.description = "No picture";
        item.content = null;
        // No picture and a null content give an empty list rather than an error.
        assertEquals(List.of(), item.contentImages());
    }
}
