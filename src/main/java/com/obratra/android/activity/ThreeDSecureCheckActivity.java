package com.obratra.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obratra.android.R;
import com.obratra.android.io.Request.ThreeDRequestDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Hosts a 3-D Secure page in a WebView and returns its cres, PaRes and MD values when the page
 * reports success.
 */
public final class ThreeDSecureCheckActivity extends ObraTraActivity
{
    /**
     * The same key reads the incoming details and carries the outgoing result array.
     */
    public static final String detailsExtraKey = "ARG_DETAILS";

    public ThreeDRequestDetails threeDRequestDetails;
    public TextView urlDebug;

    public ThreeDRequestDetails getThreeDRequestDetails()
    {
        return threeDRequestDetails;
    }

    public TextView getUrlDebug()
    {
        return urlDebug;
    }

    public void setThreeDRequestDetails(ThreeDRequestDetails threeDRequestDetails)
    {
        this.threeDRequestDetails = threeDRequestDetails;
    }

    public void setUrlDebug(TextView urlDebug)
    {
        this.urlDebug = urlDebug;
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_threed_check);

        urlDebug = (TextView) findViewById(R.id.urlDebugText);

        // Retrieve 3D request details provided from the invoking activity.
        if (getIntent().hasExtra(detailsExtraKey))
            threeDRequestDetails = getIntent().getParcelableExtra(detailsExtraKey);

        // Define the behaviour when URL changes on the page, and the suffix matches the one we are looking for.
        WebViewClient webViewClient = new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);

                urlDebug.setText(url);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                urlDebug.setText(url);

                Uri uri = Uri.parse(url);
                if (uri != null)
                {
                    // Retrieve the path section of the URI.
                    String path = uri.getPath();
                    if (path != null) {
                        // Drops everything up to and including the first slash: "/done" becomes
                        // "done" and "/a/b" becomes "a/b".
                        path = path.substring(path.indexOf("/") + 1);
                    }

                    String suffix = threeDRequestDetails.getResponseUrlSuffix();
                    // The match ignores case, and a null path matches only a null suffix.
                    if (path == null ? suffix == null : path.equalsIgnoreCase(suffix))
                    {
                        checkPaymentStatus(view, url);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                super.onReceivedError(view, request, error);
                String.valueOf(error);
            }
        };

        WebView webView = (WebView) findViewById(R.id.threeDWebView);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();

        // Enable JavaScript
        webSettings.setJavaScriptEnabled(true);

        // The HTML body is loaded as base64, with no base URL, so a '%' or '#' in it is kept.
        webView.loadData(Base64.encodeToString(threeDRequestDetails.getBody().getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html", "base64");
    }

    /**
     * Examines whether this payment has been decided as a success. If it has, then retrieve
     * the result details and return them to the calling activity.
     * @param view View holding the web content.
     * @param url URL within the view to query against.
     */
    private void checkPaymentStatus(WebView view, String url)
    {
        if (view == null)
            return;

        final Activity currentActivity = this;
        // Yields the hidStatus value, or "FAIL" when that element is absent. evaluateJavascript
        // returns JSON, so strings come back quoted, which is why both forms are accepted.
        view.evaluateJavascript("if(document.getElementById(\"hidStatus\")) {document.getElementById(\"hidStatus\").value} else {\"FAIL\"}",
            (String status) ->
            {
                // A missing element gives an empty value.
                String getStatement = "[(document.getElementById(\"cres\")||{value:\"\"}).value," +
                        "(document.getElementById(\"PaRes\")||{value:\"\"}).value," +
                        "(document.getElementById(\"MD\")||{value:\"\"}).value]";

                // Statement returned a success, so we can retrieve the expected values.
                if (status.equalsIgnoreCase("\"SUCCESS\"") || status.equalsIgnoreCase("SUCCESS"))
                {
                    // The result comes back as a JSON array string, e.g. ["x","y","z"]. The
                    // brackets are stripped, and the split uses -1 so empty trailing fields are
                    // kept. A comma inside a value would shift the fields.
                    view.evaluateJavascript(getStatement, (String result) ->
                    {
                        // Extract and return the values.
                        result = result.substring(1, result.length() - 1);
                        String[] resultParameters = result.split(",", -1);

                        // Decode results into encoded values, for onward transmission to the server.
                        try
                        {
                            // Surrounding quotes are removed before URL-encoding. UTF-8 is
                            // supported on every Java platform, so the catch does not fire in
                            // practice.
                            String cRes = URLEncoder.encode(resultParameters[0].replaceFirst("^\"", "").replaceAll("\"$", ""), "UTF-8");
                            String paRes = URLEncoder.encode(resultParameters[1].replaceFirst("^\"", "").replaceAll("\"$", ""), "UTF-8");
                            String md = URLEncoder.encode(resultParameters[2].replaceFirst("^\"", "").replaceAll("\"$", ""), "UTF-8");

                            // Load me back to the referrer activity.
                            Intent dataIntent = new Intent();

                            // Add values to intent.
                            dataIntent.putExtra(detailsExtraKey, new String[] { cRes, paRes, md });

                            // The result array order is cRes, paRes, md.
                            currentActivity.setResult(Activity.RESULT_OK, dataIntent);
                            finish();
                        }
                        catch (UnsupportedEncodingException ex)
                        {
                            throw new RuntimeException(ex);
                        }
                    });
                }
                else
                {
                    // Finishing without setResult leaves the caller with RESULT_CANCELED.
                    finish();
                }
            });
    }
}
