/*
 * Reads an RSS document from a stream with Android's XmlPullParser and builds a Feed of Items.
 * readFeed walks every event after the root rss tag and dispatches on element names. The
 * text-reading helpers consume an element's text and leave the parser on its end tag, so the main
 * loop resumes after that element. The feed and the item being filled are instance fields, so each
 * Parser is meant for one stream. Dates are tried against a list of formats in order.
 */
package ie.evlabex.connect.utility.rss;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Parser
{
    Feed feed = new Feed();
    /**
     * Stays null until the first item tag, which is how a title before any item is recognised as
     * the channel's.
     */
    Item currentItem;

    private static final String RSS_TAG = "rss";
    private static final String ITEM_TAG = "item";
    private static final String TITLE_TAG = "title";
    private static final String DESCRIPTION_TAG = "description";
    /**
     * The prefixed names match because namespace processing is turned off in parse, so getName
     * returns the raw qualified name.
     */
    private static final String CONTENT_TAG = "content:encoded";
    private static final String LINK_TAG = "link";
    private static final String PUBLICATION_DATE_TAG = "pubDate";
    private static final String CREATOR_TAG = "dc:creator";

    /**
     * A null namespace in require matches any namespace.
     */
    private final String ns = null;

    private String[] dateFormats = {
        "EEE, dd MMM yyyy HH:mm:sszzz",
        "EEE, d MMM yyyy HH:mm:ss zzz",
        "EEE, d MMM yyyy HH:mm zzz",
        "EEE, d MMM yyyy HH:mm:ss",
        "EEE, d MMM yyyy HH:mm",
        "d MMM yyyy HH:mm:ss zzz",
        "d MMM yyyy HH:mm zzz",
        "d MMM yyyy HH:mm:ss",
        "d MMM yyyy HH:mm",
        "yyyy'-'MM'-'dd'T'HH':'mm':'ssZZZ",
        "yyyy'-'MM'-'dd'T'HH':'mm':'ss.SSSZZZ",
        "yyyy'-'MM'-'dd'T'HH':'mm':'ss"
    };

    public Feed parse(InputStream inputStream) throws XmlPullParserException, IOException
    {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect it from the stream. nextTag then moves to the
            // root start tag, which readFeed requires to be rss; any other root throws
            // XmlPullParserException.
            parser.setInput(inputStream, null);
            parser.nextTag();
            return readFeed(parser);
        } finally {
            // Closes the stream on success and on failure alike.
            inputStream.close();
        }
    }

    private Feed readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, RSS_TAG);
        List<Item> items = new ArrayList<>();

        // getName is also set on end tags, so the item case fires on both the opening and the
        // closing item tag.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            if (name == null) {
                continue;
            }

            switch (name) {
                case ITEM_TAG:
                    // At the closing item tag, the filled item is added if it has a title, and a
                    // fresh empty Item replaces it. At the next opening tag, that empty
                    // placeholder has no title, so it is replaced without being added. Untitled
                    // items are dropped, and the placeholder left after the last item is never
                    // added.
                    if (currentItem != null && currentItem.title != null) {
                        items.add(currentItem);
                    }
                    currentItem = new Item();
                    break;
                case TITLE_TAG:
                    String title = readTitle(parser);
                    if (currentItem != null) {
                        currentItem.title = title;
                    } else {
                        // Titles seen before the first item set the channel title.
                        feed.title = title;
                    }
                    break;
                case LINK_TAG:
                    if (currentItem != null) {
                        URL link = readLink(parser);
                        if (link != null) {
                            currentItem.link = link;
                        }
                    }
                    break;
                case DESCRIPTION_TAG:
                    if (currentItem != null) {
                        currentItem.description = readText(parser);
                    }
                    break;
                case CONTENT_TAG:
                    if (currentItem != null) {
                        currentItem.content = readText(parser);
                    }
                    break;
                case PUBLICATION_DATE_TAG:
                    if (currentItem != null) {
                        currentItem.publicationDate = parseDate(parser);
                    }
                    break;
                case CREATOR_TAG:
                    if (currentItem != null) {
                        currentItem.creator = readText(parser);
                    }
                    break;
                default:
                    break;
            }
        }

        feed.items = items;
        return feed;
    }

    private URL readLink(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        URL result = null;

        try {
            parser.require(XmlPullParser.START_TAG, ns, LINK_TAG);
            // An unparseable link returns null and the item keeps its earlier link. readText has
            // already moved onto the end tag in that case.
            result = new URL(readText(parser));
            parser.require(XmlPullParser.END_TAG, ns, LINK_TAG);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return result;
    }

    private String readTitle(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        parser.require(XmlPullParser.START_TAG, ns, TITLE_TAG);
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, TITLE_TAG);
        return title;
    }

    /**
     * If the next event is text, returns it and steps to the end tag. For an empty element the
     * next event is already the end tag, and an empty string is returned. Either way the parser
     * ends on the end tag, which readTitle and readLink then require.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    private Date parseDate(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        String date = "";
        Date result = null;

        if (parser.next() == XmlPullParser.TEXT) {
            date = parser.getText();
            parser.nextTag();
        }

        // The first format that parses wins. DateFormat.parse accepts a match on a leading part of
        // the text, so fuller patterns are listed before shorter ones; for a value with seconds
        // and a zone, the seconds-and-zone pattern is tried before a minutes-only one could cut it
        // short. If nothing matches, null is returned.
        for (String format : dateFormats) {
            if (result != null) {
                break;
            }
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
                result = formatter.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
