/*
 * Resolves the app's one launcher activity from its manifest and starts it the way the launcher
 * would, with the stub server already set as the app's address. It then runs the main looper until
 * the splash's loading view is gone or the activity finishes, draws the whole window into a PNG
 * and prints the text of every shown TextView.
 */
package com.shiny.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (mvn -q test -Plaunch; not part of the suite): the server stand-in, then the
 * manifest's Application and launcher activity as the host starts them; once the splash settles,
 * target/launch.png and the visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Must run before the activity is built, because it sets the server system property that
        // ProtocolUrls reads for the base address.
        TestEnv.server();
        Application app = RuntimeEnvironment.getApplication();
        // Installed with its permissions granted (adb install -g).
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // setPackage limits the query to this app, so launcher activities of other installed
        // packages are not counted.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        // The next lines take entry 0, so a manifest with no launcher activity or with several
        // stops the run here.
        assertEquals("one launcher activity", 1, found.size());
        String name = found.get(0).activityInfo.name;
        // asSubclass fails with ClassCastException if the manifest names a non-Activity class;
        // setClassName makes the intent explicit; setup() runs the activity through create, start,
        // resume and visible.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent.setClassName(app, name)).setup().get();
        View loading = activity.findViewById(R.id.g);
        // A finishing activity also ends the wait, so a splash that closes itself without hiding
        // the view doesn't fail after the 10 s limit in await.
        TestEnv.await(() -> loading.getVisibility() == View.GONE || activity.isFinishing());

        View root = activity.getWindow().getDecorView();
        // Uses the size the decor view got during setup(); a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; if target does not exist, FileOutputStream throws
        // FileNotFoundException.
        File png = new File("target", "launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("LAUNCHED " + app.getClass().getName() + " -> " + name);
        System.out.println("SCREENSHOT " + png.getAbsolutePath());
        print(root);
    }

    /**
     * Depth-first and in child order, so texts print top to bottom as laid out in the tree;
     * isShown also requires every ancestor to be visible.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("TEXT " + ((TextView) view).getText());
        }
        // The instanceof check sits in the loop condition, so a leaf view runs zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
