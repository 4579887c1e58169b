/*
 * Each task reads only urls[0] and passes the whole body, decoded as UTF-8, to its listener.
 */
package com.bratelor.snist;

import android.os.AsyncTask;

import com.bratelor.snist.interfaces.OnTaskCompleted;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * GETs the url in the background and hands the body to the listener on the main thread; a failed
 * request hands on an empty string.
 */
public class WebService extends AsyncTask<String, Void, String> {
	OnTaskCompleted listener;
	public WebService(OnTaskCompleted otc){
		listener=otc;
	}

	@Override
	protected String doInBackground(String... urls) {
		try (InputStream in=new URL(urls[0]).openStream()) {
			// InputStream.readAllBytes only exists from Android 13; minSdk is 9.
			ByteArrayOutputStream body=new ByteArrayOutputStream();
			byte[] buf=new byte[4096];
			// Copies 4096-byte chunks until read returns -1, so a body of any length arrives
			// whole.
			for(int n;(n=in.read(buf))!=-1;)
				body.write(buf,0,n);
			return body.toString("UTF-8");
		} catch (Exception e) {
			// Any failure, a malformed url included, yields an empty string and never null. A
			// listener that parses it as JSON will throw.
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		listener.onTaskCompleted(result);
	}
}
