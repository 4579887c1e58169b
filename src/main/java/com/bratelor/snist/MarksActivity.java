/*
 * Shows the student's semesters with an aggregate marks summary and lets them open one semester's
 * subject marks. getSems returns how many semesters to list plus the aggregate, which is kept in
 * ms. Tapping row p requests getMarks for semester p+1, replaces the list with MarksItem rows,
 * updates the summary and switches the list to the drilled-in state with a back button. Back
 * rebuilds the semester list from finalSem, restores ms and re-enables row clicks, so both fields
 * are shared between callbacks.
 */
package com.bratelor.snist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.bratelor.snist.interfaces.OnMarksComplete;
import com.bratelor.snist.interfaces.OnSemsComplete;
import com.bratelor.snist.objects.MarksResp;
import com.bratelor.snist.objects.MarksSegment;
import com.bratelor.snist.objects.MarksSummary;
import com.bratelor.snist.objects.SemResp;

import java.util.List;

public class MarksActivity extends ActionBarActivity {
	ListView listView;
	TextView tam,percentage,backlogs,credits,semName;
	SharedPreferences settings;
	Context ca;Button marksBack;
	/**
	 * Aggregate summary from getSems, kept so the back button can restore it after a semester
	 * view.
	 */
	MarksSummary ms;
	/**
	 * List position i corresponds to semester number i+1 in getMarks.
	 */
	String[] val={
			"1st Year-1st Sem","1st Year-2nd Sem","2nd Year-1st Sem","2nd Year-2nd Sem","3rd Year-1st Sem",
			"3rd Year-2nd Sem","4th Year-1st Sem","4th Year-2nd Sem"};
	/**
	 * The first values.sems labels of val, shown as the semester list.
	 */
	String[] finalSem;
	WebMethods wm1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marks);
		ca=this;
		settings = PreferenceManager.getDefaultSharedPreferences(ca);
		AdView mAdView = (AdView) findViewById(R.id.ad);  
		wm1=new WebMethods(settings,ca);
		wm1.loadAd(mAdView);
		listView=(ListView)findViewById(R.id.listView1);
		tam=(TextView)findViewById(R.id.totalMarks);
		percentage=(TextView)findViewById(R.id.percentage);
		backlogs=(TextView)findViewById(R.id.backlogs);
		credits=(TextView)findViewById(R.id.credits);
		semName=(TextView)findViewById(R.id.semName);
		marksBack=(Button)findViewById(R.id.marksBack);
		enableItemClick();
		
		marksBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restores the semester view with the saved labels and aggregate, then re-arms the
				// listener that opens a semester.
				listView.setAdapter(new SemAdapter(ca,finalSem));
				updateSummary(ms); 
				semName.setText("Aggregate Marks");
				marksBack.setVisibility(View.INVISIBLE);
				enableItemClick();
			}
		});
		OnSemsComplete osc=new OnSemsComplete() {
			
			@Override
			public void OnSemsComplete(SemResp values) {
				// values.sems must be between 0 and 8, the length of val. For example, 3 gives the
				// first three labels, from "1st Year-1st Sem" to "2nd Year-1st Sem".
				finalSem=new String[values.sems];
				for(int i=0;i<values.sems;i++)
				{finalSem[i]=val[i];}
				
				
				semName.setText("Aggregate Marks");
				listView.setAdapter(new SemAdapter(ca,finalSem));
				updateSummary(values.marksSum);
				ms=values.marksSum;
				wm1.loadInsAd();
				
			}
		};
		WebMethods wm=new WebMethods(settings,ca);
		wm.getSems(osc);
	}

	void updateSummary(MarksSummary values)
	{
		tam.setText("Marks : "+values.totalMarks);
		percentage.setText("Percentage : "+values.percentage);
		backlogs.setText("Backlogs : "+values.backlogs);
		credits.setText("Credits : "+values.credits);
	}
	void updateMarks(List<MarksSegment> values)
	{
		listView.setAdapter(new MarksItem(ca, values));  
	}
	/**
	 * Replaces the listener with one that does nothing while subject rows are shown, and reveals
	 * the back button.
	 */
	void disableItemClick()
	{
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				//just a dummy method
			}
		});
		marksBack.setVisibility(View.VISIBLE);
	}
	/**
	 * Installs the listener that fetches a semester's marks and hides the back button (GONE) in
	 * the semester view.
	 */
	void enableItemClick()
	{
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				OnMarksComplete omc=new OnMarksComplete() {
					
					@Override
					public void OnMarksComplete(MarksResp values) {
						updateSummary(values.marksSum); 
						updateMarks(values.marksList);
						// position is captured from the tap, so the title matches the semester
						// that was requested.
						semName.setText(val[position]);
						 disableItemClick();
					}
				};
				WebMethods wm=new WebMethods(settings,ca);
				// Semesters are sent 1-based as text, so tapping the third row sends "3".
				wm.getMarks(String.valueOf(position+1), omc);
				
			}
		});
		marksBack.setVisibility(View.GONE);
		
	}  

}
