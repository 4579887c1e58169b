/*
 * Backs a list of FBResponse posts. Each row is an fbitem layout showing the post's message and
 * timestamp, and getLink gives the link of the post at a position, for a tapped row.
 */
package com.bratelor.snist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratelor.snist.objects.FBResponse;

import java.util.List;

/**
 * One row a feed post: its message and its time.
 */
public class FBItem extends ArrayAdapter<FBResponse> {
	public FBItem(Context ctx,List<FBResponse> f) {
		super(ctx, R.layout.fbitem, f);
	}

	public String getLink(int position) {
		return getItem(position).link;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View localView=convertView;
		
		// A recycled row is reused and only its two texts are overwritten, so both must be set for
		// every position.
		if(localView==null)
			localView=LayoutInflater.from(getContext()).inflate(R.layout.fbitem, null);
		
		((TextView)localView.findViewById(R.id.fbMessage)).setText(getItem(position).message);
		((TextView)localView.findViewById(R.id.fbTime)).setText(getItem(position).timestamp);
		
		return localView;
	}

}
