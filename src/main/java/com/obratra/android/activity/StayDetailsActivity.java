/*
 * Shows one stay's details as an AlertDialog built from the stay's template. onCreate reads an
 * ActiveItem from the "ACTIVE_ITEM" extra and finishes with a toast if the item, its template, the
 * detail container or the template's detail list is missing. addTemplateViews appends a row to
 * detailsContainer for each TEXT or ITEM_STATUS_BLOCK detail, filling text through getFieldValue
 * and styling it through applyFieldStyles, then adds a separator and a close-button row. The
 * filled container is detached from its layout parent and used as the dialog's content, and
 * onDestroy dismisses the dialog.
 */
package com.obratra.android.activity;

import utils.ActivityHelper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obratra.android.R;
import com.obratra.android.objects.ActiveItem;
import com.obratra.android.objects.ActiveItemTemplate;
import com.obratra.android.objects.ActiveItemTemplateDetails;
import com.obratra.android.objects.DeviceInfo;

import androidx.appcompat.content.res.AppCompatResources;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StayDetailsActivity extends ObraTraActivity
{
    /**
     * Set once in onCreate; the row builders and getFieldValue all read it, and onCreate finishes
     * before any row is built if it is null.
     */
    private ActiveItem activeItem = null;
    /**
     * Rows are appended here in template order; the container later becomes the dialog's content
     * view.
     */
    private LinearLayout detailsContainer;
    /**
     * Kept only so onDestroy can dismiss the dialog.
     */
    private AlertDialog detailsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stay_details);

        // Ensure the keyboard does not open on activity start.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ActivityHelper.setupActionBar(this);

        // Both the intent and its extras are null-checked; a missing key leaves activeItem null
        // and takes the finish path below.
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            Bundle extras = getIntent().getExtras();

            if (extras.containsKey("ACTIVE_ITEM"))
                activeItem = (ActiveItem) extras.get("ACTIVE_ITEM");
        }

        // Each failed check shows a toast, finishes and returns, so no later step runs on missing
        // data.
        if (activeItem == null)
        {
            Toast.makeText(this, "Unable to initialise details without active item.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (activeItem.template == null)
        {
            Toast.makeText(this, "Unable to initialise details without item templates.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Bind to layout containing manually added items.
        detailsContainer = (LinearLayout) findViewById(R.id.detailLayout);
        if (detailsContainer == null) {
            Toast.makeText(this, "Failed to initialise layout.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        addTemplateViews(activeItem.template);
        // addTemplateViews finishes the activity when template.details is null, and this check
        // stops the dialog from being built in that case.
        if (isFinishing())
            return;

        // Remove details layout from the linear layout in which it was defined.
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.detailHolder);
        // A view can have only one parent, so the container is removed from its layout first;
        // adding a view that still has a parent to the dialog throws IllegalStateException.
        if (parentLayout != null)
            parentLayout.removeView(detailsContainer);

        // Display alert dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(detailsContainer);

        // The values are pixels, not density-independent units: 8 at the sides, 16 at the top and
        // 32 at the bottom.
        detailsContainer.setPadding(8, 16, 8, 32);

        // builder.show() creates and displays the dialog in one step and returns it for later
        // dismissal.
        detailsDialog = builder.show();
    }

    @Override
    protected void onDestroy()
    {
        // Dismissing the dialog before the activity goes away keeps its window from outliving the
        // activity.
        if (detailsDialog != null)
            detailsDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Home goes through onBackPressed, which finishes; the method still returns the superclass
        // result afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // Back only finishes, the same as the close button.
        finish();
    }

    /**
     * Takes the clicked view only to match View.OnClickListener, so it can be passed as
     * this::closeScreen.
     */
    private void closeScreen(View view)
    {
        finish();
    }

    /***
     * Dynamically adds view elements according to the active item template.
     * @param template Template defining the item fields.
     */
    private void addTemplateViews(ActiveItemTemplate template)
    {
        // onCreate stops once this finishes the screen.
        if (template.details == null)
        {
            // Finishing here is checked by isFinishing in onCreate, which then skips building the
            // dialog.
            Toast.makeText(this, "Cannot display null details.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Iterate through all general details, and add generic widgets for each.
        for (ActiveItemTemplateDetails currentDetail : template.details)
        {
            // Null entries are skipped, and a detail whose field type is null or matches neither
            // case adds no row.
            if (currentDetail == null)
                continue;

            ActiveItemTemplateDetails.FieldType fieldType = currentDetail.getFieldType();
            if (fieldType != null)
            {
                switch (fieldType)
                {
                    case TEXT:
                        // Inflated with no parent, which is why the lint warning is suppressed;
                        // the row is attached to detailsContainer below.
                        @SuppressLint("InflateParams") View textRow = View.inflate(this, R.layout.item_details_text, null);

                        TextView textField = (TextView) textRow.findViewById(R.id.textField);
                        if (textField != null)
                        {
                            // Set the value, and any styles applied.
                            textField.setText(getFieldValue(currentDetail.fieldSource));
                            // Styles are applied after the text is set.
                            if (currentDetail.fieldStyle != null)
                                applyFieldStyles(textField, currentDetail.fieldStyle);
                        }

                        // Add the row.
                        detailsContainer.addView(textRow);
                        break;

                    case ITEM_STATUS_BLOCK:
                        @SuppressLint("InflateParams") View statusBlock = View.inflate(this, R.layout.item_details_status, null);

                        String statusText = "";
                        // These defaults remain only when the row has no status image, because the
                        // status is chosen inside that branch.
                        int color = 0;
                        ImageView iconField = (ImageView) statusBlock.findViewById(R.id.statusImage);
                        if (iconField != null)
                        {
                            // Pending.
                            if (activeItem.dateTimeBeginStay.after(new Date()))
                            {
                                iconField.setImageResource(R.drawable.pending_tint);
                                statusText = getString(R.string.info_message_stay_pending);
                                color = R.color.colorStatusWaiting;
                            }
                            // Finished.
                            else if (activeItem.dateTimeEndStay.before(new Date()))
                            {
                                iconField.setImageResource(R.drawable.finished_activity_tint);
                                statusText = getString(R.string.info_message_stay_finished);
                                color = R.color.colorStatusCompleted;
                            }
                            else
                            {
                                iconField.setImageResource(R.drawable.check_green_tint);
                                statusText = getString(R.string.info_message_stay_active);
                                color = R.color.colorStatusActive;
                            }
                        }

                        TextView statusField = (TextView) statusBlock.findViewById(R.id.textField);
                        if (statusField != null)
                        {
                            // Set the value, and any styles applied.
                            statusField.setText(statusText);
                            // color holds a colour resource id, and getColor resolves it to the
                            // actual colour value.
                            statusField.setTextColor(getColor(color));

                            if (currentDetail.fieldStyle != null)
                                applyFieldStyles(statusField, currentDetail.fieldStyle);
                        }

                        // Add the row.
                        detailsContainer.addView(statusBlock);
                        break;
                }
            }
        }

        // The close row is added even when no detail produced a row, so the dialog can always be
        // closed.
        @SuppressLint("InflateParams") View buttonsRow = View.inflate(this, R.layout.item_details_buttons, null);
        Button closeButton = (Button) buttonsRow.findViewById(R.id.closeButton);
        if (closeButton != null)
        {
            // AppCompatResources loads the drawable in a way that also supports vector drawables
            // on older platform versions.
            closeButton.setBackground(AppCompatResources.getDrawable(this, R.drawable.button_highlight_back));
            closeButton.setOnClickListener(this::closeScreen);
        }

        // Add the separator and the buttons row.
        @SuppressLint("InflateParams") View separatorRow = View.inflate(this, R.layout.item_simple_separator, null);

        // The separator goes in before the buttons, so it sits between the details and the close
        // button.
        detailsContainer.addView(separatorRow);
        detailsContainer.addView(buttonsRow);
    }

    /**
     * Determines the field value for a named field.
     * @param identifier Field identifier.
     * @return Field value.
     */
    private String getFieldValue(String identifier)
    {
        // identifier must not be null, because a string switch on null throws
        // NullPointerException; an unknown identifier falls through to an empty string.
        switch (identifier)
        {
            case "LOCATIONNAME":
                // The two location cases require activeItem.location to be non-null.
                return activeItem.location.locationName;
            case "AREANAME":
                return activeItem.location.areaName;
            case "TARIFFDESCRIPTION":
                return activeItem.tariffDescription;
            case "STARTDATETIME":
                // Formats the start as day/month/two-digit year, then hours:minutes on a 24-hour
                // clock, using the app's locale and the device's default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat(String.format("%s %s",
                        "dd/MM/yy", "HH:mm"), DeviceInfo.getApplicationLocale(this));

                return dateFormat.format(activeItem.dateTimeBeginStay);
            case "TOTALPRICE":
                return activeItem.totalPriceFormatted;
        }

        return "";
    }

    private void applyFieldStyles(TextView textView, String[] styles)
    {
        // Styles apply in array order; unknown names are ignored, and a later style of the same
        // kind overrides an earlier one, so ["LARGE", "SMALL"] ends at size 17.
        for (String style : styles) {
            switch (style)
            {
                case "LEFT":
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                    break;

                case "CENTER":
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    break;

                case "RIGHT":
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                    break;

                case "LARGE":
                    // setTextSize(float) uses scaled-pixel (sp) units, so all three sizes follow
                    // the user's font-scale setting.
                    textView.setTextSize(32F);
                    break;

                case "MEDIUM":
                    textView.setTextSize(25f);
                    break;

                case "SMALL":
                    textView.setTextSize(17f);
                    break;

                case "PADTOP":
                    // Replaces all four paddings in pixels, including any padding the layout set.
                    textView.setPadding(8, 16, 8, 8);
                    break;
            }
        }
    }
}
