/*
 * Shows the web portal inside a WebView. It reads a portal URL, an authority code and a type code
 * from intent extras. If the URL is https on the portal domain, it configures the view and POSTs a
 * form carrying the URL-encoded login token. Links on that domain stay in the view, while others
 * go through a confirm dialog and open outside the app. File chooser requests from pages go
 * through an activity result launcher and get at most one URI; downloads only show a notice. Back
 * steps through web history before finishing, and the toolbar back and forward items follow that
 * history after each page load. Static helpers let the anonymous clients reach private members.
 */
package com.obratra.android.activity;

import databinding.MiPermitWebBinding;

import utils.ActivityHelper;
import utils.Session;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.obratra.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Activity used to show the ObraTra web portal.
 */
public final class ObraTraWebActivity extends ObraTraActivity
{
    /**
     * Shared instance of the nested class, which holds nothing beyond its constructors.
     */
    public static final Companion Companion = new Companion(null);

    private static final String className = ObraTraWebActivity.class.getSimpleName();

    /**
     * Assigned in onCreate; every method that touches the web view relies on that having run.
     */
    private MiPermitWebBinding binding;

    /**
     * Pending answer for a page's file chooser; each path answers it once and then clears it.
     */
    private ValueCallback filePathCallback;

    /**
     * Registered while the activity is being constructed, as the result API requires registration
     * before the activity starts.
     */
    private final ActivityResultLauncher fileChooserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleFileChooserResult(this, result));

    public static final void cancelFileChooserFor(ObraTraWebActivity activity)
    {
        activity.cancelFileChooser();
    }

    public static final ActivityResultLauncher getFileChooserLauncher(ObraTraWebActivity activity)
    {
        return activity.fileChooserLauncher;
    }

    public static final boolean tryGoBack(ObraTraWebActivity activity)
    {
        return activity.goBack();
    }

    public static final boolean isObraTraUrlFor(ObraTraWebActivity activity, String urlString)
    {
        return activity.isObraTraUrl(urlString);
    }

    public static final void loadUrlInView(ObraTraWebActivity activity, WebView view, String url)
    {
        activity.loadUrl(view, url);
    }

    public static final void setFilePathCallback(ObraTraWebActivity activity, ValueCallback callback)
    {
        activity.filePathCallback = callback;
    }

    public static final void openExternalUri(ObraTraWebActivity activity, Uri url)
    {
        activity.showOpenLinkDialog(url);
    }

    public static final void onPageLoaded(ObraTraWebActivity activity)
    {
        activity.updateNavigationMenuState();
    }

    /**
     * Answering with null tells the WebView the chooser was cancelled; clearing afterwards stops a
     * second answer.
     */
    private final void cancelFileChooser()
    {
        ValueCallback callback = filePathCallback;
        if (callback != null) callback.onReceiveValue(null);
        filePathCallback = null;
    }

    /**
     * A non-OK result or a missing data URI cancels. Otherwise only data.getData() is read, so the
     * page receives a one-element array.
     */
    private static final void handleFileChooserResult(ObraTraWebActivity activity, ActivityResult result)
    {
        Uri[] uris;
        Intrinsics.checkNotNullParameter(activity, "activity");

        if (result.getResultCode() != Activity.RESULT_OK)
        {
            activity.cancelFileChooser();
            return;
        }

        Uri uri = null;
        Intent data = result.getData();
        if (data != null) uri = data.getData();

        if (uri == null)
        {
            activity.cancelFileChooser();
            return;
        }

        uris = new Uri[] {uri};
        ValueCallback callback = activity.filePathCallback;
        if (callback != null) callback.onReceiveValue(uris);
        activity.filePathCallback = null;
    }

    /**
     * Encodes Session.loginToken as a UTF-8 form value; UTF-8 is present on every Java platform,
     * and the empty-string fallback would send a blank L field.
     */
    private final String encodeQueryParam()
    {
        try
        {
            String encoded = URLEncoder.encode(Session.loginToken, StandardCharsets.UTF_8.toString());
            Intrinsics.checkNotNullExpressionValue(encoded, "encode(...)");
            return encoded;
        }
        catch (UnsupportedEncodingException ignored)
        {
            return "";
        }
    }

    /**
     * Returns true only when a history step was taken, so callers can fall back to finishing.
     */
    private final boolean goBack()
    {
        if (binding.webView.canGoBack())
        {
            binding.webView.goBack();
            return true;
        }
        return false;
    }

    private final boolean goForward()
    {
        if (binding.webView.canGoForward())
        {
            binding.webView.goForward();
            return true;
        }
        return false;
    }

    private final boolean isObraTraUrl(String urlString)
    {
        // The pattern must match the whole string: https, any subdomains, the portal domain, an
        // optional port, then the end or a path, query or fragment. A host that merely begins with
        // the domain and continues with more letters does not match.
        return new kotlin.text.Regex("^https://(?:[^/?#@]*\\.)?obratra\\.com(?::\\d+)?(?:[/?#].*)?").matches(urlString);
    }

    /**
     * Parses the URL and compares the lower-cased host against the exact domain or any subdomain;
     * it gates only the initial portal URL.
     */
    private final boolean isPortalUrl(String urlString)
    {
        Uri uri = Uri.parse(urlString);
        String host = uri.getHost();
        if (!"https".equalsIgnoreCase(uri.getScheme()) || host == null) return false;
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("obratra.com") || host.endsWith(".obratra.com");
    }

    private final void openInExternalApp(Uri url)
    {
        startActivity(new Intent(Intent.ACTION_VIEW, url));
    }

    private final void loadUrl(WebView view, String url)
    {
        if (view != null)
        {
            view.loadUrl(url);
        }
    }

    private final void configureWebView(String portalUrl, String authorityCode, String typeCode)
    {
        // With an empty or non-portal URL nothing is configured or loaded and the page stays
        // blank, though the back handler is still registered.
        if (portalUrl.length() == 0 || !isPortalUrl(portalUrl)) return;

        binding.webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36");

        binding.webView.getSettings().setJavaScriptEnabled(true);

        binding.webView.getSettings().setAllowFileAccess(true);

        binding.webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                ObraTraWebActivity.onPageLoaded(ObraTraWebActivity.this);
            }

            // Portal-domain links go to loadUrl and return false, so the WebView carries on with
            // them. Any other link is blocked by returning true, and the user is asked before it
            // opens elsewhere.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                if (request == null) { return false; }

                android.net.Uri url = request.getUrl();

                if (ObraTraWebActivity.isObraTraUrlFor(ObraTraWebActivity.this, url.toString()))
                {
                    ObraTraWebActivity.loadUrlInView(ObraTraWebActivity.this, view, url.toString());
                    return false;
                }

                ObraTraWebActivity.openExternalUri(ObraTraWebActivity.this, url);

                return true;
            }
        });

        binding.webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
            {
                // Any earlier pending callback is answered as cancelled before the new one is
                // stored, so no page request is left waiting.
                ObraTraWebActivity.cancelFileChooserFor(ObraTraWebActivity.this);
                ObraTraWebActivity.setFilePathCallback(ObraTraWebActivity.this, filePathCallback);
                // Asks for any openable file of any type.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("*/*");
                Intrinsics.checkNotNullExpressionValue(intent, "setType(...)");
                ObraTraWebActivity.getFileChooserLauncher(ObraTraWebActivity.this).launch(intent);
                // Returning true tells the WebView the app will answer the callback later.
                return true;
            }
        });
        // Downloads are never fetched; only the disabled notice is shown.
        binding.webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
        {
            ObraTraWebActivity.this.showDownloadDialog();
        });

        // The token is encoded, the authority and type codes are inserted as they came in the
        // intent, and P is a fixed value.
        String formBody = "L=" + encodeQueryParam() + "&A=" + authorityCode + "&P=PURCHASEACTIVATABLE&T=" + typeCode;

        postPurchaseForm(portalUrl, formBody);
    }

    private final void postPurchaseForm(String url, String body)
    {
        WebView webView = binding.webView;
        // postUrl sends the body as a POST, so it is converted to UTF-8 bytes first.
        byte[] bytes = body.getBytes(kotlin.text.Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        webView.postUrl(url, bytes);
    }

    private final void registerBackHandler()
    {
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        // Enabled from the start and bound to this activity's lifecycle; web history is used
        // first, and the activity finishes when there is none.
        dispatcher.addCallback(this, new OnBackPressedCallback(true)
        {
            @Override
            public void handleOnBackPressed()
            {
                if (ObraTraWebActivity.tryGoBack(ObraTraWebActivity.this)) { return; }

                ObraTraWebActivity.this.finish();
            }
        });
    }

    private final void showDownloadDialog()
    {
        new AlertDialog.Builder(this).setTitle(R.string.error_title_download_disabled).setMessage(R.string.error_body_download_disabled).setPositiveButton(R.string.error_button_ok, null).show();
    }

    private final void showOpenLinkDialog(Uri url)
    {
        // Continue hands the URI to an external activity, and Cancel only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.web_title_open_external_link).setPositiveButton(R.string.button_label_continue, (dialog, which) ->
        {
            ObraTraWebActivity.openLinkInBrowser(ObraTraWebActivity.this, url, dialog, which);
        }).setNegativeButton(R.string.action_cancel, null).show();
    }

    private static final void openLinkInBrowser(ObraTraWebActivity activity, Uri url, DialogInterface dialogInterface, int which)
    {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(url, "url");

        activity.openInExternalApp(url);
    }

    /**
     * updates the menu to reflect navigation states
     */
    private final void updateNavigationMenuState()
    {
        // Runs after every finished page, so the items match the WebView's current history.
        Menu menu = binding.appBar.toolbar.getMenu();
        ActivityHelper.setMenuItemEnabled(this, menu, R.id.menu_back, binding.webView.canGoBack());

        ActivityHelper.setMenuItemEnabled(this, menu, R.id.menu_forward, binding.webView.canGoForward());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = MiPermitWebBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        // This screen shows no fragment, so the shared current fragment is cleared.
        ObraTraActivity.clearCurrentFragment();
        ActivityHelper.applyWindowSettings(this);

        String portalUrl = getIntent().getStringExtra("obratra.intent.extra.PORTAL_URL");

        // Missing extras become empty strings, and an empty URL makes configureWebView return at
        // once.
        if (portalUrl == null) portalUrl = "";
        String authorityCode = getIntent().getStringExtra("obratra.intent.extra.AUTHORITY_CODE");

        if (authorityCode == null) authorityCode = "";
        String typeCode = getIntent().getStringExtra("obratra.intent.extra.TYPE_CODE");

        if (typeCode == null) typeCode = "";

        configureWebView(portalUrl, authorityCode, typeCode);
        registerBackHandler();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        Intrinsics.checkNotNullParameter(menu, "menu");

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_web_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Intrinsics.checkNotNullParameter(item, "item");

        // Home finishes the activity; back and forward report whether a history step was actually
        // taken.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;

            case R.id.menu_back:
                return goBack();

            case R.id.menu_forward:
                return goForward();

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Holder for the Kotlin companion object.
     */
    public static final class Companion
    {
        private Companion()
        {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker)
        {
            this();
        }
    }
}
