package ie.evlabex.connect;

import android.os.Looper;

import feeds.FeedsServer;
import ie.evlabex.connect.utility.api.Request;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app at the stand-in feeds server, serving a folder that the test writes.
 */
public abstract class FeedsTestCase {

    /**
     * Each test gets a fresh folder, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected FeedsServer server;

    @Before
    public void startServer() throws IOException {
        server = new FeedsServer(folder.getRoot(), 0);
        // From here every Request goes to this server, whatever host its URL names.
        Request.server = server.address();
    }

    @After
    public void stopServer() {
        server.stop();
        // server is static and shared by all tests, so it is reset here. Later tests and code then
        // reach the URL's own host again.
        Request.server = null;
    }

    /** Writes a file that the server serves at the path. */
    protected void write(String path, String text) throws IOException {
        File file = new File(folder.getRoot(), path);
        // Creates missing folders, so nested paths such as wordpress/api/feeds/... can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes the discovery document of the request type, naming a feed at the path on a feeds host. */
    protected void discover(String requestType, String feedType, String path, String linkToSite) throws IOException {
        // The feed link names another host. Request.server sends only its path here, so the test
        // must write the feed at that same path.
        write("wordpress/api/feeds/" + requestType, "{\"content\":[{\"type\":\"" + feedType
                + "\",\"feedlink\":\"http://feeds.university.example/" + path + "\",\"linktosite\":\"" + linkToSite + "\"}]}");
    }

    /** An RSS 2.0 feed of one item, its picture on the test's server. */
    protected String rss(String title) {
        // The title is inserted into the XML unescaped, so it must not contain markup characters.
        return "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel><title>Feed</title><link>http://feeds.example</link>"
                + "<item><title>" + title + "</title><link>http://www.university.example/item</link>"
                + "<description><![CDATA[<img src=\"" + server.address() + "/item.jpg\"/> Summary]]></description>"
                + "<content:encoded><![CDATA[<p>Content</p>]]></content:encoded>"
                + "<pubDate>Tue, 1 Dec 2026 10:00:00 GMT</pubDate><dc:creator>Author</dc:creator></item></channel></rss>";
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give about ten seconds. Each round idles the main looper so posted
        // callbacks run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }
}
