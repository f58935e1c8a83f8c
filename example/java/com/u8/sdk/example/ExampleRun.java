package com.u8.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.v2.ShowingDialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import stub.Server;

/**
 * Starts the example game under Robolectric with the platform stand-in, presses what -Dbuttons
 * names (comma-separated) in order, saves a PNG of the screen after each press into target/, and
 * prints what the host received. A name that is not a game button is clicked in the dialog on
 * top by its view id; "id=text" types the text into that field.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        Server.start();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        settle();
        screenshot(activity, new File("target/example-0-start.png"));
        String[] names = System.getProperty("buttons", "").split(",");
        for (int i = 0; i < names.length; i++) {
            String name = names[i].trim();
            if (name.isEmpty()) {
                continue;
            }
            press(activity, name);
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            settle();
            File file = new File("target/example-" + (i + 1) + "-" + name.replaceAll("[^A-Za-z0-9_]", "_") + ".png");
            screenshot(activity, file);
            System.out.println("pressed " + name + " -> " + file);
        }
        System.out.println("the host received:");
        for (String line : activity.received) {
            System.out.println("  " + line);
        }
    }

    /** Runs the main looper until it and the network tasks are idle. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        for (int i = 0; i < 1000 && quiet < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(10);
        }
    }

    /** The SDK dialog on top, else the last dialog shown if it still shows. */
    public static Dialog topDialog() {
        Dialog top = ShowingDialogs.getInstance().getTopDialog();
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != null && latest.isShowing() && (top == null || !ShowingDialogs.getInstance().containsDialog(latest.getClass().getSimpleName()))) {
            return latest;
        }
        return top;
    }

    public static void press(GameActivity activity, String name) {
        View button = activity.getWindow().getDecorView().findViewWithTag(name);
        if (button != null) {
            button.performClick();
            return;
        }
        String[] parts = name.split("=", 2);
        Dialog dialog = topDialog();
        View view = dialog == null ? null : dialog.findViewById(ResourceUtil.getId(activity, parts[0]));
        if (view == null) {
            view = activity.getWindow().getDecorView().findViewById(ResourceUtil.getId(activity, parts[0]));
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing named " + parts[0] + " on screen");
        }
        if (parts.length == 2) {
            ((EditText) view).setText(parts[1]);
        } else {
            view.performClick();
        }
    }

    /** The game's screen with the dialog on top drawn over its middle. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = topDialog();
        if (dialog != null && dialog.getWindow() != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawARGB(96, 0, 0, 0);
            canvas.save();
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
