/*
 * Holds one cabinet's id, code, empty and full slot counts, and a list of per-model stock, and can
 * be passed between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * order and the Parcel constructor reads them back in that same order. The nested Model type
 * follows the same pattern for its voltage, capacity and count. Each CREATOR is what Parcel uses
 * to rebuild its type, and the outer CREATOR relies on Model.CREATOR for the list.
 */
package com.velrivik.httplib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A battery cabinet found by its code (/ark/getByCode).
 */
public class CabinetDetailEntity implements Parcelable {
    /**
     * Id the exchange progress is subscribed under
     */
    private String id;
    /**
     * The cabinet code; set to the scanned code by TSmartExchangeBattery.getCabinetDetail
     */
    private String sn;
    /**
     * Both counts are ints and stay 0 when the response or caller never sets them.
     */
    private int emptyNum;
    private int fullNum;
    /**
     * Full batteries in the cabinet, per battery model
     */
    private List<Model> modelList;

    /**
     * The no-argument constructor lets instances be built without a Parcel, by a response parser
     * or by hand.
     */
    public CabinetDetailEntity() {
    }

    /**
     * This constructor must read in exactly the order writeToParcel writes. A field added to only
     * one side, or at a different position, shifts every later value.
     */
    protected CabinetDetailEntity(Parcel in) {
        id = in.readString();
        sn = in.readString();
        emptyNum = in.readInt();
        fullNum = in.readInt();
        // Each element is rebuilt through Model.CREATOR. A list written as null is read back as
        // null, not as an empty list.
        modelList = in.createTypedArrayList(Model.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(sn);
        dest.writeInt(emptyNum);
        dest.writeInt(fullNum);
        // writeTypedList writes the element count and then calls each Model's own writeToParcel.
        dest.writeTypedList(modelList);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the contents hold no file descriptors.
        return 0;
    }

    public static final Creator<CabinetDetailEntity> CREATOR = new Creator<CabinetDetailEntity>() {
        @Override
        public CabinetDetailEntity createFromParcel(Parcel in) {
            return new CabinetDetailEntity(in);
        }

        @Override
        public CabinetDetailEntity[] newArray(int size) {
            return new CabinetDetailEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getEmptyNum() {
        return emptyNum;
    }

    public void setEmptyNum(int emptyNum) {
        this.emptyNum = emptyNum;
    }

    public int getFullNum() {
        return fullNum;
    }

    public void setFullNum(int fullNum) {
        this.fullNum = fullNum;
    }

    public List<Model> getModelList() {
        return modelList;
    }

    public void setModelList(List<Model> modelList) {
        this.modelList = modelList;
    }

    /**
     * How many full batteries of one voltage and capacity the cabinet holds.
     */
    public static class Model implements Parcelable {
        private int voltage;
        private String capacity;
        private int num;

        /**
         * This Parcel constructor is the only constructor Model declares. Its reads match the
         * order in Model.writeToParcel below.
         */
        protected Model(Parcel in) {
            voltage = in.readInt();
            capacity = in.readString();
            num = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Voltage goes through writeInt and capacity through writeString, so changing either
            // field's type means changing both this method and the constructor.
            dest.writeInt(voltage);
            dest.writeString(capacity);
            dest.writeInt(num);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Model> CREATOR = new Creator<Model>() {
            @Override
            public Model createFromParcel(Parcel in) {
                return new Model(in);
            }

            @Override
            public Model[] newArray(int size) {
                return new Model[size];
            }
        };

        public int getVoltage() {
            return voltage;
        }

        public void setVoltage(int voltage) {
            this.voltage = voltage;
        }

        public String getCapacity() {
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
