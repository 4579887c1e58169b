/*
 * Data holder pairing one MarksSummary with a list of MarksSegment rows; both fields are public
 * and start null.
 */
package com.bratelor.snist.objects;

import java.util.List;

public class MarksResp {
    public MarksSummary marksSum;
    public List<MarksSegment> marksList;
}
