package com.velrivik.tsmart.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A product type (typeName) with the products of that type that can be added.
 */
public class TBProductCategory implements Parcelable {
    private String typeName;
    private List<TBProduct> productList;

    protected TBProductCategory(Parcel in) {
        typeName = in.readString();
        productList = in.createTypedArrayList(TBProduct.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeName);
        dest.writeTypedList(productList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TBProductCategory> CREATOR = new Creator<TBProductCategory>() {
        @Override
        public TBProductCategory createFromParcel(Parcel in) {
            return new TBProductCategory(in);
        }

        @Override
        public TBProductCategory[] newArray(int size) {
            return new TBProductCategory[size];
        }
    };

    public String getTypeName() {
        return typeName;
    }

    public List<TBProduct> getProductList() {
        return productList;
    }
}
