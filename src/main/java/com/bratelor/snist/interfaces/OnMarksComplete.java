/*
 * Callback interface that passes one MarksResp object to its single method.
 */
package com.bratelor.snist.interfaces;

import com.bratelor.snist.objects.MarksResp;

public interface OnMarksComplete {
    void OnMarksComplete(MarksResp resp);
}
