/*
 * Callback interface that passes one SemResp, which holds a marks summary and an int count.
 */
package com.bratelor.snist.interfaces;

import com.bratelor.snist.objects.SemResp;

public interface OnSemsComplete {
    void OnSemsComplete(SemResp resp);
}
