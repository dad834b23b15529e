package com.garmetec.onlineshopping;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * The site-list server on this machine's loopback, at the port that the tab URLs name: serves the
 * stand-in lists and images of stubs/, or the answer that a test sets for a path.
 */
public class SiteServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();

    public SiteServer() throws IOException {
        String firstTab = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.tab_urls)[0];
        // Binds the loopback address at the port of the first tab URL, so the app's own requests
        // reach this server unchanged.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Uri.parse(firstTab).getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Resolved against the working directory, so tests must run from the folder holding
            // stubs/.
            Path file = Paths.get("stubs", path);
            // An answer set by a test wins over a stub file for the same path.
            Object[] answer = answers.get(path);
            if (answer == null) {
                answer = Files.isRegularFile(file) ? new Object[] {200, Files.readAllBytes(file)} : new Object[] {404, new byte[0]};
            }
            byte[] body = (byte[]) answer[1];
            // For HttpServer a length of -1 means no body, while 0 would mean a chunked body of
            // unknown length.
            exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Answers the path with this status and body from now on. */
    public void answer(String path, int status, String body) {
        answers.put(path, new Object[] {status, body.getBytes(StandardCharsets.UTF_8)});
    }

    @Override
    public void close() {
        // Stops at once without waiting for open exchanges, freeing the port for the next test.
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline of ten seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs main-looper work posted by background loads, then sleeps so those threads get
            // real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
