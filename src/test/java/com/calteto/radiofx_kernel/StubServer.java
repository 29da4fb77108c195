/*
 * Starts and talks to a local HTTP test server for the tests. start launches the node script as a
 * child process unless the ping page already answers 200, then polls that page until it does.
 * reset, post and get all go through request, which sends one HTTP call to BASE plus a path and
 * turns a status of 400 or more, or an I/O failure, into an IllegalStateException. The single
 * child Process is kept in a static field, so a later start in the same JVM never spawns a second
 * one but still waits for an answer. saveStations instead goes through the library's own core and
 * API client, so the server must already answer when it runs.
 */
package com.calteto.radiofx_kernel;

import com.calteto.radiofx_kernel.managers.RealmManager;
import com.calteto.radiofx_kernel.rest.ApiManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: the stand-in station platform (node stubs/server/server.js) on 127.0.0.1:18080
 * (-Dstub.port=N for another port, with the same port in example/res/values/host.xml),
 * started once per JVM unless something already answers there, and stopped when the JVM exits.
 */
public final class StubServer {

    /**
     * Read once when the class loads; BASE is built from it, so setting stub.port after that has
     * no effect.
     */
    private static final String PORT = System.getProperty("stub.port", "18080");
    public static final String BASE = "http://127.0.0.1:" + PORT;

    /**
     * The spawned node process. It is set at most once per JVM, and stays null when a server was
     * already answering at the first start.
     */
    private static Process process;

    private StubServer() {
    }

    /**
     * Synchronized so two threads cannot both find no process and spawn two servers. A server that
     * already answers returns at once; otherwise start spawns the process if needed and blocks for
     * up to 20 s, polling every 100 ms.
     */
    public static synchronized void start() {
        if (answers()) {
            return;
        }
        if (process == null) {
            try {
                // The log file below lives under target, so the directory must exist first, or
                // start fails with an IOException.
                new File("target").mkdirs();
                ProcessBuilder builder = new ProcessBuilder("node", "stubs/server/server.js");
                // The script takes its port from the PORT environment variable, which keeps it in
                // step with BASE.
                builder.environment().put("PORT", PORT);
                // The relative script path resolves against the working directory. stderr is
                // merged into the log file, which each spawn overwrites.
                process = builder.directory(new File(System.getProperty("user.dir")))
                        .redirectErrorStream(true)
                        .redirectOutput(new File("target/stub-server.log"))
                        .start();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot start node stubs/server/server.js", e);
            }
            // Copied into a local so the shutdown hook destroys exactly this process, whatever the
            // field holds later.
            Process started = process;
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        }
        // Also reached when an earlier call already spawned the process. If that process has died,
        // the liveness check ends the wait early.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!answers()) {
            // Either a dead process or a passed deadline ends the wait, and the server's output in
            // the log shows the cause.
            if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("Stub server did not start (see target/stub-server.log)");
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing, so callers further up still see the
                // interruption.
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }

    /** Restores the server's initial data (polls, votes, users, push registrations). */
    public static void reset() {
        start();
        post("/admin/reset", "{}");
    }

    /** Sets the host's station group and keeps the group's stations, as the start-up does. */
    public static void saveStations(String group) {
        LibCore.getCore().setStationGroup(group);
        // Fetches up to 100 entries from offset 0 and stores them. blockingGet waits for the
        // response, so this call blocks on the server.
        RealmManager.realmManager().saveUsers(ApiManager.getUsers(null, 0, 100, null, false).blockingGet().body().getData());
    }

    /** POSTs a JSON body to the server (e.g. an /admin/ call) and returns the response body. */
    public static String post(String path, String json) {
        return request("POST", path, json);
    }

    public static String get(String path) {
        return request("GET", path, null);
    }

    /**
     * Shared by post and get. A non-null json makes the request carry it as a UTF-8 JSON body, and
     * null sends no body. A status below 400 returns the body as text; otherwise the method throws
     * with the method, path, status and body in the message.
     */
    private static String request(String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(2000);
            c.setReadTimeout(10_000);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            // Error statuses give their body only through getErrorStream, which can be null. The
            // body then reads as an empty string.
            try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (code >= 400) {
                    throw new IllegalStateException(method + " " + path + " answered " + code + ": " + body);
                }
                return body;
            }
        } catch (IOException e) {
            throw new IllegalStateException(method + " " + path + " failed", e);
        }
    }

    /**
     * Liveness probe: true only when the ping page answers 200 within the short timeouts. Any
     * connection or read failure counts as not answering.
     */
    private static boolean answers() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + "/pages/ping").openConnection();
            c.setConnectTimeout(500);
            c.setReadTimeout(2000);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }
}
