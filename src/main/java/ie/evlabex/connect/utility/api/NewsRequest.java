/*
 * Loads news for one request type in two asynchronous stages. First a discovery request goes to
 * the server's feeds endpoint; the first entry of its JSON content array names a feed type and a
 * feed URL. When discovery completes, it starts either a JSON task or an RSS task on that URL.
 * Both feed tasks turn entries into News objects, copy the discovery entry's link-to-site flag
 * onto each one, and report to the handler with complete(list) or error(). The three task fields
 * hold the latest task of each stage so that cancel can stop whichever stage is running.
 */
package ie.evlabex.connect.utility.api;

import android.os.AsyncTask;
import android.util.Log;

import ie.evlabex.connect.model.News;
import ie.evlabex.connect.utility.rss.Feed;
import ie.evlabex.connect.utility.rss.Item;
import ie.evlabex.connect.utility.rss.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class NewsRequest extends Request {

    // Supported Request Types
    // Most of these exist on the server looking for:
    // 1. A feed type (RSS or JSON)
    // 2. A JSON list of links to one or more feeds.
    public static final String REQUEST_TYPE_COLLEGE_NEWS    = "collegenews";
    public static final String REQUEST_TYPE_SOCIETIES_NEWS  = "societynews";
    public static final String REQUEST_TYPE_SPORTS_NEWS     = "sportsnews";
    public static final String REQUEST_TYPE_SPECIAL_OFFERS  = "specialoffers";
    public static final String REQUEST_TYPE_DIRECTORY_INFO  = "directoryinfo";
    public static final String REQUEST_TYPE_DEPARTMENTS     = "appdepartments";
    public static final String REQUEST_TYPE_EMERGENCY_INFO  = "emergencyinfo";

    /**
     * Each field stays null until its stage is started, which is why cancel checks each one before
     * using it.
     */
    private DiscoveryTask discoveryTask;
    private JSONTask jsonTask;
    private RSSTask rssTask;

    /**
     * Fetch a relevant feed from the config stored on the server.
     *
     * @param requestType   The type of the news. Must be one of the REQUEST_TYPE_* fields specified in this class.
     * @param requestHandler    Handler for the response
     */
    @Override
    public void fetch(String requestType, RequestHandler requestHandler)
    {
        super.fetch(requestType, requestHandler);

        try
        {
            // requestType is appended unencoded as the last path segment, so for
            // REQUEST_TYPE_SPORTS_NEWS the path ends in feeds/sportsnews.
            URL url = new URL("https://app.university.example/wordpress/api/feeds/" + requestType);

            discoveryTask = new DiscoveryTask();
            discoveryTask.execute(url);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels every stage that has started. A cancelled AsyncTask runs onCancelled instead of
     * onPostExecute, so after cancel the handler gets no call from that task. Cancelling discovery
     * before its onPostExecute also means no feed task is ever started.
     */
    public void cancel()
    {
        if (rssTask != null) {
            rssTask.cancel(true);
        }

        if (jsonTask != null) {
            jsonTask.cancel(true);
        }

        if (discoveryTask != null) {
            discoveryTask.cancel(true);
        }
    }

    /**
     * Converts an RSS News Item
     *
     * @param item RSS Item to convert
     * @return News object containing the RSS data
     */
    protected static News newsFromRSS(Item item)
    {
        News news = new News(item.title);

        news.URL        = item.link;
        news.summary    = item.description;
        news.content    = item.content;
        news.date       = item.publicationDate;
        news.author     = item.creator;

        if (item.contentImages().size() > 0) {
            news.imageURL = item.contentImages().get(0);
        }

        return news;
    }

    /**
     * Only title is required, and a missing title throws JSONException, which fails the whole JSON
     * feed. The other keys are read only when present. permalink and image pass through
     * getNotEmptyURL before being stored.
     */
    protected static News newsFromJSON(JSONObject jsonNews) throws JSONException, ParseException {
        News news = new News(jsonNews.getString("title"));

        if (jsonNews.has("author")) {
            news.author     = jsonNews.getString("author");
        }

        if (jsonNews.has("permalink")) {
            news.URL = getNotEmptyURL(jsonNews.getString("permalink"));
        }

        if (jsonNews.has("content")) {
            news.content    = jsonNews.getString("content");
        }

        if (jsonNews.has("image")) {
            news.imageURL = getNotEmptyURL(jsonNews.getString("image"));
        }

        if (jsonNews.has("date")) {
            // The pattern has no zone, so the text is read in the device's default time zone. A
            // value that does not match throws ParseException, which aborts the whole list, not
            // just this entry.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            news.date = format.parse(jsonNews.getString("date"));
        }

        return news;
    }

    /**
     * Downloads and parses an RSS feed on a worker thread into its own list, then hands that list
     * to the handler on the main thread.
     */
    class RSSTask extends AsyncTask<TaskParams, Integer, Boolean> {
        private ArrayList<News> news = new ArrayList<>();
        Exception errorException = null;
        String errorMessage = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(TaskParams... params)
        {
            Boolean success = false;

            try
            {
                TaskParams parameters = params[0];
                // This is the outer class's fetch(URL), which returns a stream; Parser.parse
                // closes it when done.
                InputStream is = fetch(parameters.url);
                Parser parser = new Parser();
                Feed feed = parser.parse(is);

                for (Item item : feed.items)
                {
                    News news = newsFromRSS(item);
                    // Every item takes its flag from the discovery entry, not from the feed
                    // itself.
                    news.shouldLink = parameters.shouldLink;
                    this.news.add(news);
                }

                success = true;

            } catch (IOException e) {
                errorException = e;
                errorMessage = "Error reading data.";
                e.printStackTrace();
                success = false;
            } catch (XmlPullParserException e) {
                errorException = e;
                errorMessage = "Error parsing data.";
                e.printStackTrace();
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                handler.complete(news);
            } else {
                handler.error();
            }
        }
    }

    /**
     * Expects a JSON object whose content array holds the news entries, each mapped by
     * newsFromJSON. A JSONException or date ParseException in any single entry fails the whole
     * feed.
     */
    class JSONTask extends AsyncTask<TaskParams, Integer, Boolean> {
        private ArrayList<News> news = new ArrayList<>();
        Exception errorException = null;
        String errorMessage = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(TaskParams... params)
        {
            Boolean success = false;

            try
            {
                TaskParams parameters = params[0];
                InputStream inputStream = fetch(parameters.url);

                String json = convertStreamToString(inputStream);
                // The stream is closed once the whole body has been read, before parsing starts.
                inputStream.close();
                JSONObject response  = new JSONObject(json);
                JSONArray feed = response.getJSONArray("content");

                for (int i = 0; i < feed.length(); i++)
                {
                    JSONObject jsonNews = feed.getJSONObject(i);
                    News news = newsFromJSON(jsonNews);
                    news.shouldLink = parameters.shouldLink;
                    this.news.add(news);
                }

                success = true;

            } catch (IOException e) {
                errorException = e;
                errorMessage = "Error reading data.";
                e.printStackTrace();
            } catch (JSONException e) {
                errorException = e;
                errorMessage = "Error parsing response.";
                e.printStackTrace();
            } catch (ParseException e) {
                errorException = e;
                errorMessage = "Error parsing date..";
                e.printStackTrace();
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                handler.complete(news);
            } else {
                handler.error();
            }
        }
    }

    /**
     * Resolves a request type to a concrete feed. It stores type, feedlink and linktosite from the
     * first content entry in fields that onPostExecute reads on the main thread.
     */
    class DiscoveryTask extends AsyncTask<URL, Integer, Boolean> {
        URL feedURL;
        String type;
        boolean shouldLink = false;
        Exception errorException = null;
        String errorMessage = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(URL... params)
        {
            Boolean success = false;
            Log.d("", "Fetching " + params[0]);

            try
            {
                InputStream inputStream = fetch(params[0]);
                String json = convertStreamToString(inputStream);
                inputStream.close();
                JSONObject response  = new JSONObject(json);
                // Only index 0 is used. A missing or empty content array throws JSONException and
                // ends in error().
                JSONObject feed = response.getJSONArray("content").getJSONObject(0);

                type = feed.getString("type");
                // A malformed feedlink throws MalformedURLException, an IOException subclass, so
                // it is reported through the read-error branch.
                feedURL = new URL(feed.getString("feedlink"));

                // The check is case-sensitive: only the exact string Yes sets the flag, and a
                // missing key leaves it false.
                if (feed.has("linktosite") && feed.getString("linktosite").equals("Yes")) {
                    shouldLink = true;
                }

                success = true;

            } catch (IOException e) {
                errorException = e;
                errorMessage = "Error reading data.";
                e.printStackTrace();
            } catch (JSONException e) {
                errorException = e;
                errorMessage = "Error parsing response.";
                e.printStackTrace();
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {

                // type is non-null here because getString succeeded before success was set. The
                // match is case-sensitive, so any value other than JSON or RSS ends in error().
                // Starting the next task here keeps execute on the main thread, as AsyncTask
                // requires.
                switch (type) {
                    case "JSON":
                        jsonTask = new JSONTask();
                        jsonTask.execute(new TaskParams(feedURL, shouldLink));
                        break;
                    case "RSS":
                        rssTask = new RSSTask();
                        rssTask.execute(new TaskParams(feedURL, shouldLink));
                        break;
                    default:
                        handler.error();
                        break;
                }
            } else {
                handler.error();
            }
        }
    }
}
