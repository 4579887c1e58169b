/*
 * ArrayAdapter's own getView puts each semester string into a semitem row.
 */
package com.bratelor.snist;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One row a semester label.
 */
public class SemAdapter extends ArrayAdapter<String> {
	public SemAdapter(Context ctx,String[] s) {
		super(ctx, R.layout.semitem, s);
	}
}
