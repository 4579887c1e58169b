/*
 * Lets a student pick a from-date and a to-date, fetches the attendance percentage for that range
 * through WebMethods, and shows it with a link that opens a detailed page in an embedded WebView.
 * Each date picker writes its chosen day, month and year into the from or to fields, and the Get
 * button checks both labels before passing those six numbers to GetAttendance. The reply callback
 * shows the percentage and sets attdURL, which the "click here" text loads later. The detail view
 * therefore depends on an attendance fetch having succeeded first.
 */
package com.bratelor.snist;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.bratelor.snist.interfaces.OnAttendanceComplete;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Attendance extends ActionBarActivity {
	/**
	 * Set by the date picker's callback, with months stored 1-based. They stay 0 until a date is
	 * picked.
	 */
	int fmonth,fday,fyear,tmonth,tday,tyear;
	SharedPreferences settings;
	Context ca;
	/**
	 * Set only when an attendance reply parses, then loaded into the WebView when the "click here"
	 * text is tapped.
	 */
	String attdURL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance);
		ca=this;
		settings = PreferenceManager.getDefaultSharedPreferences(ca);
		AdView mAdView = (AdView) findViewById(R.id.ad);  
		// This instance only loads the banner ad. The Get button builds its own WebMethods for
		// each request.
		WebMethods wm=new WebMethods(settings,ca);
		wm.loadAd(mAdView);
		final TextView toDate=(TextView)findViewById(R.id.toDate);
		final TextView fromDate=(TextView)findViewById(R.id.fromDate);
		final TextView attdTxt=(TextView)findViewById(R.id.attdTxt);
		final TextView clickHere=(TextView)findViewById(R.id.clickHereTxt);
		final LinearLayout wvLayout=(LinearLayout)findViewById(R.id.wvLayout);
		final WebView attdWV=(WebView)findViewById(R.id.attdWV);
		ImageView closeBtn=(ImageView)findViewById(R.id.closeBtn);
		Button getAttd=(Button)findViewById(R.id.getAtt);
		closeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wvLayout.setVisibility(View.GONE);
			}
		});
		// The "to" and "from" strings tell showDatePicker which set of int fields to fill.
		toDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDatePicker(toDate,"to");
				
			}
		});
		clickHere.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wvLayout.setVisibility(View.VISIBLE);
				attdWV.loadUrl(attdURL);
				
			}
		});
		fromDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDatePicker(fromDate,"from");
				
			}
		});
		getAttd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks only that both labels have left their placeholder text. The order of the
				// two dates is not compared.
				if(validateData(fromDate, toDate)){
				WebMethods wm=new WebMethods(settings, ca);
				OnAttendanceComplete listner=new OnAttendanceComplete() {
					
					@Override
					public void OnAttendanceComplete(String values,String urlAddr) {
						try {
							JSONObject resp=new JSONObject(values);
							// Expects {"response":{"attendance":...}}; a reply without these keys
							// shows an error.
							JSONObject items=resp.getJSONObject("response");
							attdTxt.setVisibility(View.VISIBLE);
							clickHere.setVisibility(View.VISIBLE);
							attdTxt.setText("Your attendance is : "+items.getString("attendance"));
							clickHere.setText("Click here to view detailed attendance");
							// String.replace swaps every "attendance" in the request address for
							// "snist". For example, ".../attendance?id=1" becomes
							// ".../snist?id=1".
							attdURL=urlAddr.replace("attendance", "snist");
							Log.d("url",attdURL);
							
						} catch (JSONException e) {Toast.makeText(ca, "Error occured while getting attendance", Toast.LENGTH_SHORT).show();}
						
					}
				};
				// The to-date comes first as year, month, day, followed by the from-date in the
				// same order.
				wm.GetAttendance(tyear,tmonth,tday,fyear,fmonth,fday, listner);
			} 
			else
			{
				Toast.makeText(ca, "Please select Date", Toast.LENGTH_SHORT).show();
			
			}
			}
		});
	}
	/**
	 * Opens a DatePickerDialog set to today. On confirm it writes "day-month-year" into txtDate
	 * and stores the parts in the from or to fields.
	 */
	void showDatePicker(final TextView txtDate,final String type)
	{Calendar c = Calendar.getInstance();
	int mYear = c.get(Calendar.YEAR);
	int mMonth = c.get(Calendar.MONTH);
	int mDay = c.get(Calendar.DAY_OF_MONTH);
	DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// DatePicker months are 0-based, so monthOfYear 2 with day 5 is shown as "5-3-"
			// followed by the year and stored as month 3.
			txtDate.setText(new StringBuilder().append(dayOfMonth).append("-").append(monthOfYear+1).append("-").append(year).toString());
			// Any type other than "from" fills the to-date fields.
			if(type=="from")
			{fmonth=monthOfYear+1;
			fday=dayOfMonth;
			fyear=year;
			}else
			{tmonth=monthOfYear+1;
			tday=dayOfMonth;
			tyear=year;}

		}
	}, mYear, mMonth,mDay);
	dpd.show();
    }
	/**
	 * Compares each label with the literal placeholder "Click here to select date". Any other text
	 * counts as a chosen date, and an unchanged label returns false.
	 */
	boolean validateData(TextView fromDate,TextView toDate)
	{
		if((fromDate.getText().equals("Click here to select date"))||(toDate.getText().equals("Click here to select date")))
		{return false;
			
			
		}
		else
		{return true;
			
		}
	}
}
