package ie.evlabex.connect.activity.emergency;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import ie.evlabex.connect.activity.InfoActivity;
import ie.evlabex.connect.adapter.NewsAdapter;
import ie.evlabex.connect.utility.api.NewsRequest;

/**
 * Activity for showing emergency information.
 */
public class EmergencyActivity extends InfoActivity {
    /**
     * Logs content view to Crashlytics and sets newsActivity.
     * @param savedInstanceState Saved app state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate adds the list fragment. newsActivity is set afterwards, which is in time,
        // because it is read only when an item is tapped.
        super.onCreate(savedInstanceState);

        newsActivity = EmergencyNewsActivity.class;

        // Log to Crashlytics.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Emergency information.")
                .putContentType("Emergency"));
    }

    /**
     * Returns the content type for the passed fragment.
     *
     * @param fragment Fragment to get content type for.
     * @return String containing content type.
     */
    @Override
    public String fragmentContentType(Fragment fragment) {
        // Every fragment gets the same type, since this screen holds one list.
        return NewsRequest.REQUEST_TYPE_EMERGENCY_INFO;
    }

    /**
     * Returns the list style for this activity.
     *
     * @return List style.
     */
    @Override
    public NewsAdapter.ListStyle listStyle() {
        // Rows show a subtitle under the title.
        return NewsAdapter.ListStyle.Subtitle;
    }
}
