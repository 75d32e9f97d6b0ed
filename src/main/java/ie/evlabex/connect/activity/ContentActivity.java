/*
 * Lays out the content screen and fills its ViewPager with two fragment pages: news at position 0
 * and events at position 1. The class registers as the listener that both fragments call back to.
 * Because it is abstract, those callbacks are left to concrete subclasses. The adapter's page
 * count, fragments and titles are three separate methods that must agree position by position.
 */
package ie.evlabex.connect.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import ie.evlabex.connect.R;
import ie.evlabex.connect.fragment.EventsFragment;
import ie.evlabex.connect.fragment.NewsFragment;
import ie.evlabex.connect.utility.api.Request;

/**
 * Base activity for the sections that show news and events in two tabs.
 */
public abstract class ContentActivity extends AppCompatActivity
        implements NewsFragment.OnFragmentInteractionListener, EventsFragment.OnFragmentInteractionListener {

    protected Request.ContentType contentType;

    /**
     * Shows the News and Events tabs.
     *
     * @param savedInstanceState Saved app state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // FragmentPagerAdapter keeps the fragments it creates in the support fragment manager, so
        // getItem runs only for a page whose fragment does not exist yet.
        viewPager.setAdapter(new ContentPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Pages of the tabs: news first, then events.
     */
    private class ContentPagerAdapter extends FragmentPagerAdapter {
        ContentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields events, which with a count of 2 means position 1.
            return position == 0 ? NewsFragment.newInstance() : EventsFragment.newInstance();
        }

        @Override
        public int getCount() {
            // Must match the two branches in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are fixed English text in the same order as the pages.
            return position == 0 ? "News" : "Events";
        }
    }
}
