package com.parse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.calvaza.epathmap.EpathMapSDK;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * The local Parse Server named in server/settings.properties, for tests: starts the SDK against it
 * in each test's application, seeds rows through its REST API and idles the main looper until
 * Parse's callbacks have run. It lives in com.parse to reset Parse between tests.
 */
public final class ParseTestServer {

    private static final Properties SETTINGS = new Properties();

    static {
        try (InputStream in = new FileInputStream(System.getProperty("parse.settings"))) {
            SETTINGS.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void startSdk(EpathMapSDK.ShareCallback shareCallback, EpathMapSDK.ShareListener shareListener) {
        try {
            Parse.destroy();
        } catch (NullPointerException e) {
            // a previous test's Parse is half torn down; the resets below finish the job
        }
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
        ParseRequest.setDefaultInitialRetryDelay(50);
        EpathMapSDK.init(RuntimeEnvironment.getApplication(), SETTINGS.getProperty("appId"),
                SETTINGS.getProperty("serverURL"), "test-token", shareCallback, shareListener);
    }

    /**
     * Creates a row with the master key and returns its objectId; fields is a JSON object.
     */
    public static String seed(String className, String fields) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    SETTINGS.getProperty("serverURL") + "/classes/" + className).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("X-Parse-Application-Id", SETTINGS.getProperty("appId"));
            connection.setRequestProperty("X-Parse-Master-Key", SETTINGS.getProperty("masterKey"));
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(fields.getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(scanner.next()).getString("objectId");
            }
        } catch (Exception e) {
            throw new IllegalStateException("seeding " + className + " " + fields, e);
        }
    }

    /**
     * A new MappingProject whose genre relation holds the given POIGenre ids, so tests don't see
     * each other's rows.
     */
    public static String newProject(String... genreIds) {
        StringBuilder genres = new StringBuilder();
        for (String id : genreIds) {
            genres.append(genres.length() == 0 ? "" : ",").append(pointer("POIGenre", id));
        }
        return seed("MappingProject", genreIds.length == 0 ? "{}"
                : "{\"genre\":{\"__op\":\"AddRelation\",\"objects\":[" + genres + "]}}");
    }

    public static String pointer(String className, String objectId) {
        return "{\"__type\":\"Pointer\",\"className\":\"" + className + "\",\"objectId\":\"" + objectId + "\"}";
    }

    public static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the Parse Server");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
