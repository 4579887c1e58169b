/*
 * Data holder for one subject row, keeping the credit and all three marks values as strings rather
 * than numbers.
 */
package com.bratelor.snist.objects;

public class MarksSegment {
    public String subName;
    public String credit;
    public String extMarks;
    public String intMarks;
    public String totMarks;
}
