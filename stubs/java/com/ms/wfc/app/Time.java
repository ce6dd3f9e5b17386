// Stand-in for Microsoft's J++ class com.ms.wfc.app.Time: a point in time. It keeps Java epoch
// milliseconds and reads its fields in the local time zone through a Calendar, with the full year
// and months 1-12, as com.lorravel.ado.Field and HSField use them.
package com.ms.wfc.app;

import java.util.Calendar;

public class Time
{
    private final long millis;

    /** Builds a Time from Java epoch milliseconds. */
    public Time(long millis)
    {
        this.millis = millis;
    }

    /** Builds a Time from local date and time fields; month is 1-12. */
    public Time(int year, int month, int day, int hour, int minute, int second)
    {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, hour, minute, second);
        this.millis = cal.getTimeInMillis();
    }

    /** Returns a new Time that many milliseconds later. */
    public Time addMillis(int ms)
    {
        return new Time(millis + ms);
    }

    public int getYear()   { return field(Calendar.YEAR); }
    public int getMonth()  { return field(Calendar.MONTH) + 1; }
    public int getDay()    { return field(Calendar.DAY_OF_MONTH); }
    public int getHour()   { return field(Calendar.HOUR_OF_DAY); }
    public int getMinute() { return field(Calendar.MINUTE); }
    public int getSecond() { return field(Calendar.SECOND); }
    public int getMillis() { return field(Calendar.MILLISECOND); }

    private int field(int which)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return cal.get(which);
    }
}
