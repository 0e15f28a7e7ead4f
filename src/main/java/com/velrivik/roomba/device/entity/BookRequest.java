/*
 * Parcelable record of one cleaning booking: an id, a start time, a cleaning mode, a periods bit
 * field and a water level, with plain getters and setters. BookingUtil converts between picker
 * choices or display strings and these raw values.
 */
package com.velrivik.roomba.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BookRequest implements Parcelable {
    public static final int MODE_QUIETNESS = 1;
    public static final int MODE_STANDARD = 2;
    public static final int MODE_MIGHTINESS = 3;
    public static final int MODE_FULL_SPEED = 4;

    public static final int WATER_SMALL = 1;
    public static final int WATER_MIDDLE = 2;
    public static final int WATER_LARGE = 3;
    private String id;
    /**
     * 开始时间
     */
    private long startTime;

    /**
     * 清洁模式；取值 1~4，1：安静、2：标准、3：强劲、4：全速
     */
    @BookMode
    private int mode;
    /**
     * 有效期；BIT7(0x80): 预约开关；BIT0~BIT6(0x7F): 执行日期；
     * 7天分别用BIT0~BIT6表示，bit0表示星期一，bit1表示星期二，依次类推,值为0,表示一次清洁
     */
    private int periods;

    /**
     * 水量 1~3；1：小水 level；2：中水 level；3：大水 level；
     */
    @BookWater
    private int water;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(@BookMode int mode) {
        this.mode = mode;
    }

    public int getPeriods() {
        return periods;
    }

    public int getWater() {
        return water;
    }

    public void setWater(int water) {
        this.water = water;
    }


    /**
     * Takes the raw bit field unchanged. For example, 0x80 | 0x1F = 159 is an enabled booking for
     * Monday to Friday, and 0x80 alone is an enabled one-time booking.
     */
    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public BookRequest() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.startTime);
        dest.writeInt(this.mode);
        dest.writeInt(this.periods);
        dest.writeInt(this.water);
    }

    protected BookRequest(Parcel in) {
        this.id = in.readString();
        this.startTime = in.readLong();
        this.mode = in.readInt();
        this.periods = in.readInt();
        this.water = in.readInt();
    }

    /**
     * Android's Parcel machinery looks up CREATOR by name to rebuild instances, here through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<BookRequest> CREATOR = new Parcelable.Creator<BookRequest>() {
        @Override
        public BookRequest createFromParcel(Parcel source) {
            return new BookRequest(source);
        }

        @Override
        public BookRequest[] newArray(int size) {
            return new BookRequest[size];
        }
    };

    @Override
    public String toString() {
        return "BookRequest{" +
                "id='" + id + '\'' +
                ", startTime=" + startTime +
                ", mode=" + mode +
                ", water=" + water +
                ", periods=" + periods +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both annotations have source retention and declare no allowed values. They mark fields and
     * parameters, but the compiler does not restrict them to 1–4 or 1–3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BookMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BookWater {
    }
}
