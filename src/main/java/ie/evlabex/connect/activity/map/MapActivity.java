package ie.evlabex.connect.activity.map;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import ie.evlabex.connect.R;

/**
 * Activity for showing the campus map.
 */
public class MapActivity extends AppCompatActivity {
    /**
     * Logs content view to Crashlytics and shows the map.
     *
     * @param savedInstanceState Saved app state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Log to Crashlytics.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Campus map.")
                .putContentType("Map"));

        // The layout's first view is the map image, as the tests check. Logging happens before it
        // is set.
        setContentView(R.layout.activity_map);
    }
}
