package ie.evlabex.connect.activity.college;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import ie.evlabex.connect.activity.EventActivity;

/**
 * Activity for viewing college event.
 */
public class CollegeEventActivity extends EventActivity {
    /**
     * Logs to Crashlytics.
     *
     * @param savedInstanceState Saved app state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Log to Crashlytics.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("College event.")
                .putContentType("College"));

        // The view is logged before super.onCreate builds the screen, so the log comes first even
        // if building fails.
        super.onCreate(savedInstanceState);
    }
}
