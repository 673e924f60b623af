package com.valdario.memorylane.pinkbutterfly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Album files, the premium flag, the next started screen, and the GIF host served from stubs/. */
final class TestSupport {

    static final File HOST_FILES = new File("stubs/BUTTERFLY_LWP/butterfly_gifs");
    /** The paths that the GIF host was asked for. */
    static final List<String> hostRequests = new CopyOnWriteArrayList<>();
    /** While set, the GIF host answers every request with a server error. */
    static volatile boolean hostDown;

    static File album(String kind) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Butterfly LWP/" + kind);
    }

    static File putGif(String name) throws Exception {
        File file = new File(album("Gif"), name);
        file.getParentFile().mkdirs();
        Files.copy(new File(HOST_FILES, name).toPath(), file.toPath());
        return file;
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Nothing in the app sets the flag; only a test does. */
    static void setPremium() {
        app().getSharedPreferences("PersistentUser", Context.MODE_PRIVATE).edit()
                .putBoolean("premium", true).commit();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent of the next screen started, which must be this one. */
    static Intent assertStarted(Class<?> screen) {
        Intent intent = nextStarted();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /** Starts the screen that the previous screen asked for, as the system would. */
    static <T extends Activity> T follow(Class<T> screen) {
        return Robolectric.buildActivity(screen, assertStarted(screen)).setup().get();
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The GIF host stand-in: the files under stubs/, on 127.0.0.1 port 80 (see stubs/hosts). */
    static HttpServer startGifHost() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hostRequests.add(path);
            File file = new File(HOST_FILES, new File(path).getName());
            if (hostDown) {
                exchange.sendResponseHeaders(503, -1);
            } else if (!path.startsWith("/BUTTERFLY_LWP/butterfly_gifs/") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
