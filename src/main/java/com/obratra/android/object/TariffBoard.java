/*
 * Fills a TableLayout with a location's tariff board. Each entry of location.tariffDetails becomes
 * a two-column row showing its duration text and its value, and a bold header row is inserted
 * before each run of entries sharing a heading. Rows are only appended, so calling it twice on the
 * same layout shows the board twice.
 */
package com.obratra.android.object;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obratra.android.R;
import com.obratra.android.util.h;
import com.obratra.android.util.t;

public class TariffBoard {
    public static void loadTariffsToTable(Activity c, TableLayout layout, Location location) {
        // The raw sizes 5, 20 and 30 are passed through t.f before being used as padding and
        // margins.
        int normalPadding = t.f(c, 5);
        int largePadding = t.f(c, 20);
        int extraLargePadding = t.f(c, 30);

        TableRow.LayoutParams cellPar = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        cellPar.leftMargin = extraLargePadding;
        cellPar.rightMargin = extraLargePadding;
        cellPar.bottomMargin = largePadding;
        cellPar.topMargin = largePadding;

        TableRow.LayoutParams periodDetails = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        // The header text spans both columns of the table.
        periodDetails.span = 2;

        String currentPeriod = "";
        for (int i = 0; i < location.tariffDetails.length; i++) {
            //if period changed add period header
            if (currentPeriod.equals("") || !currentPeriod.equals(location.tariffDetails[i].heading)) {
                TableRow tableRow = new TableRow(layout.getContext());
                tableRow.setBackgroundColor(c.getResources().getColor(R.color.colorTariffBoardHeaderBack));
                tableRow.setPadding(extraLargePadding, extraLargePadding, extraLargePadding, extraLargePadding);

                TextView detailsView = new TextView(layout.getContext());
                currentPeriod = location.tariffDetails[i].heading;

                detailsView.setLayoutParams(periodDetails);
                detailsView.setPadding(normalPadding, normalPadding, normalPadding, normalPadding);
                detailsView.setTextColor(c.getResources().getColor(R.color.colorTariffBoardHeaderFore));
                detailsView.setText(currentPeriod);
                detailsView.setTypeface(detailsView.getTypeface(), Typeface.BOLD);
                tableRow.addView(detailsView);

                layout.addView(tableRow);
            }

            TableRow tableRow = new TableRow(layout.getContext());

            TextView timePeriod = new TextView(layout.getContext());
            TextView tariffValue = new TextView(layout.getContext());

            // Shading follows the index across the whole array rather than within a heading group,
            // so a group can start on either colour.
            if (i % 2 == 0) {
                tableRow.setBackgroundColor(c.getResources().getColor(R.color.tableRowEvenBackground));
            } else {
                tableRow.setBackgroundColor(c.getResources().getColor(R.color.tableRowOddBackground));
            }

            timePeriod.setLayoutParams(cellPar);
            tariffValue.setLayoutParams(cellPar);

            timePeriod.setText(location.tariffDetails[i].duration);

            // setTextAlignment exists from API 17; older devices leave the value at the default
            // alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tariffValue.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            }

            tariffValue.setText(h.b(location.tariffDetails[i].tariffValue));

            tableRow.addView(timePeriod);
            tableRow.addView(tariffValue);

            layout.addView(tableRow);
        }
    }
}
