/*
 * Tests the Filesystem plugin's downloadFile against a local HttpServer on a free port. A WebView
 * shadow records every evaluated script in a static list, because the answer and the progress
 * events arrive after call returns, and getLastEvaluatedJavascript keeps only the last one.
 * download clears that list, sends the call, then polls the main looper until a script naming
 * downloadFile appears.
 */
package net.lorrevik.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Config(shadows = FilesystemPluginTest.RecordingWebView.class)
public class FilesystemPluginTest extends AppTest {
    /**
     * Keeps every script the bridge sends, so that each progress event can be read.
     */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static, so it is shared by every WebView and test; download clears it before each call.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Passes the script on, so getLastEvaluatedJavascript still works for call and settle.
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * 20000 bytes, filled by serve, so the file can be compared byte for byte and the last
     * progress event must report 20000.
     */
    private final byte[] body = new byte[20000];
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    private String serve() throws Exception {
        // Seed 7 gives the same content on every run.
        new Random(7).nextBytes(body);
        // Port 0 lets the system pick a free port; the URL reads it back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler, so other paths under /forum/ get the server's 404, which
        // the rejection test relies on.
        server.createContext("/forum/export.bin", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/forum/";
    }

    /**
     * Returns the answer to downloadFile once the download is over.
     */
    private String download(String options) throws InterruptedException {
        RecordingWebView.scripts.clear();
        call("Filesystem", "downloadFile", options);
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds, since the download runs off
        // the main thread.
        for (int wait = 0; wait < 200; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String script : RecordingWebView.scripts) {
                // The answer carries the method name, which progress events do not.
                if (script.contains("\"methodName\":\"downloadFile\"")) {
                    return script;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no answer");
    }

    @Test
    public void downloadFileWritesTheFileAndReportsProgress() throws Exception {
        String progress = listen("Filesystem", "progress");
        String url = serve() + "export.bin";
        String answer = download("{\"url\":\"" + url + "\",\"path\":\"exports/export.bin\",\"directory\":\"DATA\",\"progress\":true}");

        File file = new File(activity.getFilesDir(), "exports/export.bin");
        // The bridge's JSON escapes slashes as \/, so the expected path is escaped the same way.
        assertTrue(answer.contains("\"success\":true") && answer.contains("\"path\":\"" + file.getAbsolutePath().replace("/", "\\/") + "\""));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        List<String> events = new ArrayList<>();
        for (String script : RecordingWebView.scripts) {
            if (script.contains("\"callbackId\":\"" + progress + "\"")) {
                events.add(script);
            }
        }
        // At least three progress events, the last with all 20000 bytes and the server's content
        // length.
        assertTrue(events.size() >= 3);
        assertTrue(events.get(events.size() - 1).contains("{\"url\":\"" + url.replace("/", "\\/") + "\",\"bytes\":20000,\"contentLength\":20000}"));
    }

    @Test
    public void downloadFileRejectsWhatItCannotFetch() throws Exception {
        String missing = download("{\"url\":\"" + serve() + "gone.bin\",\"path\":\"gone.bin\",\"directory\":\"CACHE\"}");
        assertTrue(missing.contains("\"success\":false") && missing.contains("HTTP 404"));
        int port = server.getAddress().getPort();
        // With the server stopped, the next download fails to connect instead of getting an HTTP
        // status.
        server.stop(0);
        server = null;
        assertTrue(download("{\"url\":\"http://127.0.0.1:" + port + "/a\",\"path\":\"a\"}").contains("\"success\":false"));
        // A missing url is rejected at once, so a plain call gets the answer without polling.
        assertTrue(call("Filesystem", "downloadFile", "{\"path\":\"a\"}").contains("\"message\":\"url and path are required\""));
        // length is 0 both for an empty file and for one that does not exist, so the 404 left no
        // content at gone.bin.
        assertEquals(0, new File(activity.getCacheDir(), "gone.bin").length());
    }
}
