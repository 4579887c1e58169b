/*
 * Data holder for overall figures; every value, including percentage and backlogs, is stored as a
 * string.
 */
package com.bratelor.snist.objects;

public class MarksSummary {
    public String totalMarks;
    public String percentage;
    public String credits;
    public String backlogs;
}
