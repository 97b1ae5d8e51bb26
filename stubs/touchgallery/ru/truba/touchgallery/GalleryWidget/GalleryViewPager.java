/*
 * Stand-in for the TouchGallery library's GalleryViewPager, which no registry serves: a plain
 * ViewPager that layouts can inflate. No pinch zoom.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
