package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toolbar;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the support library's activity, on the framework's Activity: its fragment manager,
 * action bar, result launchers, back dispatcher and night mode hand on to the framework's own.
 */
public class AppCompatActivity extends Activity {
    private static final int FIRST_REQUEST_CODE = 0xA000;

    private final Map<Integer, ActivityResultCallback<ActivityResult>> resultCallbacks = new HashMap<>();
    private final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher(() -> super.onBackPressed());

    /** Joins the running activities and applies the app-wide night mode that AppCompatDelegate.setDefaultNightMode set, if any. */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppCompatDelegate.onCreated(this, base.getApplicationContext());
        if (AppCompatDelegate.defaultNightMode == 1 || AppCompatDelegate.defaultNightMode == 2) {
            Configuration override = new Configuration();
            override.uiMode = Configuration.UI_MODE_TYPE_NORMAL
                    | (AppCompatDelegate.defaultNightMode == 2 ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
            applyOverrideConfiguration(override);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppCompatDelegate.onDestroyed(this);
    }

    public FragmentManager getSupportFragmentManager() {
        // Wraps the framework's manager in a new object on every call, whereas the library returns
        // the same FragmentManager each time.
        return new FragmentManager(getFragmentManager());
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    /** Each launcher starts its intent for a result under its own request code. */
    @SuppressWarnings("unchecked")
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        // Request codes count up from a fixed base, and registering is accepted at any time. The
        // library instead throws if an activity registers once it has started.
        int requestCode = FIRST_REQUEST_CODE + resultCallbacks.size();
        resultCallbacks.put(requestCode, result -> callback.onActivityResult(contract.parseResult(result.getResultCode(), result.getData())));
        return input -> startActivityForResult(contract.createIntent(this, input), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback<ActivityResult> callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(new ActivityResult(resultCode, data));
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    @Override
    public void onBackPressed() {
        onBackPressedDispatcher.onBackPressed();
    }
}
