/*
 * Callback interface that passes a list of FBResponse posts to its single method.
 */
package com.bratelor.snist.interfaces;

import com.bratelor.snist.objects.FBResponse;

import java.util.List;

public interface OnFBReqComp {
    void OnFBReqComp(List<FBResponse> posts);
}
