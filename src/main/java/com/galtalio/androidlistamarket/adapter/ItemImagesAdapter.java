/*
 * Feeds the thumbnail grid: getView reuses or inflates an item_image cell and has Picasso load the
 * item's thumbnail URL into it, scaled to fill the cell.
 */
package com.galtalio.androidlistamarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.galtalio.androidlistamarket.R;
import com.galtalio.androidlistamarket.model.ItemImages;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Cells of the thumbnail grid: each shows its thumbnail, loaded by Picasso from its URL.
 */
public class ItemImagesAdapter extends ArrayAdapter<ItemImages> {

	public ItemImagesAdapter(Context context, ArrayList<ItemImages> items) {
		super(context, R.layout.item_image, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs item_image's root view to be an ImageView.
		ImageView cell = (ImageView) convertView;
		if (cell == null) {
			cell = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_image, parent, false);
		}
		// fit() waits for the cell's measured size, and centerCrop fills that size, cropping
		// whatever overflows.
		Picasso.with(getContext()).load(getItem(position).getThumbnail()).fit().centerCrop().into(cell);
		return cell;
	}
}
