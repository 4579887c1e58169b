/*
 * Checks for a newer build as soon as it is constructed. It GETs server() plus /snist/version.php
 * through WebService, and the listener later runs on the main thread. That listener calls
 * showUpdate only when the reply's version exceeds the installed versionCode. Without a network it
 * only shows a toast.
 */
package com.bratelor.snist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.bratelor.snist.interfaces.OnTaskCompleted;

import org.json.JSONObject;

/**
 * Asks the portal for the newest version code and offers the store page when it is higher than
 * the installed one.
 */
public class CheckUpdate {
	Context ca;
	public CheckUpdate(Context ctx){
		ca=ctx;
		WebMethods wm=new WebMethods(PreferenceManager.getDefaultSharedPreferences(ca),ca);
		if(wm.isNetworkAvailable()){
			OnTaskCompleted listener=new OnTaskCompleted() {
				
				@Override
				public void onTaskCompleted(String values) {
					// An empty body from a failed request, a missing key or a non-numeric version
					// throws here and ends silently, with no dialog.
					try {
						JSONObject ja=new JSONObject(values);
						int version=Integer.parseInt(ja.getJSONObject("response").getString("version"));
						int installed=ca.getPackageManager().getPackageInfo(ca.getPackageName(), 0).versionCode;
						// The status must read "true" in any case. Version 3 over installed 2
						// shows the dialog; 2 over 2 does not.
						if(Boolean.valueOf(ja.getString("status")) && version>installed){
							showUpdate();
						}
					} catch (Exception e) {}
				}
			};
			new WebService(listener).execute(wm.server()+"/snist/version.php");
		}
		else{
			Toast.makeText(ca, "Check your internet connectivity", Toast.LENGTH_LONG).show();
		}
	}
	void showUpdate(){
		new AlertDialog.Builder(ca)
		.setTitle("Update available")
		.setMessage("A newer version of the app is available.")
		.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ca.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ca.getPackageName())));
			}
		})
		.show();
	}
}
