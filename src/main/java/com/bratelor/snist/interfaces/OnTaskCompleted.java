/*
 * Callback interface that passes one output string to onTaskCompleted.
 */
package com.bratelor.snist.interfaces;

public interface OnTaskCompleted {
    void onTaskCompleted(String output);
}
