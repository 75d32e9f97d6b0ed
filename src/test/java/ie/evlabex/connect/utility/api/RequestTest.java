/*
 * Checks that NewsRequest and EventsRequest look up a feed type's discovery entry, fetch the feed
 * it names and parse RSS or JSON into News or Event objects, and that each kind of bad entry or
 * feed ends in the handler's error call. The fetch helper turns the callback interface into a
 * blocking call. It clears the shared response and failed fields, starts the request, and polls
 * until one of them is set. It returns the list, which stays null on error.
 */
package ie.evlabex.connect.utility.api;

import ie.evlabex.connect.FeedsTestCase;
import ie.evlabex.connect.model.Event;
import ie.evlabex.connect.model.News;

import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestTest extends FeedsTestCase {

    private Object response;
    private boolean failed;

    /** Fetches the request type and returns the list, or null when the handler is told of an error. */
    private List<?> fetch(Request request, String requestType) throws Exception {
        // Both fields are reset because every fetch in a test reuses them, and a leftover value
        // would end the next wait at once.
        response = null;
        failed = false;
        request.fetch(requestType, new Request.RequestHandler() {
            @Override
            public void complete(Object response) {
                RequestTest.this.response = response;
            }

            @Override
            public void error() {
                failed = true;
            }
        });
        waitFor(() -> response != null || failed);
        return (List<?>) response;
    }

    @Test
    public void discoveryLeadsToTheFeedOfItsTypeAndLinkToSite() throws Exception {
        discover("collegenews", "RSS", "news.rss", "Yes");
        write("news.rss", rss("College news"));
        News news = (News) fetch(new NewsRequest(), "collegenews").get(0);
        assertEquals("College news", news.title);
        // These values come from the item that the inherited rss helper writes: URL is the item
        // link, and imageURL points at the test server.
        assertEquals(new URL("http://www.university.example/item"), news.URL);
        assertEquals(new URL(server.address() + "/item.jpg"), news.imageURL);
        assertEquals("<p>Content</p>", news.content);
        assertEquals("Author", news.author);
        assertTrue(news.shouldLink);

        // Reading the same RSS file as events gives an Event named after the item title; the flag
        // "no" in lower case still turns linking off.
        discover("sportsevents", "RSS", "news.rss", "no");
        Event event = (Event) fetch(new EventsRequest(), "sportsevents").get(0);
        assertEquals("College news", event.name);
        assertFalse(event.shouldLink);

        discover("societyevents", "JSON", "events.json", "Yes");
        // clubName is empty and eventImage is not a URL, and the asserts below expect both to
        // become null rather than fail the parse; locationCoords splits at the comma into latitude
        // and longitude.
        write("events.json", "{\"content\":[{\"eventName\":\"Match\",\"teamName\":\"Seniors\",\"clubName\":\"\","
                + "\"eventOrganiser\":\"Coach\",\"locationName\":\"Pitch\",\"locationCoords\":\"51.89,-8.49\","
                + "\"eventImage\":\"not a url\",\"permalink\":\"http://www.university.example/match\"}]}");
        event = (Event) fetch(new EventsRequest(), "societyevents").get(0);
        // List.of compares element by element with equals, so the boxed doubles and the boolean
        // are checked in one assert.
        assertEquals(List.of("Seniors", "Coach", "Pitch", 51.89, -8.49, true),
                List.of(event.group, event.organizer, event.location, event.latitude, event.longitude, event.shouldLink));
        assertNull(event.club);
        assertNull(event.imageURL);
    }

    @Test
    public void unknownUnreachableOrUnparsableFeedsEndInError() throws Exception {
        discover("unknown", "ATOM", "feed.atom", "Yes");
        discover("unreachable", "RSS", "missing.rss", "Yes");
        discover("badrss", "RSS", "bad.rss", "Yes");
        write("bad.rss", "<html>not a feed");
        discover("badjson", "JSON", "bad.json", "Yes");
        write("bad.json", "{\"content\":[{\"no title\":1}]}");
        discover("badcoords", "JSON", "badcoords.json", "Yes");
        write("badcoords.json", "{\"content\":[{\"eventName\":\"Match\",\"locationCoords\":\"north,west\"}]}");
        // The baddiscovery entry is an empty array, while missing has no entry at all, so the
        // server answers 404 for it.
        write("wordpress/api/feeds/baddiscovery", "[]");
        // Each type must fail for both request kinds: an unknown ATOM format, a 404 feed, HTML
        // given as RSS, a JSON item with no title or name, and coordinates that are not numbers.
        for (String type : new String[] {"unknown", "unreachable", "badrss", "badjson", "badcoords", "baddiscovery",
                "missing"}) {
            assertNull(type, fetch(new NewsRequest(), type));
            assertNull(type, fetch(new EventsRequest(), type));
        }
    }
}
