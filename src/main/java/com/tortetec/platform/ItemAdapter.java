/*
 * List adapter with one row per label, each inflated from the given layout with a text label and
 * an icon found by name from the icons entry at the same position, so icons must be at least as
 * long as labels.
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

public class ItemAdapter extends ArrayAdapter {
	private int layoutRes;
	private String[] labels;
	private String[] icons;

	public ItemAdapter(final Context context, final int layoutRes, final String[] labels,
		final String[] icons) {
		super(context, layoutRes, labels);
		this.layoutRes = layoutRes;
		this.labels = labels;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(final int position) {
		return getLabel(position);
	}

	@Override
	public long getItemId(final int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a fresh row instead of reusing convertView.
		View rowView = inflater.inflate(layoutRes, parent, false);
		TextView labelView = (TextView)rowView.findViewById(R.id.label);
		labelView.setText(labels[position]);
		ImageView imgView = (ImageView)rowView.findViewById(R.id.icon);
		// The drawable looked up is the icon name with "_m" appended, in the
		// com.tortetec.vectorace package.
		int sourceId = getContext().getResources().getIdentifier(icons[position] + "_m", "drawable", "com.tortetec.vectorace");
		imgView.setImageResource(sourceId);
		return rowView;
	}

	public String getLabel(final int position) {
		return labels[position];
	}
}
