package ie.evlabex.connect.activity.directory;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import ie.evlabex.connect.activity.NewsActivity;

/**
 * Activity for viewing a directory entry.
 */
public class DirectoryNewsActivity extends NewsActivity {
    /**
     * Logs to Crashlytics.
     *
     * @param savedInstanceState Saved app state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Log to Crashlytics.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Directory entry.")
                .putContentType("Directory"));

        // The view is logged first. super.onCreate then builds the entry screen.
        super.onCreate(savedInstanceState);
    }
}
