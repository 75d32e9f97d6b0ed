package ie.evlabex.connect.activity.society;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import ie.evlabex.connect.activity.EventActivity;

/**
 * Activity for viewing society event.
 */
public class SocietyEventActivity extends EventActivity {
    /**
     * Sets clubDescriptor and logs to Crashlytics.
     *
     * @param savedInstanceState Saved app state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while EventActivity's
        // onCreate runs.
        clubDescriptor = "Society";

        // Log to Crashlytics.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Society event.")
                .putContentType("Societies"));

        // Called last, after the descriptor is set and the view has been logged.
        super.onCreate(savedInstanceState);
    }
}
