/*
 * Form for changing the portal password, with fields for the current password, a new one and its
 * repeat. A click first requires all three fields to be non-empty, then requires the two new
 * entries to be equal, and only then calls WebMethods.ChangePassword with the current and new
 * passwords. The OnPasswordChange callback shows the outcome and clears the fields on success. Two
 * banner ads are loaded on create.
 */
package com.bratelor.snist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.bratelor.snist.interfaces.OnPasswordChange;

public class ChangePassword extends ActionBarActivity {
	Button cBtn;
	/**
	 * cpass is sent as the current password and npass as the new one. npass1 is only compared with
	 * npass.
	 */
	EditText cpass,npass,npass1;
	SharedPreferences settings;
	Context ca;
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.changepass);
			ca=this;
			settings = PreferenceManager.getDefaultSharedPreferences(ca);
			AdView mAdView = (AdView) findViewById(R.id.ad);  
			WebMethods wm=new WebMethods(settings,ca);
			wm.loadAd(mAdView);
			AdView mAdView1 = (AdView) findViewById(R.id.ad1);
			wm.loadAd(mAdView1);
			cpass=(EditText)findViewById(R.id.cpass);
			npass=(EditText)findViewById(R.id.npass);
			npass1=(EditText)findViewById(R.id.npass1);
			cBtn=(Button)findViewById(R.id.psgBtn);
			cBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The argument order does not matter here because all three fields get the
					// same emptiness test.
					if(checkEmptyData(npass, cpass, npass1))
				{if(passwordValidation(npass,npass1))
				{	OnPasswordChange opc=new OnPasswordChange() {
						
						@Override
						public void OnPasswordChange(boolean resp) {
							// The fields are cleared only on success, so a failed attempt keeps
							// what the user typed.
							if(resp)
							{
								Toast.makeText(ca, "Password Successfully Changed", Toast.LENGTH_SHORT).show();
								npass.setText("");
								npass1.setText("");
								cpass.setText("");
								
							}
							else
							{
								Toast.makeText(ca, "Error occured while changing password", Toast.LENGTH_SHORT).show();
							}
							
						}
					};
					WebMethods wm=new WebMethods(settings,ca);
					// The portal checks the typed current password before it changes it.
					wm.ChangePassword(cpass.getText().toString(),npass.getText().toString(),opc);
					
				}
				else
				{
					// Reached when all fields are filled but the two new entries differ. No
					// request is sent in that case.
					Toast.makeText(ca, "Passwords donot match", Toast.LENGTH_SHORT).show();
				}
				
				}
				else
				{
					Toast.makeText(ca, "Please enter valid data", Toast.LENGTH_SHORT).show();
				}
				}
			});
	 }
	 /**
	  * Exact, case-sensitive comparison of the two fields' text.
	  */
	 boolean passwordValidation(EditText pass1,EditText pass2)
	 {
		 if(pass1.getText().toString().equals(pass2.getText().toString()))
		 {return true;}
		 else
		 {return false;}
		 
	 }
	 /**
	  * Returns false if any of the three fields has length 0. Text made only of spaces counts as
	  * filled.
	  */
	 boolean checkEmptyData(EditText pass1,EditText pass2,EditText pass3)
	 {
		 if((pass1.getText().length()==0)||(pass2.getText().length()==0)||(pass3.getText().length()==0))
		 {return false;}
		 else
		 {return true;
			 
		 }
	 }
}
