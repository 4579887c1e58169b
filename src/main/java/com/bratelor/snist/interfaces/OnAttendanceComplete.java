package com.bratelor.snist.interfaces;

/**
 * Both the attendance result and its time arrive as plain strings.
 */
public interface OnAttendanceComplete {
    public void OnAttendanceComplete(String result, String time);
}
