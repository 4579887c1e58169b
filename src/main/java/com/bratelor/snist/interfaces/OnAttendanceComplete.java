package com.bratelor.snist.interfaces;

/**
 * The reply body and the url it was fetched from arrive as plain strings.
 */
public interface OnAttendanceComplete {
    public void OnAttendanceComplete(String result, String url);
}
