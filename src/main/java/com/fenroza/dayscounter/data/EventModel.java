package com.fenroza.dayscounter.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * An event being edited: its type (1 counter, 0 countdown), its moment as UTC fields (month 1 to
 * 12) and its time zone id, or "USE_CURRENT_TIME_ZONE" to follow the device's zone.
 */
public class EventModel implements Parcelable {

    private int mType;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private String mTimeZoneID;

    public EventModel(int type, int year, int month, int day, int hour, int minute, String timeZoneID) {
        mType = type;
        mYear = year;
        mMonth = month;
        mDay = day;
        mHour = hour;
        mMinute = minute;
        mTimeZoneID = timeZoneID;
    }

    public int getEventType() {
        return mType;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonthOfYear() {
        return mMonth;
    }

    public int getDayOfMonth() {
        return mDay;
    }

    public int getHourOfDay() {
        return mHour;
    }

    public int getMinuteOfHour() {
        return mMinute;
    }

    public String getTimeZoneID() {
        return mTimeZoneID;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setDateUTC(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public void setTime24Format(int hour, int minute) {
        mHour = hour;
        mMinute = minute;
    }

    public void setTimeZone(String timeZoneID) {
        mTimeZoneID = timeZoneID;
    }

    /**
     * A counter is ongoing once its moment is reached, a countdown while its moment is ahead,
     * both measured against the current minute in UTC.
     */
    public boolean isOnGoing() {
        boolean ahead = currentMinute().isBefore(toDateTime());
        return mType == 1 ? !ahead : ahead;
    }

    /**
     * Sets the status. A change moves the moment to the other side of the current minute by the
     * same distance, so the days, hours and minutes from now stay the same.
     */
    public void switchOnGoing(boolean onGoing) {
        if (onGoing != isOnGoing()) {
            DateTime now = currentMinute();
            setDateTime(now.minus(toDateTime().getMillis() - now.getMillis()));
        }
    }

    public void addMinute() {
        setDateTime(toDateTime().plusMinutes(1));
    }

    private static DateTime currentMinute() {
        return DateTime.now(DateTimeZone.UTC).withSecondOfMinute(0).withMillisOfSecond(0);
    }

    private DateTime toDateTime() {
        return new DateTime(mYear, mMonth, mDay, mHour, mMinute, DateTimeZone.UTC);
    }

    private void setDateTime(DateTime dateTime) {
        setDateUTC(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth());
        setTime24Format(dateTime.getHourOfDay(), dateTime.getMinuteOfHour());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        dest.writeInt(mYear);
        dest.writeInt(mMonth);
        dest.writeInt(mDay);
        dest.writeInt(mHour);
        dest.writeInt(mMinute);
        dest.writeString(mTimeZoneID);
    }

    public static final Creator<EventModel> CREATOR = new Creator<EventModel>() {
        @Override
        public EventModel createFromParcel(Parcel in) {
            return new EventModel(in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                    in.readInt(), in.readInt(), in.readString());
        }

        @Override
        public EventModel[] newArray(int size) {
            return new EventModel[size];
        }
    };
}
