/*
 * Callback interface reporting a boxed Boolean login flag, which, unlike a primitive, may be null.
 */
package com.bratelor.snist.interfaces;

public interface OnLoginComplete {
    void OnLoginComplete(Boolean logged);
}
