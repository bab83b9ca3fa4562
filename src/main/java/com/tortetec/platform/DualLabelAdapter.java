/*
 * List adapter with one row per labels1 entry, each inflated from the given layout with two text
 * labels and an icon found by name; all three arrays are read at the same position, so labels2 and
 * icons must be at least as long as labels1.
 */
package com.tortetec.platform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortetec.vectorace.R;

public class DualLabelAdapter extends ArrayAdapter {
	private int layoutRes;
	private String[] labels1;
	private String[] labels2;
	private String[] icons;

	/**
	 * The argument order puts icons before labels2.
	 */
	public DualLabelAdapter(final Context context, final int layoutRes, final String[] labels1,
		final String[] icons, final String[] labels2) {
		super(context, layoutRes, labels1);
		this.layoutRes = layoutRes;
		this.labels1 = labels1;
		this.labels2 = labels2;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return labels1.length;
	}

	@Override
	public Object getItem(final int position) {
		return getLabel(position);
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused.
		View rowView = inflater.inflate(layoutRes, parent, false);
		TextView labelView = (TextView)rowView.findViewById(R.id.label1);
		labelView.setText(labels1[position]);
		labelView = (TextView)rowView.findViewById(R.id.label2);
		labelView.setText(labels2[position]);
		ImageView imgView = (ImageView) rowView.findViewById(R.id.icon);
		// The drawable name is the icon entry with "_m" appended, looked up in the
		// com.tortetec.vectorace package: an entry "car" resolves drawable car_m.
		int sourceId = getContext().getResources().getIdentifier(icons[position] + "_m", "drawable", "com.tortetec.vectorace");
		imgView.setImageResource(sourceId);
		return rowView;
	}

	public String getLabel(final int position) {
		return labels1[position];
	}
}
