/*
 * Holds one product type and its products, both as a row of the local table and as a Parcel.
 * writeToParcel and the Parcel constructor keep the same order: localId, typeName, then the
 * product list rebuilt with TBProduct.CREATOR. ProductListConverter lets the whole product list
 * sit in one text column as JSON, so the list is written and read back in one piece.
 */
package com.velrivik.tsmart.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * A product type (typeName) with the products of that type that can be added.
 */
public class TBProductCategory implements Parcelable {
    /** The row's key in the local table TB_PRODUCT_CATEGORY (the cloud's category id is another thing). */
    private Long localId;
    private String typeName;
    private List<TBProduct> productList;

    /**
     * Keeps the three values as given. The list reference is stored directly, without a copy.
     */
    public TBProductCategory(Long localId, String typeName, List<TBProduct> productList) {
        this.localId = localId;
        this.typeName = typeName;
        this.productList = productList;
    }

    protected TBProductCategory(Parcel in) {
        // localId is a Long that may be null, so it travels through readValue and writeValue,
        // which keep null, instead of readLong.
        localId = (Long) in.readValue(Long.class.getClassLoader());
        typeName = in.readString();
        productList = in.createTypedArrayList(TBProduct.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(localId);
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

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setProductList(List<TBProduct> productList) {
        this.productList = productList;
    }

    public List<TBProduct> getProductList() {
        return productList;
    }

    /** The products as JSON text in their column. */
    public static class ProductListConverter implements PropertyConverter<List<TBProduct>, String> {
        /**
         * One Gson instance is kept per converter and reused for every conversion.
         */
        private final Gson gson = new Gson();

        @Override
        public List<TBProduct> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken subclass keeps the generic type List<TBProduct> at runtime.
            // Because of it, Gson builds TBProduct objects rather than plain maps.
            return gson.fromJson(databaseValue, new TypeToken<List<TBProduct>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<TBProduct> entityProperty) {
            return gson.toJson(entityProperty);
        }
    }
}
