// Stand-in for the Facebook SDK's Graph request: GETs the system property facebook.graph + the
// graph path with the session's token in the background, then calls back on the main thread.
// A failed request gives an empty body.
package com.facebook;

import android.os.AsyncTask;
import android.os.Bundle;

import java.io.InputStream;
import java.net.URL;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	private final String url;
	private final Callback callback;

	/**
	 * The SDK sends parameters using httpMethod; this stub ignores both.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.url = System.getProperty("facebook.graph") + graphPath + "?access_token=" + session.getAccessToken();
		this.callback = callback;
	}

	public void executeAsync() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try (InputStream in = new URL(url).openStream()) {
					return new String(in.readAllBytes(), "UTF-8");
				} catch (Exception e) {
					return "";
				}
			}

			@Override
			protected void onPostExecute(String body) {
				callback.onCompleted(new Response(body));
			}
		}.execute();
	}
}
