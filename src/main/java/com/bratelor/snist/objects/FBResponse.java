/*
 * Plain data holder with three public string fields for a post's message, link and timestamp, and
 * no methods.
 */
package com.bratelor.snist.objects;

public class FBResponse {
    public String message;
    public String link;
    public String timestamp;
}
