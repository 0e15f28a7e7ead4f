/*
 * Holds one addable product, or a category header row of the product list, and moves it through an
 * Android Parcel. writeToParcel and the Parcel constructor walk the same eight fields in the same
 * order, so a field added to one must go into the other at the same position. The header fields
 * title, titleName and tag are filled through the setters by whoever builds the list.
 */
package com.velrivik.tsmart.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product that can be added. In the product list a header row is a TBProduct too: title is true and
 * name/titleName hold the category name; tag is the category's index as text.
 */
public class TBProduct implements Parcelable {
    private String id;
    private String name;
    private String image;
    private String productCode;
    private Integer lineType;
    private boolean title;
    private String titleName;
    private String tag;

    /**
     * Every field starts at its default: null, with title false. A new object is therefore a
     * product row until setTitle(true) is called.
     */
    public TBProduct() {
    }

    protected TBProduct(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        productCode = in.readString();
        // lineType is an Integer that may be null, so it goes through readValue and writeValue.
        // These record a type tag and keep null, which readInt could not do.
        lineType = (Integer) in.readValue(Integer.class.getClassLoader());
        // The boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        title = in.readByte() != 0;
        titleName = in.readString();
        tag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(productCode);
        dest.writeValue(lineType);
        dest.writeByte((byte) (title ? 1 : 0));
        dest.writeString(titleName);
        dest.writeString(tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TBProduct> CREATOR = new Creator<TBProduct>() {
        @Override
        public TBProduct createFromParcel(Parcel in) {
            return new TBProduct(in);
        }

        @Override
        public TBProduct[] newArray(int size) {
            return new TBProduct[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getProductCode() {
        return productCode;
    }

    public Integer getLineType() {
        return lineType;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
