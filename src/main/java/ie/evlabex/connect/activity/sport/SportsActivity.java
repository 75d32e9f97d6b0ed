package ie.evlabex.connect.activity.sport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import ie.evlabex.connect.activity.ContentActivity;
import ie.evlabex.connect.adapter.NewsAdapter;
import ie.evlabex.connect.fragment.EventsFragment;
import ie.evlabex.connect.fragment.NewsFragment;
import ie.evlabex.connect.model.Event;
import ie.evlabex.connect.model.News;
import ie.evlabex.connect.utility.api.EventsRequest;
import ie.evlabex.connect.utility.api.NewsRequest;
import ie.evlabex.connect.utility.api.Request;

/**
 * Activity for showing sport news and events.
 */
public class SportsActivity extends ContentActivity {
    /**
     * Logs content view to Crashlytics and sets contentType.
     * @param savedInstanceState Saved app state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned only after super.onCreate returns, so the base class's own onCreate runs before
        // this value is set.
        contentType = Request.ContentType.Sports;

        // Log to Crashlytics.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Sports news and events.")
                .putContentType("Sports"));
    }

    /**
     * Returns the content type for the passed fragment.
     *
     * @param fragment Fragment to get content type for.
     * @return String containing content type.
     */
    @Override
    public String fragmentContentType(Fragment fragment) {
        // Stays null for any fragment other than NewsFragment or EventsFragment. Because the class
        // check is exact, subclasses of those fragments also get null.
        String type = null;
        // Check which class the fragment belongs to and return proper content type.
        if (fragment.getClass().equals(NewsFragment.class)) {
            type = NewsRequest.REQUEST_TYPE_SPORTS_NEWS;
        } else if (fragment.getClass().equals(EventsFragment.class)) {
            type = EventsRequest.REQUEST_TYPE_SPORTS_EVENTS;
        }
        return type;
    }

    /**
     * Returns the list style for this activity.
     *
     * @return List style.
     */
    @Override
    public NewsAdapter.ListStyle listStyle() {
        // Sports items always use the thumbnail row layout.
        return NewsAdapter.ListStyle.Image;
    }

    /**
     * Handles callback from fragment click on one news or event item.
     *
     * @param item News or event item to show.
     */
    @Override
    public void onFragmentInteraction(Object item) {
        // Check if item is news item.
        if (item.getClass().equals(News.class)) {
            // This activity is used for both viewing sports news and events. It is uses the same
            // list to show both type of items. When clicked, we need to figure out what type of
            // item to show and select appropriate activity for that.
            News newsItem = (News) item;

            // Create the intent.
            Intent intent = new Intent(this, SportNewsActivity.class);
            // SportNewsActivity has to read the item back under the same "news" key.
            Bundle bundle = new Bundle();

            // Store the news item into the intent bundle.
            bundle.putParcelable("news", newsItem);
            intent.putExtras(bundle);

            // Start the next activity.
            startActivity(intent);
        } else if (item.getClass().equals(Event.class)) {
            // Only the exact Event class gets here. Subclasses or other item types fall through,
            // and nothing opens. A null item throws at the first getClass() call.
            Event event = (Event) item;

            // Create the intent.
            Intent intent = new Intent(this, SportEventActivity.class);
            // SportEventActivity has to read the item back under the same "event" key.
            Bundle bundle = new Bundle();

            // Store the event item into the intent bundle.
            bundle.putParcelable("event", event);
            intent.putExtras(bundle);

            // Start the next activity.
            startActivity(intent);
        }
    }
}
