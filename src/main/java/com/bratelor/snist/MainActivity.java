/*
 * Login screen. On create, if both a username and a password are stored, it checks them through
 * WebMethods.UserValidation and goes to Home on success. The login button checks the typed values
 * the same way. On success it finishes itself and starts Home, and on failure it shows a toast.
 * generateHashkey computes a digest of the app's signing certificates and shows it in the username
 * field.
 */
package com.bratelor.snist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.bratelor.snist.interfaces.OnLoginComplete;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends ActionBarActivity {
	EditText userET,passET;
	Button login;
	SharedPreferences settings;
	Context ca;
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_main); 
		ca=this;
		settings = PreferenceManager.getDefaultSharedPreferences(ca);
		userET=(EditText)findViewById(R.id.username);
		passET=(EditText)findViewById(R.id.password); 
		login=(Button)findViewById(R.id.loginBtn); 
		// Null when nothing has been stored, for example after Home's logout removed both keys.
		String user=settings.getString("username", null);
		String pass=settings.getString("password", null);
		AdView mAdView = (AdView) findViewById(R.id.ad);  
		WebMethods wm1=new WebMethods(settings,ca);
		wm1.loadAd(mAdView);
		// Automatic login runs only when both values exist. The form stays usable while it runs.
		if((user!=null)&&(pass!=null))
		{OnLoginComplete olc =new OnLoginComplete() {
			
			@Override
			public void OnLoginComplete(Boolean value) {
				if(value)
				{finish();
				Intent homeIntent=new Intent(MainActivity.this, Home.class);
				startActivity(homeIntent);
				}
				
				else
				{Toast.makeText(getApplicationContext(), "Invalid Username/Password", Toast.LENGTH_SHORT).show();}
				
			}
		};
		WebMethods wm=new WebMethods(settings,ca);
		wm.UserValidation(user, pass, olc);
		}
		login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v){
				

			OnLoginComplete olc =new OnLoginComplete() {
				
				@Override
				public void OnLoginComplete(Boolean value) {
					if(value)
					{finish();
					Intent homeIntent=new Intent(MainActivity.this, Home.class);
					startActivity(homeIntent);}
					
					else
					{Toast.makeText(getApplicationContext(), "Invalid Username/Password", Toast.LENGTH_SHORT).show();}
					
				}
			};
			WebMethods wm=new WebMethods(settings,ca);
			// The typed text is passed as is, with no check for empty fields.
			wm.UserValidation(userET.getText().toString(), passET.getText().toString(), olc);
		}
			
		});
	}
	/**
	 * Hashes each signing certificate, logs the Base64 text under "KeyHash:" and writes it into
	 * the username field, so with several signatures the last one is shown. Both caught exceptions
	 * leave the field unchanged.
	 */
	void generateHashkey()
	{
		try {
	        PackageInfo info = getPackageManager().getPackageInfo("com.bratelor.snist", PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {  
	            // The "SHA" algorithm name resolves to SHA-1 in standard Java providers.
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            String keyHash=Base64.encodeToString(md.digest(), Base64.DEFAULT);
	            Log.d("KeyHash:", keyHash);
	            userET.setText(keyHash);
	        }
	    } catch (NameNotFoundException e) { 

	    } catch (NoSuchAlgorithmException e) { 

	    }  
	}
	

}
