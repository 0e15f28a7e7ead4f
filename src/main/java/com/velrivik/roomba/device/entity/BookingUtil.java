/*
 * Wraps a BookRequest with a slot index and a timezone value, turning picker positions into the
 * request's device codes and those codes back into localized strings. Every instance method goes
 * through mBookRequest, so setBookRequest, or unparcelling a non-null request, must happen first.
 * Periods keep the enable flag in bit 7 and weekdays in bits 0 to 6, and setOpen and setRepetition
 * each keep the part they do not set. The two static methods format cleaning scope and weekday
 * lists passed in as plain lists rather than read from a request.
 */
package com.velrivik.roomba.device.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.velrivik.roomba.device.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class BookingUtil implements Parcelable {

    public int mIndex;
    /**
     * 注意 这里的的时区只能对应到整数点
     */
    public int timezone;

    public BookRequest mBookRequest;

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }


    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public BookRequest getBookRequest() {
        return mBookRequest;
    }

    public void setBookRequest(BookRequest bookRequest) {
        mBookRequest = bookRequest;
    }

    public void setOpen(boolean isOpen) {
        // Strips the old enable bit and adds 128 back only when opening, so the weekday bits
        // survive either way. For example, 0x9F with false becomes 0x1F, and 0x1F with true
        // becomes 0x9F.
        int weeks = mBookRequest.getPeriods() & 0x7F;
        if (isOpen) {
            weeks = 128 + weeks;
        }
        mBookRequest.setPeriods(weeks);
    }

    public boolean isOpen() {
        return (mBookRequest.getPeriods() & 128) == 128;
    }

    /**
     * Converts a 0-based picker position to device mode 1 to 4. Any other position stores 0, which
     * getMode(Context) turns into an empty string.
     */
    public void setMode(int mode) {
        int value = 0;
        switch (mode) {
            case 0:
                value = 1;
                break;
            case 1:
                value = 2;
                break;
            case 2:
                value = 3;
                break;
            case 3:
                value = 4;
                break;
            default:
        }
        mBookRequest.setMode(value);
    }

    public String getMode(Context context) {
        // Only the low byte is compared: 1 gives quiet, 2 standard, 3 strong and 4 auto, and
        // anything else an empty string.
        if (((mBookRequest.getMode()) & 0xFF) == 1) {
            return context.getString(R.string.roomba_quiet);
        }
        if (((mBookRequest.getMode()) & 0xFF) == 3) {
            return context.getString(R.string.roomba_strong);
        }
        if (((mBookRequest.getMode()) & 0xFF) == 2) {
            return context.getString(R.string.roomba_standard2);
        }
        if (((mBookRequest.getMode()) & 0xFF) == 4) {
            return context.getString(R.string.roomba_auto);
        }
        return "";
    }

    public void setWater(int water) {
        // Reverses the picker order: position 0 stores 3 (large), 1 stores 2, and 2 stores 1
        // (small). Position 3 would store 0, shown as an empty string.
        mBookRequest.setWater(3 - water);
    }

    public String getWater(Context context) {
        if (((mBookRequest.getWater()) & 0xFF) == 1) {
            return context.getString(R.string.roomba_water_small);
        }
        if (((mBookRequest.getWater()) & 0xFF) == 2) {
            return context.getString(R.string.roomba_water_middle);
        }
        if (((mBookRequest.getWater()) & 0xFF) == 3) {
            return context.getString(R.string.roomba_water_hight);
        }
        return "";
    }


    /**
     * Takes minutes after local midnight and stores epoch seconds for that time today. For
     * example, 480 minutes in a zone 8 hours ahead of UTC gives today's midnight plus 28,800 s,
     * shown as 08:00. A value of 0 or below stores 0.
     */
    public void setStartTime(long startTime) {
        long startTimes;
        startTimes = 0;
        if (startTime > 0) {
            // 当天零点（本地时区）加上分钟数，单位为秒
            long time = ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / (24 * 60 * 60 * 1000)) * (24 * 60 * 60 * 1000) - TimeZone.getDefault().getRawOffset();
            startTimes = time / 1000 + (startTime * 60);
        }

        mBookRequest.setStartTime(startTimes);

    }


    public String getStartTime() {
        // Stored seconds are scaled back to milliseconds and formatted in the default zone, so
        // only hour and minute show. A stored 0 prints the epoch's local time, for example 08:00
        // in UTC+8.
        String times = new SimpleDateFormat("HH:mm").format((mBookRequest.getStartTime() * 1000));
        return times;
    }


    /**
     * Preset codes become weekday masks: 1 (every day) gives 127, 2 (Monday–Friday, bits 0–4)
     * gives 31, 3 (weekend, bits 5 and 6) gives 96, and 0 (one-time) gives 0. Any other value is
     * kept as a raw mask. The current enable bit is then added back, so changing the repetition
     * leaves isOpen unchanged.
     */
    public void setRepetition(int repetition) {
        switch (repetition) {
            case 1:
                repetition = 127;
                break;
            case 2:
                repetition = 31;
                break;
            case 3:
                repetition = 96;
                break;
            case 0:
                repetition = 0;
                break;
            default:
                break;
        }
        repetition = repetition + (mBookRequest.getPeriods() & 128);
        mBookRequest.setPeriods(repetition);
    }

    public String getRepetition(Context context) {
        String string = "";
        // Presets are matched on the low seven bits before the method falls back to a day list.
        if (((mBookRequest.getPeriods()) & 0x7F) == 0) {
            return context.getString(R.string.roomba_run_once);
        }
        if (((mBookRequest.getPeriods()) & 0x7F) == 127) {
            return context.getString(R.string.roomba_every_day);
        }
        if (((mBookRequest.getPeriods()) & 0x7F) == 96) {
            return context.getString(R.string.roomba_weekend);
        }
        if (((mBookRequest.getPeriods()) & 0x7F) == 31) {
            return context.getString(R.string.roomba_workday);
        }
        StringBuffer buffer = new StringBuffer();

        // Masking with 1 << i yields either 0 or the bit's own value, which is what the case
        // labels match. Days come out Monday first, each followed by a full-width comma. For
        // example, 0x05 gives Monday，Wednesday once the trailing comma is removed.
        for (int i = 0; i < 7; i++) {
            switch (mBookRequest.getPeriods() & (1 << i)) {
                case 1:
                    buffer.append(context.getString(R.string.roomba_monday));
                    buffer.append("，");
                    break;
                case 2:
                    buffer.append(context.getString(R.string.roomba_tuesday));
                    buffer.append("，");
                    break;
                case 4:
                    buffer.append(context.getString(R.string.roomba_wednesday));
                    buffer.append("，");
                    break;
                case 8:
                    buffer.append(context.getString(R.string.roomba_thursday));
                    buffer.append("，");
                    break;
                case 16:
                    buffer.append(context.getString(R.string.roomba_friday));
                    buffer.append("，");
                    break;
                case 32:
                    buffer.append(context.getString(R.string.roomba_saturday));
                    buffer.append("，");
                    break;
                case 64:
                    buffer.append(context.getString(R.string.roomba_sunday));
                    buffer.append("，");
                    break;
            }
        }
        if (buffer.toString().endsWith("，")) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        string = buffer.toString();
        return string;
    }


    public BookingUtil() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.mIndex);
        dest.writeInt(this.timezone);
        dest.writeParcelable(this.mBookRequest, flags);
    }

    protected BookingUtil(Parcel in) {

        this.mIndex = in.readInt();
        this.timezone = in.readInt();
        this.mBookRequest = in.readParcelable(BookRequest.class.getClassLoader());
    }

    public static final Parcelable.Creator<BookingUtil> CREATOR = new Parcelable.Creator<BookingUtil>() {
        @Override
        public BookingUtil createFromParcel(Parcel source) {
            return new BookingUtil(source);
        }

        @Override
        public BookingUtil[] newArray(int size) {
            return new BookingUtil[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null or empty list means a whole-home clean and any other list a region clean; the list's
     * contents are not read.
     */
    public static String getMode(Context context, List<?> labels) {
        String string = "";
        if (labels == null || labels.size() == 0) {
            return context.getString(R.string.roomba_clean_global);
        }
        if (labels.size() != 0) {
            return context.getString(R.string.roomba_clean_region);
        }
        return string;
    }

    /**
     * Here days are numbers with 0 as Sunday and 6 as Saturday, unlike the bit field, where bit 0
     * is Monday. Any seven-element list reads as every day, and a null list throws
     * NullPointerException at the first size call. Other lists print day names in list order with
     * no separator, so [1, 3] gives Monday directly followed by Wednesday.
     */
    public static String getRepetition(Context context, List<Integer> periods) {
        String string = "";
        if (periods.size() == 0) {
            return context.getString(R.string.roomba_run_once);
        }
        if (periods.size() == 7) {
            return context.getString(R.string.roomba_every_day);
        }
        if (periods.size() == 2 && periods.contains(0) && periods.contains(6)) {
            return context.getString(R.string.roomba_weekend);
        }
        if (periods.size() == 5 && periods.contains(5) && periods.contains(1) && periods.contains(2) && periods.contains(3)
                && periods.contains(4)) {
            return context.getString(R.string.roomba_workday);
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < periods.size(); i++) {
            switch (periods.get(i)) {
                case 1:
                    buffer.append(context.getString(R.string.roomba_monday));
                    break;
                case 2:
                    buffer.append(context.getString(R.string.roomba_tuesday));
                    break;
                case 3:
                    buffer.append(context.getString(R.string.roomba_wednesday));
                    break;
                case 4:
                    buffer.append(context.getString(R.string.roomba_thursday));
                    break;
                case 5:
                    buffer.append(context.getString(R.string.roomba_friday));
                    break;
                case 6:
                    buffer.append(context.getString(R.string.roomba_saturday));
                    break;
                case 0:
                    buffer.append(context.getString(R.string.roomba_sunday));
                    break;
            }
        }
        string = buffer.toString();
        return string;
    }
}
