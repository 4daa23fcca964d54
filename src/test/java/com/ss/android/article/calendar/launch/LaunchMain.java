package com.ss.android.article.calendar.launch;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.example.server.AppServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Command-line entry: runs {@link AppLaunch} under Robolectric via JUnitCore. */
public final class LaunchMain {
    private LaunchMain() {
    }

    public static void main(String[] args) throws Exception {
        String missing = missingStartClasses();
        if (!missing.isEmpty()) {
            System.out.println("[launch] not started: " + missing
                    + "not in the build yet (waiting in pending/, see README)");
            System.exit(2);
        }
        // The app's server stand-in, on a free port, before the app starts.
        AppServer server = AppServer.startForApp();
        System.out.println("[launch] server=" + server.address());
        Result result = new JUnitCore().run(AppLaunch.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("[launch] ran=" + result.getRunCount() + " failed=" + result.getFailureCount()
                + " time=" + result.getRunTime() + "ms");
        // Robolectric leaves a non-daemon "SDK 35 Main Thread" running: exit explicitly,
        // otherwise the JVM (or exec:java, which joins non-daemon threads) never ends.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The manifest's Application and launcher activity classes that are not on the class path. */
    private static String missingStartClasses() throws Exception {
        Properties config = new Properties();
        try (InputStream in = LaunchMain.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        String manifest = new String(Files.readAllBytes(Paths.get(config.getProperty("android_merged_manifest"))),
                StandardCharsets.UTF_8);
        Matcher pkg = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        pkg.find();
        Matcher app = Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
        Matcher launcher = Pattern.compile("<activity[^>]*android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*"
                + "<action android:name=\"android.intent.action.MAIN\"").matcher(manifest);
        StringBuilder missing = new StringBuilder();
        for (Matcher m : new Matcher[] {app, launcher}) {
            if (!m.find()) {
                continue;
            }
            String name = m.group(1).startsWith(".") ? pkg.group(1) + m.group(1) : m.group(1);
            try {
                Class.forName(name, false, LaunchMain.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                missing.append(name).append(' ');
            }
        }
        return missing.toString();
    }
}
