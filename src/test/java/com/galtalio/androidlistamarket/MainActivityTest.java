/*
 * Runs MainActivity under Robolectric with ApiServerRule serving src/test/resources/api on port
 * 8080 around each test, so each day constant picks which JSON file, if any, the app receives.
 * drawn starts the activity for a day and uses waitFor to pump the main looper until the progress
 * dialog closes. ImageGalleryActivityTest reuses both helpers, the constants and the rule. The
 * tests check how a full day, a sparse day, a missing day, a dead server and a missing day extra
 * are drawn, then the day picker and the three paths of the download button.
 */
package com.galtalio.androidlistamarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Test days: FULL has every field, BARE one image, no bullets and no id value; EMPTY has no file. */
	static final String FULL = "01-01-2020", BARE = "02-01-2020", EMPTY = "03-01-2020";

	/** Runs the stand-in API server on the test data during each test. */
	static class ApiServerRule extends ExternalResource {
		/**
		 * Kept so that a test can stop the server early and make the app's request fail.
		 */
		HttpServer server;

		@Override
		protected void before() throws IOException {
			// The port is fixed, so it must be free and only one such server can run at a time;
			// the test data's image links point at this same port.
			server = ApiServer.start(8080, new File("src/test/resources/api"));
		}

		@Override
		protected void after() {
			server.stop(0);
		}
	}

	@Rule
	public final ApiServerRule api = new ApiServerRule();

	/** Lets the main looper and the app's background work run until done, ten seconds at most. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each round sleeps in real time so background threads can progress, then advances the
		// paused main looper by the same 20 ms so their posted results run; 500 rounds of 20 ms
		// give the ten seconds. On timeout it returns quietly, and the assertions that follow fail
		// instead.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Starts MainActivity as the day picker does, and waits for its request to end. */
	static MainActivity drawn(String day) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				intent.putExtra("dia_preseleccionado", day)).setup().get();
		// Throws a NullPointerException if the activity made no dialog, as happens with an intent
		// that lacks the day.
		waitFor(() -> !activity.mProgressDialog.isShowing());
		return activity;
	}

	@Test
	public void showsTheAppOfTheDay() throws InterruptedException {
		MainActivity activity = drawn(FULL);
		// The images can arrive after the dialog closes, so the test waits again for all three
		// drawables before any assertion.
		waitFor(() -> activity.app_header_image_logo.getDrawable() != null
				&& activity.app_header_background_image.getDrawable() != null
				&& activity.contributor_image_avatar.getDrawable() != null);

		assertEquals("Sample", activity.getTitle().toString());
		assertEquals("Sample - 1.2", activity.app_header_name.getText().toString());
		assertEquals("Example Dev", activity.app_header_developer.getText().toString());
		assertEquals("Tools, Games", activity.app_header_categories.getText().toString());
		// 3.75 is compared with a 0.01 margin, since ratings are floats.
		assertEquals(3.75f, activity.ratingbar_default.getRating(), 0.01f);
		assertEquals(5, activity.ratingbar_default.getNumStars());
		assertNotNull(activity.app_header_image_logo.getDrawable());
		assertNotNull(activity.app_header_background_image.getDrawable());
		assertNotNull(activity.contributor_image_avatar.getDrawable());
		assertEquals("Ana", activity.contributor_username.getText().toString());
		assertEquals("\"Great app\"", activity.contributor_frase.getText().toString());
		assertEquals(4, activity.list_images_view.getAdapter().getCount());

		assertEquals(View.VISIBLE, activity.analisis_container.getVisibility());
		assertEquals(2, activity.analisis_caracteristicas.getAdapter().getCount());
		assertEquals(1, activity.analisis_puntos_positivos.getAdapter().getCount());
		// FULL has two feature bullets, one positive and no negative: an empty section gets no
		// adapter and its header is hidden.
		assertNull(activity.analisis_puntos_negativos.getAdapter());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.analisis_header_caracteristicas).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.analisis_header_positivos).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.analisis_header_negativos).getVisibility());
		// Calls the adapter directly with no recycled view, so it inflates a fresh row for the
		// second feature bullet.
		View row = activity.analisis_caracteristicas.getAdapter().getView(1, null, activity.analisis_caracteristicas);
		assertEquals("Small", ((TextView) row.findViewById(R.id.analisis_title)).getText().toString());
		assertEquals("Small text", ((TextView) row.findViewById(R.id.analisis_description)).getText().toString());
	}

	@Test
	public void leavesOutWhatTheAppLacks() throws InterruptedException {
		MainActivity activity = drawn(BARE);

		assertEquals("Bare - 1.2", activity.app_header_name.getText().toString());
		assertEquals(View.GONE, activity.analisis_container.getVisibility());
		// With a single image the grid gets no adapter, as the gallery's pager does for the same
		// day.
		assertNull(activity.list_images_view.getAdapter());
		// A web link with no id value gives the button no action.
		assertEquals("Download", activity.angry_btn_download.getText().toString());
		assertFalse(activity.angry_btn_download.hasOnClickListeners());
	}

	@Test
	public void showsAnErrorForADayWithNoApp() throws InterruptedException {
		MainActivity activity = drawn(EMPTY);

		// The server answers an empty array for this day; the app reports it with a toast and
		// leaves the header and the day picker unfilled.
		assertEquals("Error...", ShadowToast.getTextOfLatestToast());
		assertEquals("", activity.app_header_name.getText().toString());
		assertNull(activity.spinner_select_days.getAdapter());
	}

	@Test
	public void showsAnErrorWhenTheServerDoesNotAnswer() throws InterruptedException {
		// Stopping the server first makes the connection fail; the dialog must still close.
		api.server.stop(0);
		MainActivity activity = drawn(FULL);

		assertFalse(activity.mProgressDialog.isShowing());
		assertEquals("", activity.app_header_name.getText().toString());
		assertEquals("Error...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void requestsNothingForExtrasWithoutTheDay() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// Extras that lack dia_preseleccionado lead to no day, no dialog and so no request, unlike
		// an intent with no extras at all, which asks for today.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				intent.putExtra("other", "x")).setup().get();

		assertNull(activity.dia_actual);
		assertNull(activity.mProgressDialog);
		assertTrue(activity.app_header_name.getText().toString().isEmpty());
	}

	@Test
	public void dayPickerOpensTheChosenDay() throws InterruptedException {
		MainActivity activity = drawn(FULL);
		Spinner days = activity.spinner_select_days;

		// 16 entries: the prompt at position 0, then today at 1, back to fourteen days ago at 15.
		assertEquals(16, days.getCount());
		assertEquals("Select a day", days.getItemAtPosition(0));
		assertEquals(new DateTime().toString("dd-MM-yyyy"), days.getItemAtPosition(1));
		assertEquals(new DateTime().minusDays(14).toString("dd-MM-yyyy"), days.getItemAtPosition(15));
		// The first entry, selected as the list is laid out, starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Idling the looper lets the spinner deliver the selection, which starts MainActivity
		// again with the chosen date.
		days.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(days.getItemAtPosition(3), next.getStringExtra("dia_preseleccionado"));
	}

	@Test
	public void downloadOpensTheMarketForAnAppNotInstalled() throws InterruptedException {
		MainActivity activity = drawn(FULL);

		assertEquals("Download", activity.angry_btn_download.getText().toString());
		activity.angry_btn_download.performClick();
		// No installed package has this id, so the click opens the market scheme link for it.
		assertEquals(Uri.parse("market://details?id=com.example.sample"),
				shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void downloadOpensThePlayStorePageWhenNothingHandlesMarketLinks() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.example.sample");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Browser";
		// Only the web link resolves, and checkActivities(true) makes starting an unresolved
		// intent throw, so the market link fails and the button falls back to the web page.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		shadowOf(app).checkActivities(true);
		MainActivity activity = drawn(FULL);

		activity.angry_btn_download.performClick();
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void downloadLaunchesAnInstalledApp() throws InterruptedException {
		// Installing the package with a MAIN/LAUNCHER activity lets the package manager find a
		// launch intent for it, which changes the button's label and makes the click start that
		// activity.
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo sample = new PackageInfo();
		sample.packageName = "com.example.sample";
		packages.installPackage(sample);
		ComponentName launcher = new ComponentName("com.example.sample", "com.example.sample.Main");
		packages.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(launcher, filter);
		MainActivity activity = drawn(FULL);

		assertEquals("Already installed", activity.angry_btn_download.getText().toString());
		activity.angry_btn_download.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(launcher, started.getComponent());
		assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
	}
}
