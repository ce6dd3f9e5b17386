// Stand-in for Microsoft's J++ class com.ms.wfc.data.Timestamp: a plain date-time record. Fields
// hold the full year, month 1-12 and nanoseconds, as the project's Field classes fill them.
package com.ms.wfc.data;

public class Timestamp
{
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int nanos;

    public Timestamp()
    {
    }
}
