/*
 * Stand-in for the TouchGallery library's UrlPagerAdapter, which no registry serves; written for
 * this app from its callers. Each page shows one URL's image, loaded by Picasso, over a plain
 * placeholder. No pinch zoom.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class UrlPagerAdapter extends BasePagerAdapter {

	public UrlPagerAdapter(Context context, List<String> resources) {
		super(context, resources);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(mContext);
		page.setBackgroundColor(Color.DKGRAY);
		page.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		Picasso.with(mContext).load(mResources.get(position)).into(page);
		return page;
	}
}
