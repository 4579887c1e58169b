/*
 * Shows the stored student profile, with no network request of its own except the ad and the
 * photo. The text fields are read from default shared preferences under the keys
 * WebMethods.UserValidation writes after a successful login, each behind a fixed label. A banner
 * ad is loaded through WebMethods, and ImageLoader fetches the profile photo by username, showing
 * ic_launcher until then.
 */
package com.bratelor.snist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.bratelor.snist.imageloader.ImageLoader;

public class ProfileActivity extends ActionBarActivity {
	TextView name;
	TextView branch;
	TextView year;
	TextView sec;
	TextView sem;
	TextView course;
	TextView mobile;
	TextView gender;
	TextView dob;
	TextView email;
	ImageView profileImage;
	SharedPreferences settings;
	Context ca;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		ca=this;
		// This is the same default preferences file WebMethods reads and writes, so the key names
		// here must match the ones it stores.
		settings=PreferenceManager.getDefaultSharedPreferences(ca);
		AdView mAdView = (AdView) findViewById(R.id.ad);
		// WebMethods is used here only to request the banner ad; loadAd does no connectivity check
		// and shows no dialog.
		WebMethods wm=new WebMethods(settings, ca);
		wm.loadAd(mAdView);
		
		name=(TextView)findViewById(R.id.name);
		branch=(TextView)findViewById(R.id.branch);
		year=(TextView)findViewById(R.id.year);
		sec=(TextView)findViewById(R.id.sec);
		sem=(TextView)findViewById(R.id.sem);
		course=(TextView)findViewById(R.id.course);
		mobile=(TextView)findViewById(R.id.mobile);
		gender=(TextView)findViewById(R.id.gender);
		dob=(TextView)findViewById(R.id.dob);
		email=(TextView)findViewById(R.id.email);
		profileImage=(ImageView)findViewById(R.id.profileImage);
		
		// A key that was never saved returns null, and string concatenation turns it into the text
		// "null", e.g. "Name : null" before any login.
		name.setText("Name : "+settings.getString("name",null));
		branch.setText("Branch : "+settings.getString("branch",null));
		year.setText("Year : "+settings.getString("year",null));
		sec.setText("Section : "+settings.getString("sec",null));
		sem.setText("Semester : "+settings.getString("sem",null));
		course.setText("Course : "+settings.getString("course",null));
		mobile.setText("Mobile Number : "+settings.getString("mobile",null));
		gender.setText("Gender : "+settings.getString("gender",null));
		dob.setText("Date of Birth : "+settings.getString("dob",null));
		email.setText("Email : "+settings.getString("email",null));
		
		ImageLoader imgLoader=new ImageLoader(getApplicationContext());
		// The photo URL is photo_server (or its default) plus "/upload/" plus the username plus
		// ".gif"; for username "abc" it ends in "/upload/abc.gif".
		imgLoader.DisplayImage(settings.getString("photo_server","http://203.0.113.10")+"/upload/"+settings.getString("username",null)+".gif", R.drawable.ic_launcher, profileImage);
	}
	
	
	
}
