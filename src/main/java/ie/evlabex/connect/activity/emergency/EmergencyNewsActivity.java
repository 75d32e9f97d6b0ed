package ie.evlabex.connect.activity.emergency;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import ie.evlabex.connect.activity.NewsActivity;

/**
 * Activity for viewing emergency information.
 */
public class EmergencyNewsActivity extends NewsActivity {
    /**
     * Logs to Crashlytics.
     *
     * @param savedInstanceState Saved app state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Log to Crashlytics.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Emergency information.")
                .putContentType("Emergency"));

        // The view is logged first. super.onCreate then builds the screen.
        super.onCreate(savedInstanceState);
    }
}
