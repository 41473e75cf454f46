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
import android.webkit.DownloadListener;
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
import java.util.Objects;

/**
 * Activity used to show the ObraTra web portal.
 */
public final class ObraTraWebActivity extends ObraTraActivity
{
    public static final Companion Companion = new Companion(null);

    private static final String className = ObraTraWebActivity.class.getSimpleName();

    private MiPermitWebBinding binding;

    private ValueCallback filePathCallback;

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

    private final void cancelFileChooser()
    {
        ValueCallback callback = filePathCallback;
        if (callback != null) callback.onReceiveValue(null);
        filePathCallback = null;
    }

    private static final void handleFileChooserResult(ObraTraWebActivity this$0, ActivityResult result)
    {
        Uri[] uris;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        if (result.getResultCode() != Activity.RESULT_OK)
        {
            this$0.cancelFileChooser();
            return;
        }

        Uri uri = null;
        Intent data = result.getData();
        if (data != null) uri = data.getData();

        if (uri == null)
        {
            this$0.cancelFileChooser();
            return;
        }

        uris = new Uri[] {uri};
        ValueCallback callback = this$0.filePathCallback;
        if (callback != null) callback.onReceiveValue(uris);
        this$0.filePathCallback = null;
    }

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

    private final boolean goBack()
    {
        MiPermitWebBinding obraTraWebBinding1 = binding;

        MiPermitWebBinding obraTraWebBinding = null;

        if (obraTraWebBinding1 == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            obraTraWebBinding1 = null;
        }

        if (obraTraWebBinding1.webView.canGoBack())
        {
            MiPermitWebBinding obraTraWebBinding2 = binding;

            if (obraTraWebBinding2 == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
            else
            {
                obraTraWebBinding = obraTraWebBinding2;
            }

            obraTraWebBinding.webView.goBack();
            return true;
        }
        return false;
    }

    private final boolean goForward()
    {
        MiPermitWebBinding obraTraWebBinding1 = binding;

        MiPermitWebBinding obraTraWebBinding = null;

        if (obraTraWebBinding1 == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            obraTraWebBinding1 = null;
        }

        if (obraTraWebBinding1.webView.canGoForward())
        {
            MiPermitWebBinding obraTraWebBinding2 = binding;

            if (obraTraWebBinding2 == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
            else
            {
                obraTraWebBinding = obraTraWebBinding2;
            }

            obraTraWebBinding.webView.goForward();
            return true;
        }
        return false;
    }

    private final boolean isObraTraUrl(String urlString)
    {
        return new kotlin.text.Regex("^https://(?:[^/?#@]*\\.)?obratra\\.com(?::\\d+)?(?:[/?#].*)?").matches(urlString);
    }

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
        if (portalUrl.length() == 0 || !isPortalUrl(portalUrl)) return;

        MiPermitWebBinding obraTraWebBinding = binding;

        if (obraTraWebBinding == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            obraTraWebBinding = null;
        }

        obraTraWebBinding.webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36");
        MiPermitWebBinding obraTraWebBinding2 = binding;

        if (obraTraWebBinding2 == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            obraTraWebBinding2 = null;
        }

        obraTraWebBinding2.webView.getSettings().setJavaScriptEnabled(true);
        MiPermitWebBinding obraTraWebBinding3 = binding;

        if (obraTraWebBinding3 == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            obraTraWebBinding3 = null;
        }

        obraTraWebBinding3.webView.getSettings().setAllowFileAccess(true);
        MiPermitWebBinding obraTraWebBinding4 = binding;

        if (obraTraWebBinding4 == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            obraTraWebBinding4 = null;
        }

        obraTraWebBinding4.webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                ObraTraWebActivity.onPageLoaded(ObraTraWebActivity.this);
            }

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
        MiPermitWebBinding obraTraWebBinding5 = binding;

        if (obraTraWebBinding5 == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            obraTraWebBinding5 = null;
        }

        obraTraWebBinding5.webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
            {
                ObraTraWebActivity.cancelFileChooserFor(ObraTraWebActivity.this);
                ObraTraWebActivity.setFilePathCallback(ObraTraWebActivity.this, filePathCallback);
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("*/*");
                Intrinsics.checkNotNullExpressionValue(intent, "setType(...)");
                ObraTraWebActivity.getFileChooserLauncher(ObraTraWebActivity.this).launch(intent);
                return true;
            }
        });
        MiPermitWebBinding obraTraWebBinding6 = binding;

        if (obraTraWebBinding6 == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        else
        {
            obraTraWebBinding6.webView.setDownloadListener((DownloadListener)(url, userAgent, contentDisposition, mimeType, contentLength) ->
            {
                ObraTraWebActivity.this.showDownloadDialog();
            });
        }

        String str = "L=" + encodeQueryParam() + "&A=" + authorityCode + "&P=PURCHASEACTIVATABLE&T=" + typeCode;

        postPurchaseForm(portalUrl, str);
    }

    private final void postPurchaseForm(String url, String body)
    {
        MiPermitWebBinding obraTraWebBinding = binding;

        if (obraTraWebBinding == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            obraTraWebBinding = null;
        }

        WebView webView = obraTraWebBinding.webView;
        byte[] bytes = body.getBytes(kotlin.text.Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        webView.postUrl(url, bytes);
    }

    private final void registerBackHandler()
    {
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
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
        Objects.toString(url);
        new AlertDialog.Builder(this).setTitle(R.string.web_title_open_external_link).setPositiveButton(R.string.button_label_continue, (DialogInterface.OnClickListener)(dialog, which) ->
        {
            ObraTraWebActivity.openLinkInBrowser(ObraTraWebActivity.this, url, dialog, which);
        }).setNegativeButton(R.string.action_cancel, null).show();
    }

    private static final void openLinkInBrowser(ObraTraWebActivity this$0, Uri url, DialogInterface dialogInterface, int which)
    {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(url, "$url");

        this$0.openInExternalApp(url);
    }

    /**
     * updates the menu to reflect navigation states
     */
    private final void updateNavigationMenuState()
    {
        MiPermitWebBinding obraTraWebBinding1 = binding;

        MiPermitWebBinding obraTraWebBinding = null;

        if (obraTraWebBinding1 == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            obraTraWebBinding1 = null;
        }

        Menu menu = obraTraWebBinding1.appBar.toolbar.getMenu();
        MiPermitWebBinding obraTraWebBinding2 = binding;

        if (obraTraWebBinding2 == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            obraTraWebBinding2 = null;
        }

        ActivityHelper.setMenuItemEnabled(this, menu, R.id.menu_back, obraTraWebBinding2.webView.canGoBack());

        MiPermitWebBinding obraTraWebBinding3 = binding;

        if (obraTraWebBinding3 == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        else
        {
            obraTraWebBinding = obraTraWebBinding3;
        }

        ActivityHelper.setMenuItemEnabled(this, menu, R.id.menu_forward, obraTraWebBinding.webView.canGoForward());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        MiPermitWebBinding obraTraWebBinding1 = MiPermitWebBinding.inflate(getLayoutInflater());

        binding = obraTraWebBinding1;

        if (obraTraWebBinding1 == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            obraTraWebBinding1 = null;
        }

        setContentView(obraTraWebBinding1.getRoot());
        ObraTraActivity.clearCurrentFragment();
        ActivityHelper.applyWindowSettings(this);

        String portalUrl = getIntent().getStringExtra("obratra.intent.extra.PORTAL_URL");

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

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker)
        {
            this();
        }
    }
}
