// Stand-in for the Facebook SDK's session: sign-in can't be had here, so a session opens at once
// with a token of its own and reports OPENED.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.UUID;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session active;
	private final String accessToken = UUID.randomUUID().toString();

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		active = new Session();
		callback.call(active, SessionState.OPENED, null);
		return active;
	}

	public static Session getActiveSession() {
		return active;
	}

	/**
	 * Always true here, while the SDK's answer follows the session's actual state.
	 */
	public boolean isOpened() {
		return true;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
