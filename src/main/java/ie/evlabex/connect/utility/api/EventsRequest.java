/*
 * Fetches events for a request type in two stages. A DiscoveryTask downloads a JSON descriptor for
 * the type and reads its first entry's feed format, feed URL and link flag; its onPostExecute then
 * starts a JSONTask or an RSSTask. That task downloads the feed, turns each entry into an Event
 * and passes the list to the handler field inherited from Request. Each stage keeps its task in a
 * field so that cancel can stop whichever one is running. A failure in any shown stage, or an
 * unknown format, ends in handler.error() instead.
 */
package ie.evlabex.connect.utility.api;

import android.os.AsyncTask;

import ie.evlabex.connect.model.Event;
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

/**
 * Makes API calls for events.
 */
public class EventsRequest extends Request {

    /**
     * These values are appended to the discovery path, so passing "sportsevents" to fetch requests
     * .../api/feeds/sportsevents.
     */
    public static final String REQUEST_TYPE_SPORTS_EVENTS = "sportsevents";
    public static final String REQUEST_TYPE_COLLEGE_EVENTS = "collegeevents";
    public static final String REQUEST_TYPE_SOCIETIES_EVENTS = "societyevents";

    /**
     * Each field stays null until its stage starts, which is why cancel checks every one before
     * cancelling it.
     */
    private JSONTask jsonTask;
    private RSSTask rssTask;
    private DiscoveryTask discoveryTask;

    @Override
    public void fetch(String requestType, Request.RequestHandler handler) {
        // Runs before any task starts, because every task's onPostExecute calls the handler field.
        super.fetch(requestType, handler);
        // Discover the URL to get the feed from.
        URL url = null;
        try {
            // Deal with discovery task to get real URL.
            url = new URL("https://app.campus.example/wordpress/api/feeds/" + requestType);
            discoveryTask = new DiscoveryTask();
            discoveryTask.execute(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels all three tasks because discovery may already have started the feed task. A
     * cancelled AsyncTask does not run onPostExecute, so the handler gets no callback once cancel
     * has been called.
     */
    public void cancel() {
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
     * Creates an {@link Event} instance from RSS {@link Item}.
     * @param item The RSS item.
     * @return An event.
     */
    protected static Event eventFromRSS(Item item) {
        // Copies the item's link, description and content. Only the first content image becomes
        // the image URL; with no images, imageURL keeps its default.
        Event event = new Event(item.title);
        event.URL = item.link;
        event.summary = item.description;
        event.content = item.content;
        if (item.contentImages().size() > 0) {
            event.imageURL = item.contentImages().get(0);
        }
        return event;
    }

    /**
     * Creates an {@link Event} instance from a JSON event object.
     * @param object The JSON event object.
     * @return An event.
     */
    protected static Event eventFromJSON(JSONObject object) throws JSONException, ParseException {
        // getString throws JSONException when eventName is absent, and JSONTask then treats the
        // whole feed as failed.
        Event event = new Event(object.getString("eventName"));

        // Parse dates
        if (object.has("eventStartDateTime")) {
            // The pattern expects a 24-hour time with seconds after the date. A value in any other
            // shape throws ParseException, which also fails the whole feed.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            event.startDate = format.parse(object.getString("eventStartDateTime"));
        }
        if (object.has("eventEndDateTime")) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            event.endDate = format.parse(object.getString("eventEndDateTime"));
        }

        if (object.has("eventSummary")) {
            event.content = object.getString("eventSummary");
        }
        if (object.has("clubName")) {
            event.club = getNotEmptyString(object.getString("clubName"));
        }
        if (object.has("teamName")) {
            event.group = getNotEmptyString(object.getString("teamName"));
        }
        if (object.has("eventOrganiser")) {
            event.organizer = getNotEmptyString(object.getString("eventOrganiser"));
        }
        if (object.has("permalink")) {
            event.URL = getNotEmptyURL(object.getString("permalink"));
        }
        if (object.has("eventImage")) {
            event.imageURL = getNotEmptyURL(object.getString("eventImage"));
        }
        // locationName is the only key that is also checked against JSON null before it is read.
        if (object.has("locationName") && !object.isNull("locationName")) {                      // Save the location.
            event.location = getNotEmptyString(object.getString("locationName"));
        }
        if (object.has("locationCoords")) {
            // Expects "latitude,longitude". For example, "53.3,-6.2" splits into two parts and
            // both are stored. One part or three parts leave both fields unset. Non-numeric parts
            // throw NumberFormatException, which JSONTask catches.
            String[] coordinates = object.getString("locationCoords").split(",");
            if (coordinates.length == 2) {
                double latitude = Double.parseDouble(coordinates[0]);
                double longitude = Double.parseDouble(coordinates[1]);
                // A zero in either coordinate counts as having no location. Both "0,0" and
                // "53.3,0" leave latitude and longitude unset.
                if (latitude != 0 && longitude != 0) {
                    event.latitude = latitude;
                    event.longitude = longitude;
                }
            }
        }

        return event;
    }

    /**
     * Represents a task that parses an RSS feed (asynchronously) and returns events.
     */
    class RSSTask extends AsyncTask<TaskParams, Integer, Boolean> {

        private ArrayList<Event> events = new ArrayList<>();
        Exception errorException = null;
        String errorMessage = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(TaskParams... params) {
            // Stays false if an exception is caught. onPostExecute then reports an error and
            // discards any events already added.
            Boolean success = false;

            try {
                // Open a stream from the URL.
                TaskParams parameters = params[0];
                // Only params[0] is read. execute is always given a single TaskParams.
                InputStream is = fetch(parameters.url);

                // Parse the XML.
                Parser parser = new Parser();
                Feed feed = parser.parse(is);
                for (Item item : feed.items) {
                    Event event = eventFromRSS(item);
                    // Every event from the feed gets the same link flag that discovery read.
                    event.shouldLink = parameters.shouldLink;
                    events.add(event);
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
            // onPostExecute runs on the main thread, so the handler receives the list there. That
            // list is the task's own list, built in order of the feed items.
            if (result) {
                handler.complete(events);
            } else {
                handler.error();
            }
        }
    }

    /**
     * Represents a task that parses a JSON feed asynchronously and returns events.
     */
    class JSONTask extends AsyncTask<TaskParams, Integer, Boolean> {

        private ArrayList<Event> events = new ArrayList<>();
        Exception errorException = null;
        String errorMessage = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(TaskParams... params) {
            Boolean success = false;

            try {
                // Open a stream from the URL.
                TaskParams parameters = params[0];
                InputStream is = fetch(parameters.url);

                // Convert stream to string.
                String json = Request.convertStreamToString(is);
                // The stream is closed once it has been read into a string, before parsing begins.
                is.close();

                // Parse the JSON into events.
                JSONObject jsonObject = new JSONObject(json);
                // Expects a top-level object with a "content" array. Each element becomes one
                // event in array order, and a single bad element fails the whole feed.
                JSONArray feed = jsonObject.getJSONArray("content");
                for (int i = 0; i < feed.length(); i++) {

                    JSONObject object = feed.getJSONObject(i);
                    Event event = eventFromJSON(object);
                    event.shouldLink = parameters.shouldLink;
                    events.add(event);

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
            } catch (NumberFormatException e) {
                errorException = e;
                errorMessage = "Error parsing coordinates.";
                e.printStackTrace();
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Calls complete only when every element parsed. Otherwise the handler receives
            // error() without any partial list.
            if (result) {
                handler.complete(events);
            } else {
                handler.error();
            }
        }
    }

    /**
     * Represents a task that looks up the feed's real URL and format, then starts the matching task.
     */
    class DiscoveryTask extends AsyncTask<URL, Integer, Boolean> {

        /**
         * type, feedURL and shouldLink are written in doInBackground and read in onPostExecute.
         * They hold valid values only when doInBackground returned true.
         */
        String type;
        URL feedURL;
        boolean shouldLink = false;
        Exception errorException = null;
        String errorMessage = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(URL... params) {
            Boolean success = false;

            try {
                // Open a stream from the URL.
                InputStream is = fetch(params[0]);
                String json = Request.convertStreamToString(is);
                is.close();

                // Parse JSON and get the contents.
                JSONObject jsonObject = new JSONObject(json);
                JSONArray feeds = jsonObject.getJSONArray("content");
                // Only the first descriptor entry is used. An empty array throws JSONException
                // here, so discovery fails.
                JSONObject object = feeds.getJSONObject(0);
                this.type = object.getString("type");
                // A malformed feedlink throws MalformedURLException. That is an IOException, so
                // the IOException branch below handles it.
                this.feedURL = new URL(object.getString("feedlink"));
                // The match is exact and case-sensitive. Any value other than "Yes", or a missing
                // key, leaves shouldLink false.
                if (object.has("linktosite") && object.getString("linktosite").equals("Yes")) {
                    this.shouldLink = true;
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
                // Deal with next task type by calling that task using discovered URL and the type.
                switch (type) {
                    case "JSON":
                        // The new task is stored in a field so that a later cancel can stop it,
                        // even after discovery has finished.
                        jsonTask = new JSONTask();
                        jsonTask.execute(new TaskParams(feedURL, this.shouldLink));
                        break;
                    case "RSS":
                        rssTask = new RSSTask();
                        rssTask.execute(new TaskParams(feedURL, this.shouldLink));
                        break;
                    default:
                        // Unknown feed format.
                        handler.error();
                        break;
                }
            } else {
                // Error with discovery phase.
                handler.error();
            }
        }
    }
}
