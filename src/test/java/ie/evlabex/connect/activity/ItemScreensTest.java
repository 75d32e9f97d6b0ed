/*
 * Robolectric tests of the single-item screens and the map. The open helper builds an activity
 * from an intent that carries the item under the key the list screens use. Further helpers read
 * what the screen shows: page gives the HTML last loaded into the web view, share fires the Share
 * menu item, and detailRows gives label and value pairs. The last test round-trips a News and an
 * Event through a Parcel field by field.
 */
package ie.evlabex.connect.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import ie.evlabex.connect.R;
import ie.evlabex.connect.activity.college.CollegeNewsActivity;
import ie.evlabex.connect.activity.map.MapActivity;
import ie.evlabex.connect.activity.society.SocietyEventActivity;
import ie.evlabex.connect.activity.sport.SportEventActivity;
import ie.evlabex.connect.model.Event;
import ie.evlabex.connect.model.News;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {

    /**
     * Calendar months are zero-based; this date in the default time zone formats to the expected
     * strings "01 December 2025" and "01 December 2025 10:00".
     */
    private static final Date DATE = new GregorianCalendar(2025, Calendar.DECEMBER, 1, 10, 0).getTime();

    /** Opens the screen with the item as a list passes it. */
    private static <T extends Activity> T open(Class<T> screen, String key, android.os.Parcelable item) {
        // The key must be the one the screen reads back, "news" or "event".
        Intent intent = new Intent().putExtra(key, item);
        // setup drives the activity through create, start, resume and making it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String page(Activity activity) {
        // Works only if the screen fills its web view with loadDataWithBaseURL; otherwise the last
        // call is null and this throws.
        return shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    /** Selects the Share menu item and returns what it shares. */
    private static Intent share(Activity activity) {
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_item_share));
        // Sharing goes through a chooser, which carries the actual share intent in EXTRA_INTENT.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static List<String> detailRows(Activity activity) {
        List<String> rows = new ArrayList<>();
        LinearLayout details = (LinearLayout) activity.findViewById(R.id.detailsLayout);
        for (int i = 0; i < details.getChildCount(); i++) {
            View row = details.getChildAt(i);
            // Every row must hold both text views; each row is read as "Label: value", for example
            // "Society: Chess".
            rows.add(((TextView) row.findViewById(R.id.titleTextView)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.subtitleTextView)).getText());
        }
        return rows;
    }

    @Test
    public void newsDetailShowsItemAndReadsMoreAndShares() throws Exception {
        News news = new News("Exam timetable");
        news.URL = new URL("http://www.university.example/exams");
        // A file URL keeps the test off the network while still giving the item a picture.
        news.imageURL = new URL("file:///exams.jpg");
        news.summary = "Summary";
        news.content = "<p>Exams start in January.</p>";
        news.author = "Registrar";
        news.date = DATE;
        news.shouldLink = true;
        CollegeNewsActivity activity = open(CollegeNewsActivity.class, "news", news);

        assertEquals("Exam timetable", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        // With a picture the layout includes the image view; compare the null check in the next
        // test.
        assertNotNull(activity.findViewById(R.id.imageView));
        String page = page(activity);
        assertTrue(page.contains("<p>Exams start in January.</p>"));
        assertTrue(page.contains("01 December 2025"));
        assertTrue(page.contains("Registrar"));

        // Because shouldLink is true and a URL is set, Read More opens that URL in a browser.
        activity.findViewById(R.id.readMoreButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://www.university.example/exams"), intent.getData());

        intent = share(activity);
        assertEquals("Exam timetable", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://www.university.example/exams", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void newsWithoutPictureOrLinkShowsBasicLayoutWithSummary() {
        News news = new News("Library hours");
        news.summary = "Open late";
        CollegeNewsActivity activity = open(CollegeNewsActivity.class, "news", news);

        assertNull(activity.findViewById(R.id.imageView));
        assertTrue(page(activity).contains("Open late"));
        // With no URL or link the Read More button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.readMoreButton).getVisibility());
    }

    @Test
    public void eventDetailShowsKnownDetailsWithSectionLabels() throws Exception {
        Event event = new Event("Chess night");
        event.URL = new URL("http://www.university.example/chess");
        event.content = "<p>Bring a board.</p>";
        event.startDate = DATE;
        event.club = "Chess";
        event.group = "Beginners";
        event.organizer = "Ann";
        event.shouldLink = true;
        SocietyEventActivity activity = open(SocietyEventActivity.class, "event", event);

        assertEquals("Chess night", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        // The end date and location are unset here, so their rows are absent; the society screen
        // labels club and group "Society" and "Group".
        assertEquals(List.of("Start Date: 01 December 2025 10:00", "Society: Chess", "Group: Beginners",
                "Organiser: Ann"), detailRows(activity));
        assertTrue(page(activity).contains("<p>Bring a board.</p>"));
        assertEquals("Chess night", share(activity).getStringExtra(Intent.EXTRA_SUBJECT));

        // The same object is changed and reopened in the sport screen. The rows for end date and
        // location now appear, and the labels become "Club" and "Team".
        event.location = "Main hall";
        event.endDate = DATE;
        assertEquals(List.of("Start Date: 01 December 2025 10:00", "End Date: 01 December 2025 10:00",
                "Location: Main hall", "Club: Chess", "Team: Beginners", "Organiser: Ann"),
                detailRows(open(SportEventActivity.class, "event", event)));
    }

    @Test
    public void mapShowsTheCampusMap() {
        MapActivity activity = Robolectric.setupActivity(MapActivity.class);
        ImageView map = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The map is the content root's first child, drawn from the campus_map drawable.
        assertEquals(R.drawable.campus_map, shadowOf(map.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void newsAndEventSurviveAParcelWhole() throws Exception {
        News news = new News("Title");
        news.URL = new URL("http://www.university.example/a");
        news.imageURL = new URL("http://www.university.example/a.jpg");
        news.summary = "Summary";
        news.content = "Content";
        news.author = "Author";
        news.date = DATE;
        news.shouldLink = true;
        Parcel parcel = Parcel.obtain();
        news.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise reading would begin after the written data.
        parcel.setDataPosition(0);
        News newsCopy = News.CREATOR.createFromParcel(parcel);
        // List.of rejects nulls, so every compared field must be set before writing.
        assertEquals(List.of(news.title, news.URL, news.imageURL, news.summary, news.content, news.author, news.date, true),
                List.of(newsCopy.title, newsCopy.URL, newsCopy.imageURL, newsCopy.summary, newsCopy.content,
                        newsCopy.author, newsCopy.date, newsCopy.shouldLink));

        Event event = new Event("Name");
        event.URL = news.URL;
        event.imageURL = news.imageURL;
        event.summary = "Summary";
        event.content = "Content";
        event.startDate = DATE;
        // One millisecond later than the start, so swapped start and end dates would fail the
        // comparison.
        event.endDate = new Date(DATE.getTime() + 1);
        event.location = "Location";
        event.club = "Club";
        event.group = "Group";
        event.organizer = "Organiser";
        // Non-zero coordinates check that the two doubles are read back in the order they were
        // written.
        event.latitude = 51.89;
        event.longitude = -8.49;
        event.shouldLink = true;
        parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Event copy = Event.CREATOR.createFromParcel(parcel);
        assertEquals(List.of(event.name, event.URL, event.imageURL, event.summary, event.content, event.startDate,
                event.endDate, event.location, event.club, event.group, event.organizer, 51.89, -8.49, true),
                List.of(copy.name, copy.URL, copy.imageURL, copy.summary, copy.content, copy.startDate, copy.endDate,
                        copy.location, copy.club, copy.group, copy.organizer, copy.latitude, copy.longitude,
                        copy.shouldLink));
    }
}
