/*
 * Data holder pairing a MarksSummary with a primitive int that defaults to zero until assigned.
 */
package com.bratelor.snist.objects;

public class SemResp {
    public MarksSummary marksSum;
    public int sems;
}
