/*
 * Shows one news item passed in through the launching intent, choosing a layout with or without a
 * header image, setting the title and rendering the body through the content.mustache asset, with
 * the date and author passed to the template when known. The item is held in a field that the
 * share item and readMore read later.
 */
package ie.evlabex.connect.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;
import com.squareup.picasso.Picasso;

import ie.evlabex.connect.R;
import ie.evlabex.connect.model.News;
import ie.evlabex.connect.utility.api.Request;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class NewsActivity extends AppCompatActivity {

    private News news;

    private static final String SHARE_CONTENT_TYPE = "text/plain";
    private static final String HTML_CONTENT_TYPE = "text/html";
    private static final String HTML_ENCODING = "utf-8";

    /**
     * @see AppCompatActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The intent must carry a News parcelable under this key; everything below dereferences
        // it.
        news = extras.getParcelable("news");

        if (news.imageURL != null) {
            // Load layout.
            setContentView(R.layout.activity_news);

            // Load and display image.
            ImageView imageView = (ImageView) findViewById(R.id.imageView);
            // Loaded asynchronously by Picasso, scaled to fill 2048 by 2048 and centre-cropped,
            // only in the layout that has an image view.
            Picasso.with(this)
                    .load(news.imageURL.toString())
                    .centerCrop()
                    .resize(2048, 2048)
                    .into(imageView);
        } else {
            setContentView(R.layout.activity_news_basic);
        }

        // Display title.
        TextView textView = (TextView) findViewById(R.id.titleTextView);
        textView.setText(news.title);

        // Display content.
        try {
            // The web view lookup and date formatting sit inside the try with the template work;
            // an IOException skips everything up to the read-more check.
            WebView webView = (WebView) findViewById(R.id.webView);
            String content = "";
            String date = null;

            // Content is preferred over summary; with neither, an empty string is rendered.
            if (news.content != null) {
                content = news.content;
            } else if (news.summary != null) {
                content = news.summary;
            }

            if (news.date != null) {
                // Dates show as two-digit day, full English month name and four-digit year,
                // without time, whatever the device locale.
                DateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
                date = dateFormat.format(news.date);
            }

            InputStream inputStream = getAssets().open("content.mustache");
            String html = Request.convertStreamToString(inputStream);
            Template template = Mustache.compiler().compile(html);
            Map<String, String> data = new HashMap<>();
            data.put("content", content);

            // The date and author keys are added only when known, so for an item without them the
            // template sees no such keys rather than empty strings.
            if (date != null) {
                data.put("date", date);
            }

            if (news.author != null) {
                data.put("author", news.author);
            }

            String renderedContent = template.execute(data);
            webView.loadDataWithBaseURL(null, renderedContent , HTML_CONTENT_TYPE, HTML_ENCODING, null);
        } catch (IOException e) {
            // On failure the stack trace is logged and the web view is left blank; the title and
            // button handling still apply.
            e.printStackTrace();
        }

        // The read-more button is hidden when the item does not ask for a link.
        if (!news.shouldLink) {
            Button button = (Button) findViewById(R.id.readMoreButton);
            button.setVisibility(Button.GONE);
        }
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
                // Shares plain text with the title as subject and the URL as body when present,
                // through a chooser titled from a string resource.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(SHARE_CONTENT_TYPE);
                intent.putExtra(Intent.EXTRA_SUBJECT, news.title);

                if (news.URL != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, news.URL.toString());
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
     * Usable as a click handler; opens the item URL in whatever app handles it, or does nothing
     * when there is no URL.
     */
    public void readMore(View view) {
        if (news.URL != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(news.URL.toString()));
            startActivity(intent);
        }
    }

}
