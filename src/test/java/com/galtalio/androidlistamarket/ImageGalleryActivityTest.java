/*
 * Runs ImageGalleryActivity under Robolectric against the local API server that MainActivityTest's
 * rule starts around each test. gallery builds an activity from an intent and waits for its
 * request to end. The tests cover opening from a tapped thumbnail, starting with no extras,
 * starting with extras that lack the day, and a day with a single image.
 */
package com.galtalio.androidlistamarket;

import static com.galtalio.androidlistamarket.MainActivityTest.BARE;
import static com.galtalio.androidlistamarket.MainActivityTest.FULL;
import static com.galtalio.androidlistamarket.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galtalio.androidlistamarket.model.ItemImages;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest {

	@Rule
	public final MainActivityTest.ApiServerRule api = new MainActivityTest.ApiServerRule();

	/**
	 * Needs the activity to have made mProgressDialog; for an intent without the day it stays
	 * null, so that case builds the activity directly instead.
	 */
	static ImageGalleryActivity gallery(Intent intent) throws InterruptedException {
		ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent)
				.setup().get();
		waitFor(() -> !gallery.mProgressDialog.isShowing());
		return gallery;
	}

	@Test
	public void opensOnTheTappedThumbnail() throws InterruptedException {
		MainActivity main = MainActivityTest.drawn(FULL);
		// Taps the third thumbnail, then builds the gallery from the intent MainActivity started.
		main.list_images_view.performItemClick(null, 2, 2);
		ImageGalleryActivity gallery = gallery(shadowOf(main).getNextStartedActivity());

		GalleryViewPager pager = (GalleryViewPager) gallery.findViewById(R.id.viewer);
		assertEquals("Sample", gallery.getTitle().toString());
		// Six pages against the four cells of the same day's grid, so the gallery shows a list of
		// its own rather than the grid's.
		assertEquals(6, pager.getAdapter().getCount());
		// The tapped thumbnail and the page the pager opens on share the number 3, which shows
		// that the tap picked the matching image.
		assertEquals("http://localhost:8080/img.png?t=3",
				((ItemImages) main.list_images_view.getItemAtPosition(2)).getThumbnail());
		assertEquals("http://localhost:8080/img.png?n=3",
				gallery.images_container.get(pager.getCurrentItem()));
	}

	@Test
	public void asksForTodayWhenStartedWithNoExtras() throws InterruptedException {
		ImageGalleryActivity gallery = gallery(
				new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class));

		// The expected day is taken in the Madrid zone, not the machine's own zone.
		assertEquals(new DateTime(DateTimeZone.forID("Europe/Madrid")).toString("dd-MM-yyyy"),
				gallery.dia_actual);
	}

	@Test
	public void opensMainActivityForExtrasWithoutTheDay() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class);
		ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class,
				intent.putExtra("ImagePosition", 1)).setup().get();

		assertNull(gallery.mProgressDialog);
		assertEquals(MainActivity.class.getName(),
				shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leavesThePagerEmptyForASingleImage() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class);
		ImageGalleryActivity gallery = gallery(intent.putExtra("dia_preseleccionado", BARE));

		assertEquals("Bare", gallery.getTitle().toString());
		assertNull(((GalleryViewPager) gallery.findViewById(R.id.viewer)).getAdapter());
	}
}
