/*
 * Opens a Facebook session, stores its access token in shared preferences under "fb_access",
 * fetches the feed through WebMethods.getFacebookFeeds and shows it in a list through the FBItem
 * adapter. Tapping a row opens that item's link with ACTION_VIEW. onActivityResult hands the login
 * result back to the active session so the session callback can run. The feed request and the
 * interstitial ad happen only after the session reports open.
 */
package com.bratelor.snist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gms.ads.AdView;
import com.bratelor.snist.interfaces.OnFBReqComp;
import com.bratelor.snist.objects.FBResponse;

import java.util.List;

public class FbActivity extends ActionBarActivity {
	SharedPreferences settings;
	ListView feedsList;
	Context ca;
	/**
	 * Built when the feed arrives and used by the click listener to look up links. The list has no
	 * rows to tap before it is set.
	 */
	FBItem links;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fb);
		feedsList=(ListView)findViewById(R.id.fbList);
		ca=this;
		settings = PreferenceManager.getDefaultSharedPreferences(ca);
		openFB();
		AdView mAdView = (AdView) findViewById(R.id.ad);  
		WebMethods wm=new WebMethods(settings,ca);
		wm.loadAd(mAdView);
		feedsList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Asks the adapter for the link at the tapped position and hands it to any app
				// that can view that URI.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.getLink(pos))));

				
			}
		});
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the login activity's result to the Facebook session started by
        // openActiveSession.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    public void openFB()
    {
    	final WebMethods wm=new WebMethods(settings,ca);
    	// Without a network connection, only a toast is shown and no session is opened.
    	if(wm.isNetworkAvailable())
    	{   Session.openActiveSession(this, true, new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state, Exception exception) {
				
				// States other than opened, including those reported with an exception, are
				// ignored here.
				if (session.isOpened()) {
					SharedPreferences.Editor edit=settings.edit();
					// Saved in the default shared preferences before the feed request is made.
					edit.putString("fb_access", Session.getActiveSession().getAccessToken());
					edit.commit();
					OnFBReqComp ofbrc=new OnFBReqComp() {
						
						@Override
						public void OnFBReqComp(List<FBResponse> fbResp) {
							links=new FBItem(ca, fbResp);
							 feedsList.setAdapter(links);
							 // The interstitial is requested only after the feed has been shown.
							 wm.loadInsAd();
							
						}
					};
					wm.getFacebookFeeds(ofbrc);
					
			}
			}
		});
    	}
    	else
    	{Toast.makeText(ca, "Check your internet connectivity", Toast.LENGTH_LONG).show();
    		
    	}
    	
	
			 
  }
}
