/*
 * Callback interface reporting a primitive boolean status, so the value can never be null.
 */
package com.bratelor.snist.interfaces;

public interface OnPasswordChange {
    void OnPasswordChange(boolean status);
}
