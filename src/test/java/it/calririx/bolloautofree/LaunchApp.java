/*
 * A test that starts the app from its launcher intent under Robolectric, then keeps running the
 * main looper and follows each activity started with an explicit component until the screen
 * settles or the app closes. It then prints the last activity's view tree, plus any dialog still
 * showing, and draws the decor view into a PNG under target. TestSupport.server() runs first so
 * the app's requests reach the test server.
 */
package it.calririx.bolloautofree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app against the stand-in server (mvn -q test -Dtest=LaunchApp), follows its screens,
 * prints the last one's view tree and writes its picture to target/screen-<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(intent);
        // Both counters measure time since the last activity change and are reset whenever a new
        // activity is started.
        long stableSince = System.nanoTime();
        int stableRounds = 0;
        // At most 60 s of fake clock; ends once one screen has shown for 3 s fake and 1 s real.
        for (int round = 0; round < 600; round++) {
            // Each round moves the fake clock by 100 ms, and the real 10 ms sleep gives work on
            // other threads time to post back to the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // An implicit intent cannot be mapped to a class, so it is printed and skipped
                // while the current activity keeps being watched.
                if (next.getComponent() == null) {
                    System.out.println("Not followed: " + next);
                    continue;
                }
                activity = start(next);
                stableSince = System.nanoTime();
                stableRounds = 0;
            } else if (activity.isFinishing()) {
                System.out.println("The app closed " + activity.getClass().getSimpleName());
                break;
            } else if (++stableRounds >= 30 && System.nanoTime() - stableSince > 1_000_000_000L) {
                break;
            }
        }

        String name = activity.getClass().getSimpleName();
        System.out.println("Showing: " + name);
        View decor = activity.getWindow().getDecorView();
        print(decor, "");
        // The latest dialog may already be dismissed, so only one that is still showing is
        // printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        // A window that was never laid out is measured and laid out at 1080×1920, so createBitmap
        // gets non-zero sizes.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
        }
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        File png = new File("target/screen-" + name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect here.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Starting " + cls.getSimpleName());
        // setup() drives the activity through create, start, resume and becoming visible before it
        // is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids with no resource name, such as ids generated
                // at runtime; the name is then left out.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            // A hidden view's line ends with its state, e.g. "ProgressBar #main_progress GONE".
            line.append(view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " [x]" : " [ ]");
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Newlines are escaped so each view stays on a single output line.
            line.append(" \"").append(String.valueOf(text.getText()).replace("\n", "\\n")).append('"');
            // The hint is printed only when the field is empty, because that is the only time it
            // is visible.
            if (text.getText().length() == 0 && text.getHint() != null) {
                line.append(" hint=\"").append(text.getHint()).append('"');
            }
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of children is indented by two more spaces than its parent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
