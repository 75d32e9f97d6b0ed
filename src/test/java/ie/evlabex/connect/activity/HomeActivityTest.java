/*
 * Robolectric tests of the home screen, each starting from a freshly set-up HomeActivity. One test
 * checks the action bar flags, the empty options menu and the first logged content view. The
 * others press labelled buttons through click and inspect the intent that each press started: an
 * explicit section activity, or an ACTION_VIEW of a web address.
 */
package ie.evlabex.connect.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import ie.evlabex.connect.activity.college.CollegeActivity;
import ie.evlabex.connect.activity.departments.DepartmentsActivity;
import ie.evlabex.connect.activity.directory.DirectoryActivity;
import ie.evlabex.connect.activity.emergency.EmergencyActivity;
import ie.evlabex.connect.activity.map.MapActivity;
import ie.evlabex.connect.activity.offers.OffersActivity;
import ie.evlabex.connect.activity.society.SocietiesActivity;
import ie.evlabex.connect.activity.sport.SportsActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(HomeActivity.class);
    }

    /** Clicks the home screen's button with the label and returns the intent it started. */
    private Intent click(String label) {
        // Assumes the first child of the content root is the group that holds every button.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ArrayList<View> found = new ArrayList<>();
        // Matching is a case-insensitive substring match and found.get(0) takes the first hit in
        // view order, so a label contained in another button's text could select that button
        // instead.
        buttons.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Pops the next recorded started intent; it is null if the click started nothing, and the
        // callers then fail on it.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsWithLogoMenuAndContentViewLog() {
        ActionBar actionBar = activity.getSupportActionBar();
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_USE_LOGO) != 0);
        // Masking with the title flag gives 0 only when the title is hidden.
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);

        // PopupMenu serves only to obtain an empty Menu instance; no anchor view is needed.
        Menu menu = new PopupMenu(activity, null).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        // The menu is reported as shown (true) yet holds no items.
        assertEquals(0, menu.size());

        // Expects the first entry under the Answers log tag to be the home screen's content view.
        assertEquals("Home: UCC Connect home screen.", ShadowLog.getLogsForTag("Answers").get(0).msg);
    }

    @Test
    public void sectionButtonsStartTheirActivities() {
        String[] labels = {"Campus Map", "College", "Societies", "Sports", "Special Offers", "Departments",
                "Emergency Information", "Directory"};
        // Index-matched with labels, so both arrays must keep the same order and length.
        Class<?>[] activities = {MapActivity.class, CollegeActivity.class, SocietiesActivity.class,
                SportsActivity.class, OffersActivity.class, DepartmentsActivity.class, EmergencyActivity.class,
                DirectoryActivity.class};
        for (int i = 0; i < labels.length; i++) {
            // Compares the started component's class name with the expected activity's.
            assertEquals(activities[i].getName(), click(labels[i]).getComponent().getClassName());
        }
    }

    @Test
    public void mailButtonOpensWebmail() {
        Intent intent = click("Webmail");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://mail.university.example"), intent.getData());
    }

    @Test
    public void sitButtonOpensSIT() {
        Intent intent = click("SIT");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://sit.university.example"), intent.getData());
    }
}
