package ie.evlabex.connect.activity.college;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import ie.evlabex.connect.activity.NewsActivity;

/**
 * Activity for viewing college news.
 */
public class CollegeNewsActivity extends NewsActivity {
    /**
     * Logs to Crashlytics.
     *
     * @param savedInstanceState Saved app state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Log to Crashlytics.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("College news.")
                .putContentType("College"));

        // Logged before super.onCreate, so the view is recorded before the screen is built.
        super.onCreate(savedInstanceState);
    }
}
