package com.bratelor.snist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** Each job as a user runs it, from the login screen, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	HttpServer portal;
	/**
	 * Holds every AsyncTask body until runAll, so a test can check what a screen shows before its
	 * request is answered.
	 */
	PausedExecutorService background = new PausedExecutorService();
	SharedPreferences settings;

	@Before
	public void startPortal() throws Exception {
		// These are the app's default preferences. The tests seed the server addresses here and
		// read back what the app stores, such as name and password.
		settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Port 0 lets the system pick a free port, so runs don't clash over a fixed one.
		portal = PortalServer.start(0);
		String base = "http://127.0.0.1:" + portal.getAddress().getPort();
		// commit writes at once, before any activity is created to read the values.
		settings.edit().putString("server", base).putString("photo_server", base).commit();
		System.setProperty("facebook.graph", base);
		// Set before any activity is built, so every AsyncTask started afterwards, the app's and
		// the image and Graph loaders' alike, queues on background.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopPortal() {
		portal.stop(0);
	}

	/** Runs the requests in the background and their answers on the main thread until none is left. */
	void settle() {
		// Loops because an answer handled on the main thread can start another request, such as
		// Home's version check after login, and that answer needs a further pass. It stops when
		// runAll finds nothing left.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.runAll() > 0);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity also removes the intent, so each launch is seen only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built from the captured intent so the new activity gets its extras, then taken through
		// create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	MainActivity login(String user, String pass) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		type(main, R.id.username, user);
		type(main, R.id.password, pass);
		main.findViewById(R.id.loginBtn).performClick();
		// The login is answered only when settle runs the request; without it nothing would be
		// stored or started yet.
		settle();
		return main;
	}

	Home home() {
		return next(login("u1", "pass1"), Home.class);
	}

	<T extends Activity> T open(int image, Class<T> type) {
		Home home = home();
		home.findViewById(image).performClick();
		return next(home, type);
	}

	void clickMenu(Activity activity, int id) {
		RoboMenu menu = new RoboMenu(activity);
		// onCreateOptionsMenu fills the menu first, so findItem can find the item by its id.
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(id));
	}

	@Test
	public void logInByHandStoresTheProfileAndOpensHome() {
		MainActivity main = login("u1", "pass1");
		assertEquals("Ravi Kumar", settings.getString("name", null));
		assertEquals("ravi@example.com", settings.getString("email", null));
		assertEquals("pass1", settings.getString("password", null));
		// Checks that backup is off in an app that keeps the password in its preferences.
		assertEquals(0, main.getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);
		// MainActivity finishes itself after a successful login, so Back does not return to the
		// form.
		assertTrue(main.isFinishing());
		assertEquals("Hi, Ravi Kumar", text(next(main, Home.class), R.id.userdisplay));
	}

	@Test
	public void wrongPasswordIsRefused() {
		MainActivity main = login("u1", "wrong");
		assertEquals("Invalid Username/Password", ShadowToast.getTextOfLatestToast());
		// A refused login starts nothing and stores no username.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(settings.getString("username", null));
	}

	@Test
	public void storedCredentialsLogInAtOnce() {
		// Stored credentials make MainActivity log in on creation, with no form filled.
		settings.edit().putString("username", "u2").putString("password", "pass2").commit();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		settle();
		assertEquals("Hi, Sita Devi", text(next(main, Home.class), R.id.userdisplay));
	}

	@Test
	public void homeOpensEachScreenAndItsMenuLogsOut() {
		Home home = home();
		// Parallel arrays: tapping images[i] must start screens[i].
		int[] images = {R.id.profile, R.id.marks, R.id.fb, R.id.attendance};
		Class<?>[] screens = {ProfileActivity.class, MarksActivity.class, FbActivity.class, Attendance.class};
		for (int i = 0; i < images.length; i++) {
			home.findViewById(images[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		clickMenu(home, R.id.cpass);
		assertEquals(ChangePassword.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		clickMenu(home, R.id.logout);
		// Logout clears the stored username and password and finishes Home before starting
		// MainActivity.
		assertNull(settings.getString("username", null));
		assertNull(settings.getString("password", null));
		assertTrue(home.isFinishing());
		MainActivity main = next(home, MainActivity.class);
		// After settling, the new MainActivity starts nothing, which shows no credentials were
		// left to log in with.
		settle();
		assertNull(shadowOf(main).getNextStartedActivity());

		// A Home built without any login still exits from its menu.
		Home other = Robolectric.setupActivity(Home.class);
		clickMenu(other, R.id.exit);
		assertTrue(other.isFinishing());
	}

	@Test
	public void newerVersionOffersTheStorePageAndTheSameOneShowsNothing() {
		Home home = home();
		// Home's creation starts the version check and settle delivers it. The dialog appears only
		// because the portal's version exceeds the installed one.
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.bratelor.snist", store.getDataString());

		// Clears the first dialog, so the null check below sees only dialogs shown after this
		// point.
		ShadowAlertDialog.reset();
		// With the installed versionCode at 2, which the test name treats as the portal's own
		// version, version>installed is false in CheckUpdate, so no dialog is built.
		shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionCode = 2;
		Robolectric.buildActivity(Home.class).setup();
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void profileShowsTheStoredFieldsAndThePhoto() {
		ProfileActivity profile = open(R.id.profile, ProfileActivity.class);
		assertEquals("Name : Ravi Kumar", text(profile, R.id.name));
		assertEquals("Branch : CSE", text(profile, R.id.branch));
		ImageView photo = (ImageView) profile.findViewById(R.id.profileImage);
		// Before settle the view holds the 48-pixel-wide placeholder; after it, the downloaded
		// photo.gif, 24 wide, has replaced it.
		assertEquals(48, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		settle();
		assertEquals(24, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}

	/**
	 * Taps a date label, sets the picker and confirms. The month is zero-based as DatePickerDialog
	 * takes it, so 10 is November.
	 */
	void pickDate(Attendance attendance, int label, int year, int month, int day) {
		attendance.findViewById(label).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	@Test
	public void attendanceForTheRangeAndItsDetailPage() {
		Attendance attendance = open(R.id.attendance, Attendance.class);
		pickDate(attendance, R.id.fromDate, 2026, 10, 2);
		pickDate(attendance, R.id.toDate, 2026, 10, 13);
		// The label shows day-month-year with a one-based month: 2026, 10, 2 becomes 2-11-2026.
		assertEquals("2-11-2026", text(attendance, R.id.fromDate));
		attendance.findViewById(R.id.getAtt).performClick();
		settle();
		// 80.00 is the portal's present days over held days in the range, to two places.
		assertEquals("Your attendance is : 80.00", text(attendance, R.id.attdTxt));

		attendance.findViewById(R.id.clickHereTxt).performClick();
		View page = attendance.findViewById(R.id.wvLayout);
		assertEquals(View.VISIBLE, page.getVisibility());
		String url = shadowOf((WebView) attendance.findViewById(R.id.attdWV)).getLastLoadedUrl();
		// The detail page loads snist.php with the same range, its month again one-based
		// (fmonth=11).
		assertTrue(url, url.contains("/snist/snist.php?") && url.contains("fyear=2026&fmonth=11&fday=2"));
		attendance.findViewById(R.id.closeBtn).performClick();
		assertEquals(View.GONE, page.getVisibility());
	}

	@Test
	public void attendanceNeedsBothDates() {
		Attendance attendance = open(R.id.attendance, Attendance.class);
		attendance.findViewById(R.id.getAtt).performClick();
		// With no date picked, the button only shows a toast.
		assertEquals("Please select Date", ShadowToast.getTextOfLatestToast());
		pickDate(attendance, R.id.toDate, 2026, 10, 13);
		// The reset means the next check passes only on a new toast, proving a lone to date is
		// refused too.
		ShadowToast.reset();
		attendance.findViewById(R.id.getAtt).performClick();
		assertEquals("Please select Date", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, attendance.findViewById(R.id.attdTxt).getVisibility());
	}

	@Test
	public void marksShowTheAggregateThenASemesterWithItsBacklogInRed() {
		MarksActivity marks = open(R.id.marks, MarksActivity.class);
		// Opening Marks requests the aggregate at once, so settle is needed before its views hold
		// data.
		settle();
		ListView list = (ListView) marks.findViewById(R.id.listView1);
		assertEquals("Aggregate Marks", text(marks, R.id.semName));
		assertEquals("Marks : 583", text(marks, R.id.totalMarks));
		assertEquals(3, list.getAdapter().getCount());

		// Tapping the second row loads that semester; settle delivers its subjects and summary.
		shadowOf(list).performItemClick(1);
		settle();
		assertEquals("1st Year-2nd Sem", text(marks, R.id.semName));
		assertEquals("Backlogs : 1", text(marks, R.id.backlogs));
		// The percentage is the semester's total marks over 100 per subject, as
		// PortalServer.summary works it out.
		assertEquals("Percentage : 64.33", text(marks, R.id.percentage));
		View chemistry = list.getAdapter().getView(1, null, list);
		assertEquals("Engineering Chemistry", ((TextView) chemistry.findViewById(R.id.examName)).getText().toString());
		// Drawables are compared by ConstantState because getDrawable returns a new instance each
		// time. The backlog subject gets gradientred and a passed one gets gradient.
		assertEquals(marks.getDrawable(R.drawable.gradientred).getConstantState(),
				chemistry.findViewById(R.id.backGrad).getBackground().getConstantState());
		assertEquals(marks.getDrawable(R.drawable.gradient).getConstantState(),
				list.getAdapter().getView(0, null, list).findViewById(R.id.backGrad).getBackground().getConstantState());

		// No settle follows, so the aggregate must come back from what the screen already holds,
		// and the back button hides itself.
		marks.findViewById(R.id.marksBack).performClick();
		assertEquals("Marks : 583", text(marks, R.id.totalMarks));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(View.GONE, marks.findViewById(R.id.marksBack).getVisibility());
	}

	ChangePassword changePassword() {
		Home home = home();
		clickMenu(home, R.id.cpass);
		return next(home, ChangePassword.class);
	}

	void submit(ChangePassword change, String current, String first, String second) {
		type(change, R.id.cpass, current);
		type(change, R.id.npass, first);
		type(change, R.id.npass1, second);
		change.findViewById(R.id.psgBtn).performClick();
		settle();
	}

	@Test
	public void changePasswordStoresTheNewOne() {
		ChangePassword change = changePassword();
		submit(change, "pass1", "secret", "secret");
		assertEquals("Password Successfully Changed", ShadowToast.getTextOfLatestToast());
		// On success all three fields are emptied and the stored password follows the new one.
		assertEquals("", text(change, R.id.cpass) + text(change, R.id.npass) + text(change, R.id.npass1));
		assertEquals("secret", settings.getString("password", null));
	}

	@Test
	public void changePasswordRefusesEmptyMismatchedAndRefusedInput() {
		ChangePassword change = changePassword();
		submit(change, "pass1", "", "");
		assertEquals("Please enter valid data", ShadowToast.getTextOfLatestToast());
		// The comparison is case-sensitive: secret and Secret do not match.
		submit(change, "pass1", "secret", "Secret");
		assertEquals("Passwords donot match", ShadowToast.getTextOfLatestToast());
		// A wrong current password passes the local checks and is refused by the portal.
		submit(change, "wrong", "secret", "secret");
		assertEquals("Error occured while changing password", ShadowToast.getTextOfLatestToast());
		// A refused change keeps the typed fields and the stored password.
		assertEquals("secret", text(change, R.id.npass));
		assertEquals("pass1", settings.getString("password", null));
	}

	@Test
	public void facebookFeedListsPostsWithMessageAndActionsAndOpensTheirLinks() {
		FbActivity fb = open(R.id.fb, FbActivity.class);
		settle();
		// The session's token ends up stored under fb_access.
		assertNotNull(settings.getString("fb_access", null));
		ListView list = (ListView) fb.findViewById(R.id.fbList);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Semester examinations begin on 5 January.", ((TextView) first.findViewById(R.id.fbMessage)).getText().toString());
		// The time is the feed's created_time, shown unformatted.
		assertEquals("2026-12-01T09:00:00+0000", ((TextView) first.findViewById(R.id.fbTime)).getText().toString());
		// Tapping a post starts a view of its url. Each getNextStartedActivity call takes one
		// launch, so the two taps are checked apart.
		shadowOf(list).performItemClick(0);
		assertEquals("http://snist-portal.example/notices/exams", shadowOf(fb).getNextStartedActivity().getDataString());
		shadowOf(list).performItemClick(1);
		Intent view = shadowOf(fb).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://facebook.example/SnistUpdates/posts/2", view.getDataString());
	}

	@Test
	public void withoutNetworkEachRequestSaysSo() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the login shows the connectivity toast and starts no screen.
		shadowOf(network).setActiveNetworkInfo(null);
		MainActivity main = login("u1", "pass1");
		assertEquals("Check your internet connectivity", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
