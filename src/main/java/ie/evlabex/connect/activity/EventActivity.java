/*
 * Shows one event passed in through the launching intent. It picks a layout by whether the event
 * has an image, sets the title, appends a label-and-value row for each detail the event has, and
 * renders the body through a Mustache asset template into a web view. The event read in onCreate
 * stays in a field that the share item and readMore use later, so onCreate must run before either.
 */
package ie.evlabex.connect.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;
import com.squareup.picasso.Picasso;

import ie.evlabex.connect.R;
import ie.evlabex.connect.model.Event;
import ie.evlabex.connect.utility.api.Request;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class EventActivity extends AppCompatActivity {

    private Event event;

    private static final String SHARE_CONTENT_TYPE = "text/plain";
    private static final String HTML_CONTENT_TYPE = "text/html";
    private static final String HTML_ENCODING = "utf-8";

    /**
     * Formats start and end dates as two-digit day, full English month name, four-digit year and
     * 24-hour time, in English whatever the device language.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH);

    /**
     * These labels are read only when onCreate builds the rows, so a subclass must assign them
     * before calling super.onCreate, for example in its own field initialisers.
     */
    protected String clubDescriptor = "Club";
    protected String groupDescriptor = "Group";

    /**
     * @see AppCompatActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The intent must carry an Event parcelable under the key event; every later step
        // dereferences it.
        event = extras.getParcelable("event");

        if (event.imageURL != null) {
            // Load layout.
            setContentView(R.layout.activity_event);

            // Load and display image.
            ImageView imageView = (ImageView) findViewById(R.id.imageView);
            // Picasso fetches asynchronously; the image is scaled to fill a 2048 by 2048 box and
            // cropped from the centre before it is set on the view.
            Picasso.with(this)
                    .load(event.imageURL.toString())
                    .centerCrop()
                    .resize(2048, 2048)
                    .into(imageView);
        } else {
            setContentView(R.layout.activity_event_basic);
        }

        // Display title.
        TextView textView = (TextView) findViewById(R.id.titleTextView);
        textView.setText(event.name);

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);

        // Display other details.
        if (event.startDate != null)
            addDetailView(inflater, "Start Date", dateFormat.format(event.startDate));

        // Rows appear in the order of these checks, start date first; a null field leaves its row
        // out instead of showing it empty.
        if (event.endDate != null)
            addDetailView(inflater, "End Date", dateFormat.format(event.endDate));

        if (event.location != null)
            addDetailView(inflater, "Location", event.location);

        if (event.club != null)
            addDetailView(inflater, clubDescriptor, event.club);

        if (event.group != null)
            addDetailView(inflater, groupDescriptor, event.group);

        if (event.organizer != null)
            addDetailView(inflater, "Organiser", event.organizer);

        // Display content.
        WebView webView = (WebView) findViewById(R.id.webView);
        // Full content wins over the summary; with neither, the template is rendered with an empty
        // string.
        String content = "";

        if (event.content != null) {
            content = event.content;
        } else if (event.summary != null) {
            content = event.summary;
        }

        try {
            // The template asset is read and compiled again on every onCreate, and only the
            // content key is supplied to it.
            InputStream inputStream = getAssets().open("content.mustache");
            String html = Request.convertStreamToString(inputStream);
            Template template = Mustache.compiler().compile(html);
            Map<String, String> data = new HashMap<>();
            data.put("content", content);
            String renderedContent = template.execute(data);
            webView.loadDataWithBaseURL(null, renderedContent , HTML_CONTENT_TYPE, HTML_ENCODING, null);
        } catch (IOException e) {
            // If the asset cannot be read, the error is only logged and the web view stays empty;
            // the read-more check below still runs.
            e.printStackTrace();
        }

        // The read-more button stays visible only when the event asks for a link.
        if (!event.shouldLink) {
            Button button = (Button) findViewById(R.id.readMoreButton);
            button.setVisibility(Button.GONE);
        }
    }

    /**
     * Inflates one content_detail row, sets its title and subtitle text, and appends it to the
     * details layout, so each call adds a row below the previous ones.
     */
    void addDetailView(LayoutInflater inflater, String title, String subtitle) {
        View detailLayout = inflater.inflate(R.layout.content_detail, null);
        TextView titleView = (TextView) detailLayout.findViewById(R.id.titleTextView);
        titleView.setText(title);

        TextView subtitleView = (TextView) detailLayout.findViewById(R.id.subtitleTextView);
        subtitleView.setText(subtitle);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.detailsLayout);
        linearLayout.addView(detailLayout);
    }

    /**
     * @see AppCompatActivity#onCreateOptionsMenu(Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news, menu);

        return true;
    }

    /**
     * @see AppCompatActivity#onOptionsItemSelected(MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed;

        switch (item.getItemId()) {
            case R.id.menu_item_share:
                // Shares plain text: the event name as subject and, when present, its URL as body,
                // through a chooser shown each time.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(SHARE_CONTENT_TYPE);
                intent.putExtra(Intent.EXTRA_SUBJECT, event.name);

                if (event.URL != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, event.URL.toString());
                }

                startActivity(Intent.createChooser(intent, getString(R.string.menu_item_share)));

                processed = true;
                break;
            default:
                processed = super.onOptionsItemSelected(item);
        }

        return processed;
    }

    /**
     * Takes a View so it can serve as a click handler; opens the event URL with whichever app
     * handles it, and does nothing when the event has no URL.
     */
    public void readMore(View view) {
        if (event.URL != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.URL.toString()));
            startActivity(intent);
        }
    }

}
