/*
 * Adapts a list of MarksSegment records to a list view, one R.layout.marksitem row per subject.
 * Each row shows the subject name, internal, external and total marks, and credits. Its background
 * is chosen from the credit value: a credit of zero gives gradientred and any other number gives
 * gradient.
 */
package com.bratelor.snist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratelor.snist.objects.MarksSegment;

import java.util.List;

public class MarksItem extends BaseAdapter {
	
	Context context;
	List<MarksSegment> data;
	/**
	 * Static, so all instances share one inflater, and each new constructor call replaces it;
	 * getView uses whichever was stored last.
	 */
	private static LayoutInflater inflater=null;
	public MarksItem(Context ctx,List<MarksSegment> m) {
		context=ctx;
		// The list is kept by reference, not copied, so count, items and rows always read the
		// caller's current list.
		data=m;
		inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
      return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id follows the slot and not the subject if the list
		// is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View localView=convertView;
		
		// A new row is inflated only when none is offered for recycling, so every field and the
		// background must be set on each call or a recycled row would keep an earlier subject's
		// values.
		if(localView==null)
			localView=inflater.inflate(R.layout.marksitem, null);
		
		// The credit string must be an integer: "0" gives gradientred, "4" gives gradient, and a
		// non-numeric value makes Integer.parseInt throw.
		LinearLayout backGrad=(LinearLayout)localView.findViewById(R.id.backGrad);
		
		// subjects without earned credits get the red background
		if(Integer.parseInt(data.get(position).credit)==0){
			backGrad.setBackgroundResource(R.drawable.gradientred);
		}else {
			backGrad.setBackgroundResource(R.drawable.gradient);
		}
		
		
		TextView examName=(TextView)localView.findViewById(R.id.examName);
		TextView iMarks=(TextView)localView.findViewById(R.id.iMakrs);
		TextView eMarks=(TextView)localView.findViewById(R.id.eMarks);
		TextView tMarks=(TextView)localView.findViewById(R.id.tMarks);
		TextView credits=(TextView)localView.findViewById(R.id.creditsMarks);
		
		
			examName.setText(data.get(position).subName);
			iMarks.setText("Internal : "+data.get(position).intMarks);
			eMarks.setText("External:"+data.get(position).extMarks);
			tMarks.setText("Total : "+data.get(position).totMarks);
			credits.setText("Credits : "+data.get(position).credit);
		
		return localView;
	}

}
