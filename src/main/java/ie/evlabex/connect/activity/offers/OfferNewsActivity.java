package ie.evlabex.connect.activity.offers;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import ie.evlabex.connect.activity.NewsActivity;

/**
 * Activity for viewing a special offer.
 */
public class OfferNewsActivity extends NewsActivity {
    /**
     * Logs to Crashlytics.
     *
     * @param savedInstanceState Saved app state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Log to Crashlytics.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Special offer.")
                .putContentType("Offers"));

        // The view is logged first. super.onCreate then builds the offer screen.
        super.onCreate(savedInstanceState);
    }
}
