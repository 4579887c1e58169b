/*
 * Main menu after login. It greets the user by the stored "name", and four image buttons start the
 * profile, Facebook, marks and attendance screens. The options menu offers change password, exit
 * and logout. Logout clears the stored credentials and profile keys and returns to the login
 * screen. A single WebMethods field loads the banner and shows interstitials after some
 * navigations.
 */
package com.bratelor.snist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class Home extends ActionBarActivity {
	SharedPreferences settings;
	ImageView  marks,fb,attendance,profile;
	TextView userdisplay;
	Context ca;
	/**
	 * Kept as a field so the click handlers and the menu handler use the same instance for
	 * loadInsAd.
	 */
	private WebMethods wm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		ca=this;
		settings = PreferenceManager.getDefaultSharedPreferences(ca);
		// Constructed only for its side effects, since the instance is not kept.
		new CheckUpdate(ca);
		AdView mAdView = (AdView) findViewById(R.id.ad);  
		wm=new WebMethods(settings,ca);
		wm.loadAd(mAdView);
		userdisplay=(TextView)findViewById(R.id.userdisplay);
		// Shows "Hi, null" when no "name" has been stored.
		userdisplay.setText("Hi, "+settings.getString("name", null));
		attendance=(ImageView)findViewById(R.id.attendance);
		marks=(ImageView)findViewById(R.id.marks);
		fb=(ImageView)findViewById(R.id.fb);
		profile=(ImageView)findViewById(R.id.profile);
		profile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent proIntent=new Intent(Home.this, ProfileActivity.class);
				startActivity(proIntent);
				wm.loadInsAd();
				
				
			}
		});
		fb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent fbIntent=new Intent(Home.this, FbActivity.class);
				startActivity(fbIntent);
				
				
			}
		});
		marks.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent marksIntent=new Intent(Home.this, MarksActivity.class);
				startActivity(marksIntent);
				
				
			}
		});
		attendance.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent attndceIntent=new Intent(Home.this, Attendance.class);
				startActivity(attndceIntent);
				wm.loadInsAd();
				
				
			}
		});
	}
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.main, menu);
      return true;
  }
  @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Separate if tests, each matching a different id, so at most one branch runs per item.
		if(id==R.id.cpass)
		{Intent cpIntent=new Intent(this,ChangePassword.class);
		startActivity(cpIntent);  
		wm.loadInsAd();
		}
		if(id==R.id.exit)
		{finish();}
		if (id == R.id.logout) {
			Intent loginIntent= new Intent(Home.this,MainActivity.class); 
			startActivity(loginIntent); 
			finish();
			// Removing username and password stops MainActivity from logging in automatically next
			// time. "name" and "fb_access" are not in this list and stay stored.
			SharedPreferences.Editor edit=settings.edit();
			edit.remove("username");
			edit.remove("password"); 
			edit.remove("course");
			edit.remove("branch");
			edit.remove("year");
			edit.remove("sem"); 
			edit.remove("sec");
			edit.remove("gender");
			edit.remove("dob");
			edit.remove("mobile");
			edit.remove("email");
			edit.commit();
		}
		// The superclass result is returned even for items handled above.
		return super.onOptionsItemSelected(item);
	}
}
