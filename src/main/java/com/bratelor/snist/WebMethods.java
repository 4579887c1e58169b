/*
 * Runs the app's server requests and ad loading on behalf of the activities. Each request method
 * first checks connectivity and only shows a Toast when offline. Otherwise it shows a
 * ProgressDialog held in the shared field pd and builds a GET URL from server() and the stored
 * credentials. WebService then runs the URL, and its OnTaskCompleted listener dismisses whatever
 * dialog pd holds, parses the JSON reply, and either calls the caller's interface or shows an
 * error Toast. UserValidation must have succeeded first, since it saves the username and password
 * that the other requests read from settings.
 */
package com.bratelor.snist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bratelor.snist.interfaces.OnAttendanceComplete;
import com.bratelor.snist.interfaces.OnFBReqComp;
import com.bratelor.snist.interfaces.OnLoginComplete;
import com.bratelor.snist.interfaces.OnMarksComplete;
import com.bratelor.snist.interfaces.OnPasswordChange;
import com.bratelor.snist.interfaces.OnSemsComplete;
import com.bratelor.snist.interfaces.OnTaskCompleted;
import com.bratelor.snist.objects.FBResponse;
import com.bratelor.snist.objects.MarksResp;
import com.bratelor.snist.objects.MarksSegment;
import com.bratelor.snist.objects.MarksSummary;
import com.bratelor.snist.objects.SemResp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebMethods {

	/**
	 * Used to show dialogs and toasts and to reach system services, so it has to be a context that
	 * can host a ProgressDialog.
	 */
	Context act;
	/**
	 * One field shared by all request methods; a second request started before the first replies
	 * overwrites it.
	 */
	ProgressDialog pd;
	SharedPreferences settings;
	public WebMethods(SharedPreferences prefs,Context ctx){
		settings=prefs;
		act=ctx;
	}  
	
	String server(){
		// Every endpoint below is appended to this base as "/snist/<name>.php".
		return settings.getString("server","http://snist-portal.example");
	}
	
	/**
	 * Succeeds only when "status" reads "true" in any letter case; Boolean.valueOf gives false for
	 * anything else, such as "1". getJSONObject throws instead of returning null, so a missing
	 * "response" ends in the catch and reports false.
	 */
	public void UserValidation(final String user,final String pass,final OnLoginComplete olc){
	if(isNetworkAvailable()){
		
		// The editor is taken before the request, but nothing is written until a successful reply,
		// and then everything is saved in one synchronous commit.
		final SharedPreferences.Editor edit=settings.edit();
		pd = ProgressDialog.show(act, "Please Wait","Authenticating.....");
		OnTaskCompleted listener=new OnTaskCompleted() {
			
			@Override
			public void onTaskCompleted(String values) {
				if(pd.isShowing()){
					pd.dismiss();
				}
				try {
					JSONObject ja = new JSONObject(values);
					JSONObject resp=ja.getJSONObject("response");
					if (Boolean.valueOf(ja.getString("status")) && resp != null) {
						edit.putString("username", user);
						edit.putString("password", pass);
						edit.putString("course",resp.getString("course"));
						edit.putString("branch", resp.getString("branch"));
						edit.putString("year",resp.getString("year"));
						edit.putString("sem",resp.getString("sem"));
						edit.putString("sec",resp.getString("sec"));
						edit.putString("name", resp.getString("name"));
						edit.putString("gender", resp.getString("gender"));
						edit.putString("dob", resp.getString("dob"));
						edit.putString("mobile", resp.getString("mobile"));
						edit.putString("email", resp.getString("email"));
						edit.commit();
						olc.OnLoginComplete(true);
					}
					else{
						olc.OnLoginComplete(false);
					}
					
				} catch (JSONException e) {
					olc.OnLoginComplete(false);
				}
			}
		};
		WebService ws=new WebService(listener);
		// Uri.encode escapes reserved characters, so a password like "a&b" arrives as one value
		// instead of splitting the query.
		ws.execute(server()+"/snist/login.php?user="+ Uri.encode(user) +"&pass="+ Uri.encode(pass));
	}
	else{
		// When offline, only the Toast appears; olc is never called, so callers must not wait on
		// it.
		Toast.makeText(act, "Check your internet connectivity", Toast.LENGTH_LONG).show();
		}
	}

	
	/**
	 * The target date is passed before the source date, and the numbers go into the URL exactly as
	 * given, with no month adjustment.
	 */
	public void GetAttendance(int tyear,int tmonth,int tday,int fyear,int fmonth,int fday,final OnAttendanceComplete oac){
	
		if(isNetworkAvailable()){
			pd = ProgressDialog.show(act, "Please Wait","Cooking Attendance...");	
			final String user=settings.getString("username",null);
			final String pass=settings.getString("password",null);
			final String url=server()+"/snist/attendance.php?user="+Uri.encode(user)+"&pass="+Uri.encode(pass)+"&tyear="+tyear+"&tmonth="+tmonth+"&tday="+tday+"&fyear="+fyear+"&fmonth="+fmonth+"&fday="+fday;
			OnTaskCompleted listener=new OnTaskCompleted() {
				
				@Override
				public void onTaskCompleted(String values) {
					if (pd.isShowing()) {
						pd.dismiss();
					}
				
					try {
						JSONObject ja = new JSONObject(values);
						JSONObject resp=ja.getJSONObject("response");
					if (Boolean.valueOf(ja.getString("status")) && resp != null) {
					// The caller gets the raw JSON text and the URL used, and parses the
					// attendance itself.
					oac.OnAttendanceComplete(values,url);
					}
					else{
						// On a false status or bad JSON the failure shows only as a Toast; oac is
						// not called.
						Toast.makeText(act, "Error occured while getting attendance", Toast.LENGTH_SHORT).show();
					}
					} catch (JSONException e) {
						Toast.makeText(act, "Error occured while getting attendance", Toast.LENGTH_SHORT).show();
					}
					
				}
			};
		WebService ws=new WebService(listener);
		ws.execute(url);
		}
		else{
		Toast.makeText(act, "Check your internet connectivity", Toast.LENGTH_LONG).show();
			}
	
	}
	
	/**
	 * The current password comes from the caller rather than from settings, and the new one is
	 * stored only after the server confirms.
	 */
	public void ChangePassword(final String pass,final String npass,final OnPasswordChange opc){
		
		if(isNetworkAvailable()){
			pd = ProgressDialog.show(act, "Please Wait","Changing Password...");	
			final String user=settings.getString("username",null);
			final SharedPreferences.Editor edit=settings.edit();
			OnTaskCompleted listener=new OnTaskCompleted() {
				
				@Override
				public void onTaskCompleted(String values) {
					if (pd.isShowing()) {
						pd.dismiss();
					}
				
					try {
						JSONObject ja = new JSONObject(values);
						String resp=ja.getString("response");
					if (Boolean.valueOf(ja.getString("status")) && resp != null) {
					// opc runs before the commit below, so code in the callback that reads
					// settings still sees the old password.
					opc.OnPasswordChange(true);
					edit.putString("password",npass);
					edit.commit();
					}
					else{
						opc.OnPasswordChange(false);
					}
					} catch (JSONException e) {
						opc.OnPasswordChange(false);
					}
					
				}
			};
		WebService ws=new WebService(listener);
		ws.execute(server()+"/snist/changepassword.php?user="+Uri.encode(user)+"&pass="+Uri.encode(pass)+"&npass="+Uri.encode(npass));
		}
		else{
		Toast.makeText(act, "Check your internet connectivity", Toast.LENGTH_LONG).show();
			}
		
	}
	
	
	public void getMarks(final String sem,final OnMarksComplete omc){
		
		if(isNetworkAvailable()){
			pd = ProgressDialog.show(act, "Please Wait","Cooking Marks...");	
			final String user=settings.getString("username",null);
			final String pass=settings.getString("password",null);
			
			// These holders are created once per call and filled only inside the listener, after
			// the reply arrives.
			final List<MarksSegment> marksList=new ArrayList<MarksSegment>();
			final MarksResp marksResp=new MarksResp();
			
			final MarksSummary marksSum=new MarksSummary();
			OnTaskCompleted listener=new OnTaskCompleted() {
				
				@Override
				public void onTaskCompleted(String values) {
					if(pd.isShowing()){
						pd.dismiss();
					}
					try {
						
						JSONObject ja=new JSONObject(values);
						JSONArray resp=ja.getJSONArray("marks");
						JSONArray sumResp=ja.getJSONArray("summary");
						// Both arrays must be non-empty: a reply with zero subjects or no summary
						// is treated as an error and shows only a Toast.
						if(Boolean.valueOf(ja.getString("status")) && resp.length()!=0 && sumResp.length()!=0){
							
							for (int i = 0; i < resp.length(); i++) {
								MarksSegment marksIns=new MarksSegment();
								
								marksIns.subName=resp.getJSONObject(i).getString("subName");
								// The JSON key "credits" fills credit, which MarksItem later
								// parses as an integer to pick the row colour.
								marksIns.credit=resp.getJSONObject(i).getString("credits");
								marksIns.extMarks=resp.getJSONObject(i).getString("eMarks");
								marksIns.intMarks=resp.getJSONObject(i).getString("iMarks");
								marksIns.totMarks=resp.getJSONObject(i).getString("tMarks");
								
								
								marksList.add(marksIns);
							}
							// Only the first summary entry is read; any further entries are
							// ignored.
							marksSum.totalMarks=sumResp.getJSONObject(0).getString("marks");
							marksSum.percentage=sumResp.getJSONObject(0).getString("percentage");
							marksSum.backlogs=sumResp.getJSONObject(0).getString("backlogs");
							marksSum.credits=sumResp.getJSONObject(0).getString("credits");
							marksResp.marksList=marksList;
							marksResp.marksSum=marksSum;
							omc.OnMarksComplete(marksResp);
					}
					else{
						Toast.makeText(act, "Error occured while getting marks", Toast.LENGTH_SHORT).show();
					}
					}catch (Exception e) {
						Toast.makeText(act, "Error occured while getting marks", Toast.LENGTH_SHORT).show();
						if(pd.isShowing()){
							pd.dismiss();
						}
					}
				}

			};
		WebService ws=new WebService(listener);
		ws.execute(server()+"/snist/external.php?user="+Uri.encode(user)+"&pass="+Uri.encode(pass)+"&sem="+Uri.encode(sem));
		}
		else{
		Toast.makeText(act, "Check your internet connectivity", Toast.LENGTH_LONG).show();
			}
		
	}
	
	/**
	 * Requests the /SnistUpdates/feed Graph path with the active Facebook session. Only posts that
	 * have both "message" and "actions" are kept, and their link is taken from "link" or else from
	 * the first action's link.
	 */
	public void getFacebookFeeds(final OnFBReqComp fbrc){
		
		if(isNetworkAvailable()){
		final List<FBResponse> fbResp=new ArrayList<FBResponse>();
		pd = ProgressDialog.show(act, "Please Wait","Cooking FB Feeds...");	
		Request.Callback callback = new Request.Callback() {
	        @Override
	        public void onCompleted(Response response) {
	        	try{
	        		
	        	JSONArray resp=new JSONObject(response.getRawResponse()).getJSONArray("data");
	        	
	        	for(int i=0;i<resp.length();i++)
	        	{
	        		if(resp.getJSONObject(i).has("message") && resp.getJSONObject(i).has("actions")){
	        		FBResponse fbrIns=new FBResponse();
	        		fbrIns.message=resp.getJSONObject(i).getString("message");
	        		fbrIns.timestamp=resp.getJSONObject(i).getString("created_time");
	        		if(resp.getJSONObject(i).has("link")){
	        			fbrIns.link=resp.getJSONObject(i).getString("link");}
	        		else{
	        			fbrIns.link=resp.getJSONObject(i).getJSONArray("actions").getJSONObject(0).getString("link");
	        			
	        		}
	        		fbResp.add(fbrIns);
	        		}
	        	}
	        	// The list can be empty when no post qualifies. On any exception the dialog is
	        	// closed, but fbrc is never called and no message is shown.
	        	fbrc.OnFBReqComp(fbResp);
    			if(pd.isShowing()){
    				pd.dismiss();
    			}
	        }
	        catch(Exception e){
	        	if(pd.isShowing()){
    				pd.dismiss();
    			}
	        }
	        	
	        }
	    };
		Request request = new Request(Session.getActiveSession(),
		      "/SnistUpdates/feed", null, HttpMethod.GET, callback);
		request.executeAsync();
		}
		else{
			Toast.makeText(act, "Check your internet connectivity", Toast.LENGTH_LONG).show();
				}
	}
	
	public void getSems(final OnSemsComplete osc){
		
		if(isNetworkAvailable()){
			final String user=settings.getString("username",null);
			final String pass=settings.getString("password",null);
			// This reuses the marks dialog text, since the semester count is fetched before the
			// marks.
			pd = ProgressDialog.show(act, "Please Wait","Cooking Marks...");	
			OnTaskCompleted listener=new OnTaskCompleted() {
				
				@Override
				public void onTaskCompleted(String values) {
					if(pd.isShowing()){
						pd.dismiss();
					}
					try {
						JSONObject ja=new JSONObject(values);
						JSONObject resp=ja.getJSONObject("summary");
						// "sems" must be an integer string, e.g. "6" gives sems 6, and the
						// summary's "tam" key fills totalMarks.
						if(Boolean.valueOf(ja.getString("status")) && resp!=null && ja.getString("sems")!=null){
							SemResp semR=new SemResp();
							MarksSummary ms=new MarksSummary();
							ms.totalMarks=resp.getString("tam");
							ms.percentage=resp.getString("percentage");
							ms.credits=resp.getString("credits");
							ms.backlogs=resp.getString("backlogs");
							semR.sems=Integer.parseInt(ja.getString("sems"));
							semR.marksSum=ms;
							osc.OnSemsComplete(semR);
						}
						else{
							Toast.makeText(act, "Error occured while getting marks", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(act, "Error occured while getting marks", Toast.LENGTH_SHORT).show();
					}
				}
			};
			WebService ws=new WebService(listener);
			ws.execute(server()+"/snist/getSems.php?user="+Uri.encode(user)+"&pass="+Uri.encode(pass));	
		}
		else{
			Toast.makeText(act, "Check your internet connectivity", Toast.LENGTH_LONG).show();
				}
	}
	
	/**
	 * The interstitial is shown from onAdLoaded as soon as it loads. There is no connectivity
	 * check, and nothing happens if loading fails.
	 */
	public void loadInsAd(){
		final InterstitialAd interstitial = new InterstitialAd(act);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitial.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				
				interstitial.show();
				super.onAdLoaded();
			}
		});
		
		
		AdRequest adRequest =new AdRequest.Builder().build(); 
		interstitial.loadAd(adRequest);
		
	}
	
	/**
	 * The banner view is made visible only when an ad actually loads.
	 */
	public void loadAd(final AdView mAdView){
		AdRequest adRequest =new AdRequest.Builder().build(); 
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
	}
	
	 /**
	  * Returns true only when an active network exists and reports itself connected; this needs
	  * the ACCESS_NETWORK_STATE permission.
	  */
	 boolean isNetworkAvailable() {
		    ConnectivityManager connectivityManager 
		          = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}
}
