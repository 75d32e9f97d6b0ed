/*
 * Runs the app's section screens under Robolectric against feeds set up with the inherited
 * discover and write helpers, then checks what their lists show and which screen a tap opens. Each
 * test registers feed types, writes the feed files, starts an activity and then polls with
 * waitFor, because the lists fill in from background fetches. The static helpers find a tab's
 * ListFragment by its pager tag, count its rows (-1 while the tab is absent) and tap the first row
 * to read back the started intent. Other tests cover pull to refresh, tabs reattached after
 * loading, row recycling in both adapters and error toasts.
 */
package ie.evlabex.connect.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import ie.evlabex.connect.FeedsTestCase;
import ie.evlabex.connect.R;
import ie.evlabex.connect.activity.college.CollegeActivity;
import ie.evlabex.connect.activity.college.CollegeEventActivity;
import ie.evlabex.connect.activity.college.CollegeNewsActivity;
import ie.evlabex.connect.activity.departments.DepartmentNewsActivity;
import ie.evlabex.connect.activity.departments.DepartmentsActivity;
import ie.evlabex.connect.activity.directory.DirectoryActivity;
import ie.evlabex.connect.activity.directory.DirectoryNewsActivity;
import ie.evlabex.connect.activity.emergency.EmergencyActivity;
import ie.evlabex.connect.activity.emergency.EmergencyNewsActivity;
import ie.evlabex.connect.activity.offers.OfferNewsActivity;
import ie.evlabex.connect.activity.offers.OffersActivity;
import ie.evlabex.connect.activity.society.SocietiesActivity;
import ie.evlabex.connect.activity.society.SocietyEventActivity;
import ie.evlabex.connect.activity.society.SocietyNewsActivity;
import ie.evlabex.connect.activity.sport.SportEventActivity;
import ie.evlabex.connect.activity.sport.SportNewsActivity;
import ie.evlabex.connect.activity.sport.SportsActivity;
import ie.evlabex.connect.adapter.EventsAdapter;
import ie.evlabex.connect.adapter.NewsAdapter;
import ie.evlabex.connect.model.Event;
import ie.evlabex.connect.model.News;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends FeedsTestCase {

    /** The list of the section's tab (0 news, 1 events). */
    private static ListFragment tab(FragmentActivity activity, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the
        // page is found without holding the adapter; before the page is added this returns null.
        return (ListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    private static int count(ListFragment list) {
        // Returning -1 for a missing tab lets waitFor keep polling while the pager is still
        // building its pages, instead of failing on a null.
        return list == null ? -1 : list.getListAdapter().getCount();
    }

    /** Taps the list's first item and returns the intent that it started. */
    private static Intent tap(FragmentActivity activity, ListFragment list) {
        // Clicking position 0 with a null view and id 0 fires the list's item click listener as a
        // tap would; the shadow then returns the next intent started from the activity.
        list.getListView().performItemClick(null, 0, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private String eventsJSON(String name) {
        // The start and end times are two hours apart, which the first test checks after parsing;
        // the club name is fixed.
        return "{\"content\":[{\"eventName\":\"" + name + "\",\"eventStartDateTime\":\"2026-12-01 10:00:00\","
                + "\"eventEndDateTime\":\"2026-12-01 12:00:00\",\"clubName\":\"Chess\"}]}";
    }

    @Test
    public void sectionsListNewsAndEventsTabsAndOpenTheirItems() throws Exception {
        // The three arrays below line up with sections by index: the feed type prefix, the screen
        // a news tap opens and the screen an event tap opens.
        List<Class<? extends FragmentActivity>> sections = Arrays.asList(CollegeActivity.class, SocietiesActivity.class,
                SportsActivity.class);
        String[] types = {"college", "society", "sports"};
        Class<?>[] newsScreens = {CollegeNewsActivity.class, SocietyNewsActivity.class, SportNewsActivity.class};
        Class<?>[] eventScreens = {CollegeEventActivity.class, SocietyEventActivity.class, SportEventActivity.class};

        for (int i = 0; i < sections.size(); i++) {
            // Each section reads two feed types: <prefix>news as RSS with linking on, and
            // <prefix>events as JSON with linking off, each from its own file.
            discover(types[i] + "news", "RSS", types[i] + ".rss", "Yes");
            write(types[i] + ".rss", rss(types[i] + " news"));
            discover(types[i] + "events", "JSON", types[i] + ".json", "No");
            write(types[i] + ".json", eventsJSON(types[i] + " event"));

            FragmentActivity activity = Robolectric.buildActivity(sections.get(i)).setup().get();
            // Both tabs must show exactly their one item before tapping, since both fetches finish
            // in the background.
            waitFor(() -> count(tab(activity, 0)) == 1 && count(tab(activity, 1)) == 1);

            Intent intent = tap(activity, tab(activity, 0));
            assertEquals(newsScreens[i].getName(), intent.getComponent().getClassName());
            // The tapped item travels as a parcelable extra, so checking its title shows that the
            // item itself is passed on, not just the screen.
            assertEquals(types[i] + " news", ((News) intent.getParcelableExtra("news")).title);

            intent = tap(activity, tab(activity, 1));
            assertEquals(eventScreens[i].getName(), intent.getComponent().getClassName());
            Event event = intent.getParcelableExtra("event");
            assertEquals(types[i] + " event", event.name);
            // Two hours is 2 * 60 * 60 * 1000 = 7,200,000 ms, so this difference shows that both
            // the start and end times were parsed.
            assertEquals(2 * 60 * 60 * 1000, event.endDate.getTime() - event.startDate.getTime());
        }
    }

    @Test
    public void pullToRefreshFetchesTheFeedAgain() throws Exception {
        discover("collegeevents", "JSON", "events.json", "No");
        write("events.json", eventsJSON("First"));
        FragmentActivity activity = Robolectric.setupActivity(CollegeActivity.class);
        waitFor(() -> count(tab(activity, 1)) == 1);

        // The file changes after the first load, so "Second" can only appear through a new fetch.
        write("events.json", eventsJSON("Second"));
        SwipeRefreshLayout layout = (SwipeRefreshLayout) tab(activity, 1).getView();
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // on it directly runs the tab's refresh as a swipe would, with no touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        waitFor(() -> "Second".equals(((Event) tab(activity, 1).getListAdapter().getItem(0)).name));
    }

    @Test
    public void tabsWhoseViewIsGoneWhileLoadingLoadAgainWhenItIsBack() throws Exception {
        discover("collegenews", "RSS", "news.rss", "No");
        write("news.rss", rss("News"));
        discover("collegeevents", "JSON", "events.json", "No");
        write("events.json", eventsJSON("Event"));
        FragmentActivity activity = Robolectric.setupActivity(CollegeActivity.class);
        // Detaching both tabs removes their views while the fetches started by setup may still be
        // running, so results can arrive for tabs that have no view.
        activity.getSupportFragmentManager().beginTransaction().detach(tab(activity, 0)).detach(tab(activity, 1)).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The one second deadline gives those fetches time to finish while the tabs are detached.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);

        // After reattaching, each tab must show its item again, which needs the load that ended
        // without a view to be run again or its result kept.
        activity.getSupportFragmentManager().beginTransaction().attach(tab(activity, 0)).attach(tab(activity, 1)).commit();
        waitFor(() -> count(tab(activity, 0)) == 1 && count(tab(activity, 1)) == 1);
    }

    @Test
    public void recycledRowsOfItemsWithoutPictureShowNone() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(HomeActivity.class);
        News news = new News("With picture");
        // The second item of each list has no imageURL, so the row reused for it must drop the
        // first item's picture.
        news.imageURL = new URL(server.address() + "/item.jpg");
        Event event = new Event("With picture");
        event.imageURL = news.imageURL;
        ArrayList<News> newsItems = new ArrayList<>(Arrays.asList(news, new News("Without")));
        ArrayList<Event> events = new ArrayList<>(Arrays.asList(event, new Event("Without")));

        for (ArrayAdapter<?> adapter : Arrays.asList(new NewsAdapter(activity, newsItems),
                new EventsAdapter(activity, events))) {
            View row = adapter.getView(0, null, null);
            ImageView image = (ImageView) row.findViewById(R.id.imageView);
            // Setting a colour drawable marks the row as already showing a picture.
            image.setImageDrawable(new ColorDrawable(0xff0000ff));
            // Passing the row back as convertView must return that same row, so the next check is
            // on the reused view.
            assertEquals(row, adapter.getView(1, row, null));
            // Item 1 has no picture, so binding it must clear the drawable rather than keep item
            // 0's.
            assertNull(image.getDrawable());
        }
    }

    @Test
    public void feedErrorsEndInToast() throws Exception {
        // Only societyevents is registered, as ATOM, which requests end in error, and societynews
        // has no entry at all, so each of the two tabs fails.
        discover("societyevents", "ATOM", "events.atom", "No");
        FragmentActivity activity = Robolectric.setupActivity(SocietiesActivity.class);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Error retrieving data.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoSectionsListTheirFeedInTheirStyleAndOpenItsItems() throws Exception {
        // These sections show one feed in R.id.fragmentContainer instead of tabs; the arrays line
        // up by index with the feed type, the item screen, and whether the row has an image view
        // and a subtitle view.
        List<Class<? extends FragmentActivity>> sections = Arrays.asList(OffersActivity.class,
                DepartmentsActivity.class, EmergencyActivity.class, DirectoryActivity.class);
        String[] types = {"specialoffers", "appdepartments", "emergencyinfo", "directoryinfo"};
        Class<?>[] newsScreens = {OfferNewsActivity.class, DepartmentNewsActivity.class, EmergencyNewsActivity.class,
                DirectoryNewsActivity.class};
        boolean[] images = {true, false, false, false};
        boolean[] subtitles = {true, false, true, false};

        // One file serves all four types: an HTML body, a picture on the test server and a date.
        write("info.json", "{\"content\":[{\"title\":\"Info\",\"content\":\"<p>Ten per cent off</p>\","
                + "\"image\":\"" + server.address() + "/info.jpg\",\"date\":\"2026-12-01 10:00:00\"}]}");
        for (int i = 0; i < sections.size(); i++) {
            discover(types[i], "JSON", "info.json", "Yes");
            FragmentActivity activity = Robolectric.buildActivity(sections.get(i)).setup().get();
            ListFragment list = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            waitFor(() -> count(list) == 1);

            // Building a row with the list view as parent shows which layout the section uses:
            // only offers has an image view, while offers and emergency have a subtitle.
            View row = list.getListAdapter().getView(0, null, list.getListView());
            assertEquals(images[i], row.findViewById(R.id.imageView) != null);
            assertEquals(subtitles[i], row.findViewById(R.id.subtitleTextView) != null);

            Intent intent = tap(activity, list);
            assertEquals(newsScreens[i].getName(), intent.getComponent().getClassName());
            News news = intent.getParcelableExtra("news");
            assertEquals("Info", news.title);
            // The picture URL is passed on even for sections whose rows show no image.
            assertNotNull(news.imageURL);
        }
    }
}
