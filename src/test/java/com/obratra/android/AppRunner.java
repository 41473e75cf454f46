/*
 * Runs the app once from a cleared state and reports what a chosen screen shows. run() builds a
 * visible HomeActivity with the server already running, then applies the optional login and drawer
 * steps read from system properties. Each step is followed by settle(), so server answers and
 * screen updates land before the next step. The screen is then read twice from the same decor
 * view: print() walks its visible text depth first, and the native graphics mode lets draw() fill
 * a real bitmap.
 */
package com.obratra.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.obratra.android.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import accountserver.AccountServer;

/**
 * Starts the app under Robolectric with the account server stand-in running (see the README):
 * launches HomeActivity, optionally logs in (-Dlogin=user:pin) and picks a drawer item
 * (-Ditem=nav_view_permits), prints the text on the screen and saves it as a PNG under target/.
 * Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppRunner {

    @Test
    public void run() throws Exception {
        TestSupport.resetApp();
        AccountServer server = TestSupport.startServer(org.robolectric.RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();

        // The login value splits on its colon: alice:1234 gives username alice and PIN 1234, and a
        // value without a colon throws at the PIN index.
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) {
            // The login form is reached through the options menu, and settle() must run before its
            // fields are looked up.
            shadowOf(home).clickMenuItem(R.id.menu_login);
            settle();
            ((EditText) home.findViewById(R.id.login_username)).setText(login.split(":")[0]);
            ((EditText) home.findViewById(R.id.login_pin)).setText(login.split(":")[1]);
            home.findViewById(R.id.login_button).performClick();
        }
        settle();
        String item = System.getProperty("item", "");
        if (!item.isEmpty()) {
            // getIdentifier turns the property's name into a resource id; an unknown name yields
            // 0, which matches no drawer item.
            int id = home.getResources().getIdentifier(item, "id", home.getPackageName());
            NavigationView navigation = home.findViewById(R.id.navigation_view);
            navigation.getMenu().performIdentifierAction(id, 0);
        }
        settle();

        View screen = home.getWindow().getDecorView();
        System.out.println("---- the screen shows ----");
        print(screen);
        // The qualifiers fix the window at 360 by 640 dp at mdpi, one pixel per dp, so the PNG is
        // 360 by 640 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screens.dir", "target/screens"), "home.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- saved " + file + " ----");
        server.stop();
    }

    /** Lets the server's answers arrive and the screen update. */
    private static void settle() throws InterruptedException {
        // 100 rounds of idling plus a 10 ms sleep give server answers at least a second to reach
        // the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped with its whole subtree; buttons and edit
        // fields print too, being TextViews.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
