/*
 * Runs Downloader against LocalServer: a good fetch writes the destination file, a failed one
 * leaves the last good copy, gzip bodies are decoded, and no request goes out while offline. Each
 * test gets a fresh server, stopped afterwards so port 80 is free for the next test.
 */
package com.valmefen.carrotnightmare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.valmefen.bella.util.FileUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    private LocalServer server;
    private File destination;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        destination = new File(RuntimeEnvironment.getApplication().getCacheDir(), "detail.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void failedFetchKeepsTheEarlierFile() {
        server.put("/a", "first");
        assertEquals("first", Downloader.fetchContent(LocalServer.URL + "/a", destination));
        assertEquals("first", FileUtils.readFile(destination, true));

        server.put("/a", "second");
        // Status 300 counts as a failure: fetchContent falls back to the file's earlier text, and
        // downloadFile reports false without overwriting the file.
        server.status = 300;
        assertEquals("first", Downloader.fetchContent(LocalServer.URL + "/a", destination));
        assertFalse(Downloader.downloadFile(LocalServer.URL + "/a", destination));
        assertEquals("first", FileUtils.readFile(destination, true));
        // With a failing request and no earlier file there is nothing to fall back on, so the
        // result is null.
        assertNull(Downloader.fetchContent(LocalServer.URL + "/a",
                new File(destination.getParentFile(), "none.json")));
    }

    @Test
    public void gzipBodyIsDecoded() {
        server.put("/a", "zipped text");
        server.gzip = true;
        assertTrue(Downloader.downloadFile(LocalServer.URL + "/a", destination));
        assertEquals("zipped text", FileUtils.readFile(destination, true));
    }

    @Test
    public void offlineMakesNoRequest() {
        server.put("/a", "first");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertNull(Downloader.fetchContent(LocalServer.URL + "/a", destination));
        assertFalse(Downloader.downloadFile(LocalServer.URL + "/a", destination));
        // A request count of zero shows the offline check runs before any connection is made.
        assertEquals(0, server.requests);
    }
}
