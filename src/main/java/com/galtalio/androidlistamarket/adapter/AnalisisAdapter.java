/*
 * Feeds a ListView with one row per Analisis. getView reuses a recycled row or inflates
 * item_analisis, fills in the title and description, and colours the title by the item's type,
 * looked up in TYPE_COLORS.
 */
package com.galtalio.androidlistamarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galtalio.androidlistamarket.R;
import com.galtalio.androidlistamarket.model.Analisis;

import java.util.ArrayList;

/**
 * Rows of one analysis section: each bullet's title and description, the title coloured by the
 * bullet's type.
 */
public class AnalisisAdapter extends ArrayAdapter<Analisis> {

	/**
	 * Indexed by type minus one, so type 1 takes the first colour and type 3 the last; a type
	 * outside 1 to 3 falls outside the array and throws.
	 */
	private static final int[] TYPE_COLORS = { R.color.analisis_caracteristica,
			R.color.analisis_positivo, R.color.analisis_negativo };

	public AnalisisAdapter(Context context, ArrayList<Analisis> items) {
		super(context, R.layout.item_analisis, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.item_analisis, parent, false);
		}
		Analisis analisis = getItem(position);
		TextView title = (TextView) row.findViewById(R.id.analisis_title);
		title.setText(analisis.getTitle());
		title.setTextColor(getContext().getResources().getColor(TYPE_COLORS[analisis.getType() - 1]));
		((TextView) row.findViewById(R.id.analisis_description)).setText(analisis.getDescription());
		return row;
	}
}
