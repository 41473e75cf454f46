/*
 * Holds the dashboard response as arrays of items, types, permits, authorities and templates,
 * filled either from JSON or from a Parcel. fromJSONString parses the response, then gives each
 * stay item its template by looking up an ID in itemTemplates with getTemplatesForID.
 * getItemsForType filters the stay items by permit type. The Parcel constructor reads arrays in
 * the same order that writeToParcel writes them, so the two must change together.
 */
package com.obratra.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.obratra.android.io.Response.StandardResponse;

import api.ApiClient;

import java.util.ArrayList;

/**
 The ActiveItems object holds the items shown on the dashboard, with their types and templates
 **/
public class ActiveItems extends StandardResponse implements Parcelable {

    public ActiveItem[] stayItems = null;
    public ActiveItemType[] itemTypes = null;
    public ActivatablePermit[] activatablePermits = null;
    public ActivatableAuthority[] activatableAuthorities = null;
    public ActiveItemTemplate[] itemTemplates = null;

    public static final Creator<ActiveItems> CREATOR = new Creator<ActiveItems>() {

        @Override
        public ActiveItems createFromParcel(Parcel in) {

            return new ActiveItems(in);
        }

        @Override
        public ActiveItems[] newArray(int size) {

            return new ActiveItems[size];
        }
    };

    public ActiveItems() {
    }

    public ActiveItems(Parcel in) {
        // Each array is read in its own try block, so a failure in one section replaces only that
        // array with an empty one. The sections after it are still attempted.
        try {
            this.stayItems = in.createTypedArray(ActiveItem.CREATOR);
        } catch (Exception exception) {
            this.stayItems = new ActiveItem[0];
        }

        try {
            this.itemTypes = in.createTypedArray(ActiveItemType.CREATOR);
        } catch (Exception exception) {
            this.itemTypes = new ActiveItemType[0];
        }

        try {
            this.activatablePermits = in.createTypedArray(ActivatablePermit.CREATOR);
        } catch (Exception exception) {
            this.activatablePermits = new ActivatablePermit[0];
        }

        try {
            this.itemTemplates = in.createTypedArray(ActiveItemTemplate.CREATOR);
        } catch (Exception exception) {
            this.itemTemplates = new ActiveItemTemplate[0];
        }
    }

    /**
     Merges a JSON string into a new instance of ActiveItems and links each item to its template.
     @param jsonString  The JSON String containing the ActiveItems object.
     @return A new instance of ActiveItems, or null if parsing fails.
     */
    public static ActiveItems fromJSONString(String jsonString) {

        ActiveItems activeItemResponse = null;

        try {
            // If the converter returns null, reading stayItems throws. The catch then turns that,
            // and any other parse or linking failure, into a null result.
            activeItemResponse = ApiClient.getJsonConverter().fromJson(jsonString, ActiveItems.class);
            if (activeItemResponse.stayItems != null) {
                for (ActiveItem stayItem : activeItemResponse.stayItems) {
                    // the location's template takes precedence over the item's own
                    if (stayItem.location != null) {
                        // When an item has a location, only the location's template ID is used. A
                        // location with ID 0 leaves the item's template unset even if the item has
                        // its own non-zero ID, because the else branch is skipped.
                        if (stayItem.location.activeItemTemplateID != 0) {
                            stayItem.template = activeItemResponse.getTemplatesForID(stayItem.location.activeItemTemplateID);
                        }
                    } else if (stayItem.activeItemTemplateID != 0) {
                        stayItem.template = activeItemResponse.getTemplatesForID(stayItem.activeItemTemplateID);
                    }
                }
            }
        } catch (Exception ex) {
            activeItemResponse = null;
        }

        return activeItemResponse;
    }

    /**
     * This is a linear search that returns the first template with a matching ID. It returns null
     * when no template matches or itemTemplates is null, which leaves the item's template null.
     */
    private ActiveItemTemplate getTemplatesForID(int templateID) {
        if (this.itemTemplates == null) {
            return null;
        }
        for (ActiveItemTemplate template : this.itemTemplates) {
            if (template.templateID == templateID) {
                return template;
            }
        }
        return null;
    }

    /**
     * selectedType must be non-null. Items that are null or have no permitType are skipped. For
     * example, items with permit types A, null and A, filtered by type A, give the first and third
     * items in their original order.
     */
    public ActiveItem[] getItemsForType(ActiveItemType selectedType) {

        ArrayList<ActiveItem> activeItems = new ArrayList<>();
        if (this.stayItems == null) {
            // A missing stayItems array yields an empty array rather than null, so callers can
            // always iterate the result.
            return new ActiveItem[] {};
        }
        for (ActiveItem stayItem : this.stayItems) {
            if (stayItem == null) {
                continue;
            }

            if (stayItem.permitType == null) {
                continue;
            }

            if (stayItem.permitType.equals(selectedType.typeCode)) {
                activeItems.add(stayItem);
            }
        }

        ActiveItem[] itemsArray = activeItems.toArray(new ActiveItem[activeItems.size()]);
        return itemsArray;

    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedArray(this.stayItems, flags);
        dest.writeTypedArray(this.itemTypes, flags);
        dest.writeTypedArray(this.activatablePermits, flags);
        dest.writeTypedArray(this.itemTemplates, flags);
    }

}
