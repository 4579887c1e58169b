/*
 * Asserts nothing; it drives the app once and prints each screen by walking the view tree. Visible
 * texts print with their class and named images by resource name, and groups recurse into their
 * children.
 */
package com.bratelor.snist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/**
 * The start example (mvn test -Dtest=RunApp): starts the portal stand-in, points the settings at
 * it, launches MainActivity under Robolectric, prints the login screen, logs in as u1 and prints
 * Home.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void run() throws Exception {
		// Port 0 takes any free port, and the settings and facebook.graph then point the app at
		// it, as in AppTest.
		HttpServer portal = PortalServer.start(0);
		String base = "http://127.0.0.1:" + portal.getAddress().getPort();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("server", base).putString("photo_server", base).commit();
		System.setProperty("facebook.graph", base);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		print(main);
		((EditText) main.findViewById(R.id.username)).setText("u1");
		((EditText) main.findViewById(R.id.password)).setText("pass1");
		main.findViewById(R.id.loginBtn).performClick();
		// The default AsyncTask executor is kept here, so the login request runs on its own
		// thread. Each pass sleeps 25 ms and idles the main looper so the answer is handled. It
		// gives up after 200 passes, about five seconds.
		for (int i = 0; i < 200 && shadowOf(main).peekNextStartedActivity() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The peek above left the intent in place, so it is taken here to build Home.
		print(Robolectric.buildActivity(Home.class, shadowOf(main).getNextStartedActivity()).setup().get());
		portal.stop(0);
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	static void print(View view) {
		// A view that is not VISIBLE is skipped with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint in parentheses, so an empty EditText with hint H
			// prints as EditText: (H).
			String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
			System.out.println(view.getClass().getSimpleName() + ": " + shown);
		} else if (view instanceof ImageView && view.getId() != View.NO_ID) {
			System.out.println("ImageView: " + view.getResources().getResourceEntryName(view.getId()));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
