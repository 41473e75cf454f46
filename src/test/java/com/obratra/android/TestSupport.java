package com.obratra.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.play.core.appupdate.AppUpdateManager;

import com.obratra.android.activity.ObraTraActivity;
import com.obratra.android.fragment.LoginFragment;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;
import api.ApiClient;
import api.UserDataStore;
import utils.ListenerHolder;
import utils.PreferenceStore;
import utils.Session;

/** What the screen tests share: the server stand-in, a host screen, and waiting for answers. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the server stand-in on a free port and points the app at it. */
    public static AccountServer startServer(Context context) throws IOException {
        AccountServer server = AccountServer.start(0);
        PreferenceStore.putString(context, ApiClient.PREFERENCE_SERVER_URL, server.getUrl());
        return server;
    }

    /** Around each test: the app's static state cleared and the server stand-in running. */
    public static final class ServerRule extends ExternalResource {
        public AccountServer server;

        @Override
        protected void before() throws IOException {
            resetApp();
            server = startServer(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Clears what the app keeps in static fields between screens. */
    public static void resetApp() {
        Session.username = "";
        Session.pin = "";
        Session.loginToken = "";
        Session.loginResponse = null;
        ListenerHolder.loginListener = null;
        ObraTraActivity.clearCurrentFragment();
        ObraTraActivity.fragmentChangeCallback = null;
        AppUpdateManager.updateAvailability = 1;
        UserDataStore.clear(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, as answers arrive from the server. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper for a second, time for the server's answer to a call that shows nothing. */
    public static void letAnswersArrive() {
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Logs in through the login screen, as the member would. */
    public static void logIn(String username, String pin) {
        ObraTraActivity activity = host(LoginFragment.newInstance(null, null, username));
        ((EditText) activity.findViewById(R.id.login_pin)).setText(pin);
        activity.findViewById(R.id.login_button).performClick();
        waitUntil(Session::isLoggedIn);
    }

    /** An ObraTraActivity whose one container shows the fragment. */
    public static ObraTraActivity host(Fragment fragment) {
        ObraTraActivity activity = Robolectric.buildActivity(ObraTraActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container);
        activity.setContentView(container);
        activity.getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        return activity;
    }
}
