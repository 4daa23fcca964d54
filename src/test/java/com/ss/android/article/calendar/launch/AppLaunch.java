package com.ss.android.article.calendar.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.ss.android.article.calendar.ArticleApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * "Start the app" inside Robolectric: resolves the LAUNCHER activity from the manifest and starts
 * it on the app's own Application, then goes on as a first-time user: agrees to the privacy
 * dialog, allows the permissions the splash asks for, and follows each screen it opens. Prints
 * every screen's view tree and writes a PNG of the last one. Not a test (name does not match
 * surefire's includes); run it through {@link LaunchMain}.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new AssertionError("no MAIN/LAUNCHER activity for " + app.getPackageName());
        }
        // As the home screen starts an app's launcher activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        System.out.println("[launch] application=" + app.getClass().getName());
        Activity activity = start(intent);

        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[launch] dialog=" + dialog.getClass().getName());
            dump(dialog.getWindow().getDecorView(), 0);
            View agree = dialog.findViewById(app.getResources().getIdentifier("dialog_confirm", "id", app.getPackageName()));
            if (agree != null) {
                System.out.println("[launch] agree");
                agree.performClick();
                idle();
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            if (next.getComponent() == null) {
                // The system's permission screen: the user allows what is asked.
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                System.out.println("[launch] allow " + Arrays.toString(request.requestedPermissions));
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                idle();
            } else {
                activity = start(next);
            }
            next = shadowOf(activity).getNextStartedActivity();
        }

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "launch.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[launch] screenshot=" + out.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        System.out.println("[launch] activity=" + name + " title=\"" + activity.getTitle() + "\"");
        dump(activity.getWindow().getDecorView(), 0);
        return activity;
    }

    /**
     * Five seconds of the main looper at a phone's pace, so that the app's requests (the server's
     * settings, which decide the tab bar) answer while its screens wait, as they would on a phone.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    private static void dump(View v, int depth) {
        StringBuilder sb = new StringBuilder("[launch] ");
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" @").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                sb.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " gone" : " invisible");
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
