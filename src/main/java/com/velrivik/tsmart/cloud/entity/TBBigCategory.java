/*
 * Carries one catalogue entry and its product types through an Android Parcel. writeToParcel
 * writes id and then the typed list, and the Parcel constructor reads them back in that same
 * order. Each nested TBProductCategory is rebuilt through its own CREATOR.
 */
package com.velrivik.tsmart.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A top-level product catalogue entry (id) with its product types.
 */
public class TBBigCategory implements Parcelable {
    private String id;
    private List<TBProductCategory> productCategories;

    protected TBBigCategory(Parcel in) {
        id = in.readString();
        // The reads must follow the order of the writes in writeToParcel. A null list written by
        // writeTypedList comes back here as null, not as an empty list.
        productCategories = in.createTypedArrayList(TBProductCategory.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeTypedList(productCategories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TBBigCategory> CREATOR = new Creator<TBBigCategory>() {
        @Override
        public TBBigCategory createFromParcel(Parcel in) {
            return new TBBigCategory(in);
        }

        @Override
        public TBBigCategory[] newArray(int size) {
            return new TBBigCategory[size];
        }
    };

    public String getId() {
        return id;
    }

    public List<TBProductCategory> getProductCategories() {
        return productCategories;
    }
}
