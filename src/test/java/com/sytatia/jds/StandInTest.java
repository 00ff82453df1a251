/*
 * Base class for the Robolectric tests that use HTTP. Once per test class it starts
 * stubs/WebService.java in its own JVM on a free port and stops it after the class. Before each
 * test it points Constants.webServiceUrl at that port. It also has helpers to read the .tsv data,
 * read a TextView's text, and wait for Volley replies.
 */
package com.sytatia.jds;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sytatia.jds.Utils.Constants;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Starts stubs/WebService.java on a free port, as the README does, and points the app at it.
 */
public abstract class StandInTest {

    static Process server;
    static int port;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Port 0 lets the operating system pick a free port; the socket is closed at once so the
        // server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Runs the single-file source with the tests' own JDK; the path is relative, so the tests
        // must run from the project root.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/WebService.java", "" + port)
                .inheritIO().start();
        // Tries to connect every 100 ms until the server accepts; after 301 failed tries, about 30
        // seconds, the last IOException is thrown.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (IOException e) {
                if (i == 300) throw e;
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopStandIn() {
        server.destroy();
    }

    @Before
    public void pointAtStandIn() {
        // The field is static, so it is set again before every test to aim at this class's server.
        Constants.webServiceUrl = "http://localhost:" + port;
    }

    /** The rows of stubs/file, split at tabs, without its line of field names. */
    static List<String[]> rows(String file) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs", file));
        List<String[]> rows = new ArrayList<>();
        // The limit of -1 keeps trailing empty fields, so a row with blank columns still has its
        // full count of fields; subList skips the header line.
        for (String line : lines.subList(1, lines.size())) rows.add(line.split("\t", -1));
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lets Volley's answers reach the main looper until done holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, each sleeping 20 ms so Volley's threads can work and then running 20
        // ms of main-looper time so posted replies are delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
