/*
 * Lists authorities as rows, each with its name. Under the name go the permits whose authorityCode
 * equals the authority's code, one text row per permit. Tapping a row starts ObraTraWebActivity
 * with the authority's portal URL, authority code and type code as extras. Every bind scans the
 * whole permits array, and a permit that matches no authority is never shown.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obratra.android.R;
import com.obratra.android.activity.ObraTraWebActivity;
import com.obratra.android.objects.ActivatableAuthority;
import com.obratra.android.objects.ActivatablePermit;

/**
 * A row an authority: its name and, under it, its permits with what is available of each. Tapping
 * an authority opens its web portal.
 */
public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.AuthorityHolder> {
    private final ActivatableAuthority[] authorities;
    private final ActivatablePermit[] permits;

    /**
     * Neither array is null-checked. getItemCount and the bind loop read them directly, so callers
     * must pass non-null arrays.
     */
    public SummaryAdapter(ActivatableAuthority[] authorities, ActivatablePermit[] permits) {
        this.authorities = authorities;
        this.permits = permits;
    }

    static class AuthorityHolder extends RecyclerView.ViewHolder {
        AuthorityHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return authorities.length;
    }

    @Override
    public AuthorityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AuthorityHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_summary_authority, parent, false));
    }

    @Override
    public void onBindViewHolder(AuthorityHolder holder, int position) {
        ActivatableAuthority authority = authorities[position];
        Context context = holder.itemView.getContext();
        ((TextView) holder.itemView.findViewById(R.id.authority_name)).setText(authority.getAuthorityName());
        LinearLayout permitRows = holder.itemView.findViewById(R.id.authority_permits);
        // Holders are recycled, so permit rows left from an earlier authority are removed first.
        // Without this, rows would pile up across binds.
        permitRows.removeAllViews();
        for (ActivatablePermit permit : permits) {
            // equals is called on the authority's code. A permit with a null code simply does not
            // match. For example, authority code "A" with permits coded "A", "B", "A" gives two
            // rows.
            if (authority.getAuthorityCode().equals(permit.authorityCode)) {
                TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.item_summary_permit, permitRows, false);
                // Each row is the summary_permit_row string formatted with the permit's type
                // description and its availability summary.
                row.setText(context.getString(R.string.summary_permit_row, permit.typeDescription, permit.availabilitySummary));
                permitRows.addView(row);
            }
        }
        // The context is the row view's own, taken from the parent at inflation. The portal URL
        // and codes are read from the authority captured for this bind.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, ObraTraWebActivity.class)
                .putExtra("obratra.intent.extra.PORTAL_URL", authority.getPortalUrl())
                .putExtra("obratra.intent.extra.AUTHORITY_CODE", authority.getAuthorityCode())
                .putExtra("obratra.intent.extra.TYPE_CODE", authority.getTypeCode())));
    }
}
