/*
 * Robolectric test that fakes a connected Wi-Fi network and launches ASplash as the launcher
 * would. It advances the main looper two seconds and then builds whichever activity the splash
 * started. Next it prints each visible home tile and the marquee text. Last, it draws the window
 * into a PNG file.
 */
package com.soltevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevel.config.R;
import com.soltevel.launch.ASplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the home screen does, on a connected device: the splash, then the launcher it
 * opens. Prints what the home screen shows and saves it as target/home.png. Run by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected active network makes Utils.isNetwork return true for everything started
        // below.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, ASplash.class);
        Activity splash = Robolectric.buildActivity(ASplash.class, launch).setup().get();
        // Runs the main-looper tasks due within two seconds, so a start the splash posted with a
        // delay has fired before the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Null when the splash started nothing within those two seconds.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The started class is loaded by name, so this works for whichever activity the splash
        // chose; setup takes it through create, start and resume.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();

        System.out.println("Home screen (" + home.getClass().getSimpleName() + "):");
        for (int i = 1; i <= 20; i++) {
            // Tiles are looked up by the names lSet1 to lSet20, and children 1 and 2 of each
            // visible tile are read as its two texts.
            LinearLayout tile = home.findViewById(home.getResources().getIdentifier("lSet" + i, "id", home.getPackageName()));
            if (tile.getVisibility() != View.VISIBLE) continue;
            System.out.println("  " + ((TextView) tile.getChildAt(1)).getText() + " - " + ((TextView) tile.getChildAt(2)).getText());
        }
        System.out.println("Marquee: " + ((TextView) home.findViewById(R.id.tMarqueeText)).getText());

        View root = home.getWindow().getDecorView();
        // Needs the decor view laid out with a non-zero size, which setup provided.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on the class makes draw produce real pixels.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home.png");
    }
}
