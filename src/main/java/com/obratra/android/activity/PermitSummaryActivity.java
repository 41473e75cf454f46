/*
 * Shows the activatable authorities and permits of one type code, taken from the "TYPE_CODE"
 * intent extra, in a list sorted by authority name. Each onResume and each pull-to-refresh calls
 * requestSummary, whose callbacks stop the refresh spinner and pass any reply to handleResponse.
 * handleResponse stops on status failures. Otherwise it parses the items, filters both arrays to
 * the type code through storeItems, rebuilds the list adapter and fills the description and prompt
 * text. The authorities and permits fields are replaced on every reply that reaches storeItems.
 */
package com.obratra.android.activity;

import adapters.SummaryAdapter;

import dialogs.DialogHelper;

import databinding.SummaryBinding;

import api.ApiClient;

import callbacks.LoginListener;

import utils.ActivityHelper;
import utils.ListenerHolder;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obratra.android.R;
import com.obratra.android.io.Response.StandardResponse;
import com.obratra.android.objects.ActivatableAuthority;
import com.obratra.android.objects.ActivatablePermit;
import com.obratra.android.objects.ActiveItems;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PermitSummaryActivity extends ObraTraActivity {
    public static final Companion Companion = new Companion(null);

    private final String emptyText = "";
    /**
     * Read from the intent in onCreate. When it is absent, both filters return null and no list is
     * built.
     */
    private String typeCode;
    /**
     * Holds only authorities of typeCode, reordered by name in setupList. Null until a reply is
     * stored.
     */
    private ActivatableAuthority[] authorities;
    private ActivatablePermit[] permits;

    private SummaryBinding binding;

    public PermitSummaryActivity() {
    }

    /**
     * Fetches items with the stored session key. Both outcomes clear the refresh spinner first.
     */
    private final void requestSummary() {
        ApiClient.ResponseCallback handler = new ApiClient.ResponseCallback() {
            @Override
            public void errorHappened(String result, ApiClient.ErrorType responseType) {
                // hide spinner
                binding.refreshLayout.setRefreshing(false);
                DialogHelper.create(PermitSummaryActivity.this, getString(R.string.ItemsFetchError)).show();
            }

            @Override
            public void receivedResult(String result, ApiClient.ErrorType responseType) {
                // hide spinner
                binding.refreshLayout.setRefreshing(false);
                handleResponse(result);
            }
        };

        (new ApiClient()).fetchItems(this, ApiClient.getSessionKey(this), handler);
    }

    /**
     * A null items object leaves both fields null, because each filter returns null for a null
     * array.
     */
    private final void storeItems(ActiveItems items) {
        ActivatableAuthority[] fetchedAuthorities;
        ActivatablePermit[] fetchedPermits;
        if (items != null) {
            fetchedAuthorities = items.activatableAuthorities;
        } else {
            fetchedAuthorities = null;
        }

        authorities = filterAuthorities(fetchedAuthorities);

        if (items != null) {
            fetchedPermits = items.activatablePermits;
        } else {
            fetchedPermits = null;
        }

        permits = filterPermits(fetchedPermits);
    }

    /**
     * Keeps authorities whose type code equals typeCode, in input order; Intrinsics.areEqual makes
     * the comparison null-safe. A non-null array with no match gives an empty array rather than
     * null, and setupList then skips it.
     */
    private final ActivatableAuthority[] filterAuthorities(ActivatableAuthority[] list) {
        if (typeCode == null) {
            return null;
        } else {
            // keep only the items of the requested type
            List<ActivatableAuthority> filtered = null;
            if (list != null) {
                Collection destination = new ArrayList();

                for (ActivatableAuthority authority : list) {
                    if (Intrinsics.areEqual(authority.getTypeCode(), typeCode)) {
                        destination.add(authority);
                    }
                }
                //noinspection unchecked
                filtered = ((List<ActivatableAuthority>) destination);
            }

            // convert the list into an array
            return filtered == null ? null : filtered.toArray(new ActivatableAuthority[0]);
        }
    }

    /**
     * Same filter as filterAuthorities, applied to the permits' typeCode field.
     */
    private final ActivatablePermit[] filterPermits(ActivatablePermit[] list) {
        if (typeCode == null) {
            return null;
        } else {
            // keep only the items of the requested type
            List<ActivatablePermit> filtered = null;
            if (list != null) {
                Collection destination = new ArrayList();

                for (ActivatablePermit permit : list) {
                    if (Intrinsics.areEqual(permit.typeCode, typeCode)) {
                        destination.add(permit);
                    }
                }
                //noinspection unchecked
                filtered = ((List<ActivatablePermit>) destination);
            }

            // convert the list into an array
            return filtered == null ? null : filtered.toArray(new ActivatablePermit[0]);
        }
    }

    /**
     * Builds the list only when there is at least one authority and permits is non-null (an empty
     * permits array is allowed); otherwise any earlier adapter stays. More than one authority is
     * sorted in place by name, and each call sets a fresh layout manager and adapter.
     */
    private final void setupList() {
        if (authorities == null || authorities.length == 0) {
            return;
        }
        if (permits == null) {
            return;
        }

        // Sort by authority name
        if (authorities.length > 1)
            ArraysKt.sortWith(authorities, new AuthorityNameComparator());

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new SummaryAdapter(authorities, permits));
    }

    /**
     * Target of the refresh listener set in onCreate.
     */
    private static final void onRefresh(PermitSummaryActivity activity) {
        activity.requestSummary();
    }

    /**
     * Authentication, ERROR and FAILED results stop here; only an exact match takes its branch.
     * Any other result, or a null one, is parsed as the item list.
     */
    private final void handleResponse(String response) {
        StandardResponse statusMsg = StandardResponse.fromJSONString(response);
        if (statusMsg.result != null) {
            String result = statusMsg.result;
            switch (result) {
                case "AUTHENTICATION_FAILED":
                    LoginListener listener = ListenerHolder.loginListener;
                    if (listener != null) {
                        listener.logout();
                    }

                    return;
                case "ERROR":
                    Toast.makeText(this, statusMsg.resultDescription, Toast.LENGTH_SHORT).show();
                    return;
                case "FAILED":
                    Toast.makeText(this, statusMsg.resultDescription, Toast.LENGTH_SHORT).show();
                    return;
            }
        }

        // The same reply is parsed a second time, now as ActiveItems. The list, description and
        // prompt are refreshed only on this path.
        ActiveItems items = ActiveItems.fromJSONString(response);
        storeItems(items);
        setupList();

        String descriptionOfItem = emptyText;
        if (descriptionOfItem.length() == 0) {
            // show the product description of the first authority
            showProductDescription();
        }

        // The prompt text is set again on every reply that reaches this point.
        this.binding.messageText.setText(this.getString(R.string.PermitSummaryPrompt));
    }

    /**
     * Uses the first authority, which is the first by name when setupList has sorted them. The
     * description view is left unchanged when there are no authorities or the description is null
     * or empty.
     */
    private final void showProductDescription() {
        ActivatableAuthority oneAuthority;
        CharSequence productDesc;
        if (authorities != null && (oneAuthority = ArraysKt.firstOrNull(authorities)) != null) {
            productDesc = oneAuthority.getProductDescription();
        } else {
            productDesc = null;
        }

        if (productDesc != null && productDesc.length() != 0) {
            this.binding.descriptionText.setText(this.getString(R.string.PermitSummaryAboutPermit, productDesc));
        }
    }

    /**
     * Inflates the binding, reads the type code and wires pull-to-refresh. The first fetch comes
     * from onResume, which runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SummaryBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());

        // clear the current fragment
        ObraTraActivity.clearCurrentFragment();

        ActivityHelper.setupActionBar(this);

        Intent intent = getIntent();
        typeCode = intent.getStringExtra("TYPE_CODE");

        binding.refreshLayout.setOnRefreshListener(() -> onRefresh(PermitSummaryActivity.this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // request up-to-date items from the server
        this.requestSummary();
    }

    /**
     * Holds no state or methods; the public constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
