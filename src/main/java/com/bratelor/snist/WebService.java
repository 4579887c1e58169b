package com.bratelor.snist;

import android.os.AsyncTask;

import com.bratelor.snist.interfaces.OnTaskCompleted;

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
			return new String(in.readAllBytes(), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		listener.onTaskCompleted(result);
	}
}
