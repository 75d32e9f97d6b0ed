package ie.evlabex.connect.activity.sport;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import ie.evlabex.connect.activity.NewsActivity;

/**
 * Activity for viewing sports news.
 */
public class SportNewsActivity extends NewsActivity {
    /**
     * Logs to Crashlytics.
     *
     * @param savedInstanceState Saved app state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Log to Crashlytics.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Sports news.")
                .putContentType("Sports"));

        // The view is logged first. super.onCreate then builds the screen.
        super.onCreate(savedInstanceState);
    }
}
