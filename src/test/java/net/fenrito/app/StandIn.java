package net.fenrito.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What the tests share: the stand-in server the app is pointed at, its control calls, and waiting on the main looper. */
public final class StandIn {

    private StandIn() {
    }

    /** Starts a stand-in server and points the app at it (the setting fenrito.server). */
    public static StandInServer start() throws IOException {
        StandInServer server = StandInServer.start();
        System.setProperty("fenrito.server", server.baseUrl());
        return server;
    }

    /** A control call (or any form POST) to the server; names and values alternate. Returns the envelope. */
    public static JsonObject post(StandInServer server, String path, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner answer = new Scanner(c.getInputStream(), "UTF-8")) {
            return JsonParser.parseString(answer.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Registers a certified driver and returns its id. */
    public static int driver(StandInServer server, String phone, String password) throws IOException {
        return post(server, "/stub/driver", "phone", phone, "password", password).getAsJsonObject("data").get("id").getAsInt();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background calls answer on it), for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }
}
