/*
 * Builds style rows that pair each name with the drawable at the same index of a parallel image
 * array. The row count comes from the name array given to ArrayAdapter, so the image array must be
 * at least as long. Drop-down rows are built the same way.
 */
package com.cybeno.country.face.flag;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomSpinnerListAdapter extends ArrayAdapter<String> {

	private final Context context;
	private final String[] itemname;
	private final Integer[] imgid;
	int adapterlayout;

	public CustomSpinnerListAdapter(Context context, int maskstylelistAdapter,
			String[] itemname, Integer[] imgid) {
		super(context, R.layout.maskstyle_spinnerlist_adapter, itemname);
		this.context = context;
		this.itemname = itemname;
		this.imgid = imgid;
		this.adapterlayout = maskstylelistAdapter;

	}

	/**
	 * Inflates a new row from the style layout on every call and fills in its name and image. The
	 * cast means the adapter needs an Activity context; any other context raises
	 * ClassCastException.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View rowView = inflater.inflate(R.layout.maskstyle_spinnerlist_adapter,
				null, true);
		TextView txtTitle = (TextView) rowView
				.findViewById(R.id.ivMaskStyleName);

		ImageView imageView = (ImageView) rowView
				.findViewById(R.id.ivMaskStyleImage);
		txtTitle.setText(itemname[position]);

		imageView.setImageResource(imgid[position]);
		return rowView;

	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
