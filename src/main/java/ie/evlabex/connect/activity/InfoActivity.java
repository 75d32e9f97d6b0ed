package ie.evlabex.connect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ie.evlabex.connect.R;
import ie.evlabex.connect.fragment.NewsFragment;
import ie.evlabex.connect.model.News;

/**
 * Base activity for the information sections that show one list of news items.
 */
public abstract class InfoActivity extends AppCompatActivity implements NewsFragment.OnFragmentInteractionListener {

    /**
     * The activity that shows a tapped item.
     */
    protected Class<? extends NewsActivity> newsActivity;

    /**
     * Shows the list.
     *
     * @param savedInstanceState Saved app state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        // On recreation the fragment manager restores the list fragment itself. Adding it again
        // would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, NewsFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Handles callback from fragment click on one news item.
     *
     * @param item News item to show.
     */
    @Override
    public void onFragmentInteraction(Object item) {
        // Create the intent.
        Intent intent = new Intent(this, newsActivity);
        // The item must be a News, or the cast fails. The item screen reads it back under the key
        // "news". Subclasses set newsActivity right after super.onCreate, so it is set before any
        // tap.
        Bundle bundle = new Bundle();

        // Store the news item into the intent bundle.
        bundle.putParcelable("news", (News) item);
        intent.putExtras(bundle);

        // Start the next activity.
        startActivity(intent);
    }
}
