package ie.evlabex.connect.activity.sport;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import ie.evlabex.connect.activity.EventActivity;

/**
 * Activity for viewing sports event.
 */
public class SportEventActivity extends EventActivity {
    /**
     * Sets clubDescriptor and groupDescriptor and logs to Crashlytics.
     *
     * @param savedInstanceState Saved app state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both descriptors are set before super.onCreate, so EventActivity's onCreate already sees
        // them.
        clubDescriptor = "Club";

        // Used for sports to label which team this event belongs to.
        groupDescriptor = "Team";

        // Log to Crashlytics.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Sports event.")
                .putContentType("Sports"));

        super.onCreate(savedInstanceState);
    }
}
