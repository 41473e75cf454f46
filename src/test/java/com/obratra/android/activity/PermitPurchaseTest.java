/*
 * Exercises buying a permit in two activities under Robolectric, with the rule's server answering
 * requests. The summary tests build PermitSummaryActivity for a type code, wait for its list to be
 * filled, and check the rows and the intent that a tapped row starts. The portal tests build
 * ObraTraWebActivity with three intent extras and drive its WebView through shadows. The
 * PostRecordingWebView shadow, registered through @Config, captures what the page posts so the
 * session body can be read back. Static state in Session, ListenerHolder and PreferenceStore is
 * set before each activity is built.
 */
package com.obratra.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obratra.android.R;
import com.obratra.android.RecordingListener;
import com.obratra.android.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import api.ApiClient;
import utils.ListenerHolder;
import utils.PreferenceStore;
import utils.Session;

/** Buying a permit: the permit summary and the web portal, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PermitPurchaseTest.PostRecordingWebView.class)
public class PermitPurchaseTest {
    /**
     * The rule gives every test its own server; some tests stop it or point the app elsewhere
     * through preferences.
     */
    @Rule
    public final TestSupport.ServerRule app = new TestSupport.ServerRule();
    /**
     * Collects callback names in call order, so a rejected session shows up as a "logout" entry.
     */
    private final RecordingListener listener = new RecordingListener();

    /** Records what the page posts, which the framework's shadow leaves out. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Stays null when the page never posts, which is how the domain test detects a refused
         * post; only the latest call's values are kept.
         */
        String postedUrl = null;
        byte[] postedData = null;

        /**
         * Replaces postUrl for every WebView in these tests, so the post is only recorded and
         * nothing is loaded.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    @Before
    public void setUp() {
        // ListenerHolder is static, so the recorder is installed again before every test; the
        // summary activity reports a rejected session through it.
        ListenerHolder.loginListener = listener;
    }

    /**
     * setup() runs the activity through create, start and resume, so its request is already under
     * way when this returns.
     */
    private static PermitSummaryActivity summaryOf(String typeCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermitSummaryActivity.class).putExtra("TYPE_CODE", typeCode);
        return Robolectric.buildActivity(PermitSummaryActivity.class, intent).setup().get();
    }

    @Test
    public void theSummaryListsTheTypesAuthoritiesByNameAndOpensTheirPortal() {
        TestSupport.logIn("alice", "1234");
        PermitSummaryActivity activity = summaryOf("VIS");

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter is attached only once the server's answer arrives asynchronously, so the
        // test polls before reading rows.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Avonmouth Borough", ((TextView) list.getItemView(0).findViewById(R.id.authority_name)).getText().toString());
        assertEquals("Westbridge Council", ((TextView) list.getItemView(1).findViewById(R.id.authority_name)).getText().toString());
        // The first child of each row's permit container holds one permit type's line with its
        // counts to use and to buy.
        TextView avonmouthPermits = (TextView) ((ViewGroup) list.getItemView(0).findViewById(R.id.authority_permits)).getChildAt(0);
        assertEquals("Visitor day: 3 days left to use, 20 to buy", avonmouthPermits.getText().toString());
        assertEquals("About this permit: Visitor permits for Avonmouth residents", ((TextView) activity.findViewById(R.id.descriptionText)).getText().toString());
        assertEquals("Choose an authority to buy its permits.", ((TextView) activity.findViewById(R.id.messageText)).getText().toString());

        // Tapping the second row starts the portal with the portal URL, authority code and type
        // code as extras; getNextStartedActivity also removes the intent from the queue.
        list.getItemView(1).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(ObraTraWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://permits.obratra.com/westbridge", web.getStringExtra("obratra.intent.extra.PORTAL_URL"));
        assertEquals("WST", web.getStringExtra("obratra.intent.extra.AUTHORITY_CODE"));
        assertEquals("VIS", web.getStringExtra("obratra.intent.extra.TYPE_CODE"));
    }

    @Test
    public void aBadSessionLogsOutAndAFailureShowsItsText() throws Exception {
        // A token the server does not accept makes the activity call the login listener, whose
        // first recorded call must be "logout".
        Session.loginToken = "ended";
        summaryOf("VIS");
        TestSupport.waitUntil(() -> !listener.calls.isEmpty());
        assertEquals("logout", listener.calls.get(0));

        // Binding to port 0 lets the system choose a free loopback port. This server replies with
        // HTTP 200 and a FAILED result, so the failure comes only from the body and its
        // resultDescription is expected as a toast.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "{\"result\":\"FAILED\",\"resultDescription\":\"Permits are unavailable.\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        // The port is read after start() and stored with a trailing slash as the server base URL,
        // which the next activity's request then uses.
        PreferenceStore.putString(RuntimeEnvironment.getApplication(), ApiClient.PREFERENCE_SERVER_URL, "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        summaryOf("VIS");
        TestSupport.waitUntil(() -> "Permits are unavailable.".equals(ShadowToast.getTextOfLatestToast()));
        // stop(0) shuts the server down without waiting for open exchanges.
        failing.stop(0);
    }

    /**
     * Builds the portal activity for one fixed authority and type code; only the URL varies
     * between tests.
     */
    private static ObraTraWebActivity portal(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObraTraWebActivity.class)
                .putExtra("obratra.intent.extra.PORTAL_URL", url)
                .putExtra("obratra.intent.extra.AUTHORITY_CODE", "AVN")
                .putExtra("obratra.intent.extra.TYPE_CODE", "VIS");
        return Robolectric.buildActivity(ObraTraWebActivity.class, intent).setup().get();
    }

    private static WebView webViewOf(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    @Test
    public void thePortalIsPostedTheSessionOnlyOnTheAppsOwnDomain() {
        // A token with a space and a plus checks form encoding: the space becomes "+" and the plus
        // becomes "%2B", giving "a+b%2Bc".
        Session.loginToken = "a b+c";

        PostRecordingWebView page = Shadow.extract(webViewOf(portal("https://permits.obratra.com/avonmouth")));

        assertEquals("https://permits.obratra.com/avonmouth", page.postedUrl);
        // The body carries the token, authority code, a fixed action value and the type code, in
        // that order.
        assertEquals("L=a+b%2Bc&A=AVN&P=PURCHASEACTIVATABLE&T=VIS", new String(page.postedData, StandardCharsets.UTF_8));
        // A plain http URL and a host that only begins with the app's domain name both get no
        // post, so postedUrl stays null.
        assertNull(((PostRecordingWebView) Shadow.extract(webViewOf(portal("http://permits.obratra.com/avonmouth")))).postedUrl);
        assertNull(((PostRecordingWebView) Shadow.extract(webViewOf(portal("https://obratra.com.example.org/")))).postedUrl);
    }

    /**
     * A main-frame GET with a user gesture and no headers; only the URL differs between the calls
     * below.
     */
    private static WebResourceRequest requestFor(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void aLinkOutsideTheSiteAsksBeforeOpeningOutside() {
        ObraTraWebActivity activity = portal("https://permits.obratra.com/avonmouth");
        WebView webView = webViewOf(activity);

        // A link on the same site returns false, so the WebView loads it itself, and no dialog is
        // shown.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, requestFor("https://permits.obratra.com/avonmouth/pay")));
        assertEquals("https://permits.obratra.com/avonmouth/pay", shadowOf(webView).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A host that only begins with the site's name counts as outside, so loading is taken over
        // and the user is asked.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, requestFor("https://permits.obratra.com.example.org/pay")));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, requestFor("https://example.org/help")));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Open this link outside the app?", shadowOf(ask).getTitle().toString());
        // Nothing is started until the user confirms in the dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The browser intent may be started after the click returns, so the test polls for it.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/help", view.getDataString());
    }

    @Test
    public void backGoesBackInThePageHistoryFirst() {
        ObraTraWebActivity activity = portal("https://permits.obratra.com/avonmouth");
        ShadowWebView page = shadowOf(webViewOf(activity));
        // The shadow's canGoBack flag decides which branch onBackPressed takes.
        page.setCanGoBack(true);

        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        // With page history available, back steps the page back once and the activity stays open.
        assertFalse(activity.isFinishing());

        page.setCanGoBack(false);
        activity.onBackPressed();
        // Without history, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDownloadShowsTheDisabledDialog() {
        ObraTraWebActivity activity = portal("https://permits.obratra.com/avonmouth");

        // Starting any download only shows a dialog; just its title is checked.
        shadowOf(webViewOf(activity)).getDownloadListener().onDownloadStart("https://permits.obratra.com/a.pdf", "", "", "application/pdf", 10);

        assertEquals("Downloads are off", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void theFileChooserHandsBackThePickedFileOrNothing() {
        ObraTraWebActivity activity = portal("https://permits.obratra.com/avonmouth");
        WebView webView = webViewOf(activity);
        // A one-element array lets the lambda store what the page is handed.
        Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> received[0] = uris;

        // The file chooser parameters are null; the activity starts a pick intent for a result.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // receiveResult routes the chosen file back to the activity with the pick's request code,
        // and the activity passes it on as a one-element array.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/permit.pdf")));
        assertArrayEquals(new Uri[] {Uri.parse("content://files/permit.pdf")}, received[0]);

        // The slot is pre-filled with an empty array, so a null afterwards proves the callback was
        // called with null on cancel.
        received[0] = new Uri[0];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(received[0]);
    }
}
