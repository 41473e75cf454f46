package com.obratra.android.objects;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.obratra.android.R;

/**
 Extra Dimension definitions for the application
 **/
public class Dimensions {

    /**
     @param context The Active Context
     @return int The action bar height
     **/
    public static int getActionBarHeight(Context context) {
        TypedValue typedValue = new TypedValue();
        int[] textSizeAttr = new int[] {
             R.attr.actionBarSize
        };
        int indexOfAttrTextSize = 0;
        // typedArray must be recycled after reading.
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, textSizeAttr);
        // The size is in pixels, and 0 when the theme does not define actionBarSize.
        int actionBarSize = typedArray.getDimensionPixelSize(indexOfAttrTextSize, 0);
        typedArray.recycle();
        return actionBarSize;
    }

    /**
     @param context The Active Context
     @return int The Dashboard Width
     **/
    public static int getDashboardWidth(Context context) {
        // Returns how many dashboard items fit across the screen, not a width. The item size and
        // both margins are converted to dp. Example: a 360 dp screen with a 100 dp item and 10 dp
        // margins gives 360 / 120 = 3.
        float screenWidth = getDpWidth(context);
        float itemWidth = (context.getResources().getDimension(R.dimen.dashboard_item_width)
                / context.getResources().getDisplayMetrics().density);
        itemWidth += (context.getResources().getDimension(R.dimen.dashboard_item_margin)
                / context.getResources().getDisplayMetrics().density * 2);
        screenWidth = screenWidth / itemWidth;
        // Truncation drops partial items, so 2.9 becomes 2.
        return (int) screenWidth;
    }

    /**
     @param context The Active Context
     @return float The Dialog Padding Height
     **/
    public static float getDialogPaddingHeight(Context context) {
        // The result is in pixels, top plus bottom.
        float padding = context.getResources().getDimension(R.dimen.dialog_padding_top)
                + context.getResources().getDimension(R.dimen.dialog_padding_bottom);
        return padding;
    }

    /**
     @param context The Active Context
     @return float The Dialog Padding Width
     **/
    public static float getDialogPaddingWidth(Context context) {
        float padding = context.getResources().getDimension(R.dimen.dialog_padding_start)
                + context.getResources().getDimension(R.dimen.dialog_padding_end);
        return padding;
    }

    /**
     @param context The Active Context
     @return float The Device Screen Height
     **/
    public static float getDpHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Example: 1920 px at density 3.0 gives 640 dp.
        float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
        return dpHeight;
    }

    /**
     @param context The Active Context
     @return float The Device Screen Width
     **/
    public static float getDpWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return dpWidth;
    }

}
