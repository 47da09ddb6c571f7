/*
 * Drives the app's screens one after another under Robolectric. main runs the single test through
 * JUnitCore and exits 1 on any failure. start resolves the launcher activity and builds it, then
 * advances the main looper until the app starts another activity or the wait runs out; the next
 * screen is built from that intent. show draws each screen's decor view to a PNG and prints the
 * texts of its visible TextViews, which collectTexts gathers depth-first.
 */
package com.obtenex.suspension_trainer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenex.server.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start as a person sees it, under Robolectric as the host: starts the backend
 * stand-in, launches the manifest's launcher activity, runs the main looper and starts every
 * activity the app asks for, saving a PNG of each screen under target/screens/ and printing its
 * visible texts. Run by README's start command; it is not a test.
 */
@RunWith(HostTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    public static void main(String[] args) {
        // The class's @RunWith makes JUnitCore use HostTestRunner here too.
        Result result = JUnitCore.runClasses(StartExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        BackendServer.shared();
        File screens = new File("target/screens");
        screens.mkdirs();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that answers the launcher intent; get(0) throws when the
        // manifest declares none.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // The loop below reads the activity class from this explicit component.
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);

        Intent next = launch;
        // At most 10 screens; the loop ends early once a screen starts no other within its wait.
        for (int screen = 1; next != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            next = null;
            // Lets the backend calls and the intro animation run their course, as on a device.
            for (int tick = 0; tick < 40 && next == null; tick++) {
                // Each tick sleeps 100 ms of real time for background threads and moves the looper
                // clock 500 ms, so 40 ticks give up to 4 s real and 20 s looper time.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // Saved after the wait, so the image shows the screen as it was when it started the
            // next one; the third screen, of class X, is written as 3-X.png.
            show(activity, new File(screens, screen + "-" + type.getSimpleName() + ".png"));
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; at xhdpi, 2 px per dp, 360 dp of
        // width is 720 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println(activity.getClass().getSimpleName() + " (" + png + "): " + texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, which skips a whole
        // hidden subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
