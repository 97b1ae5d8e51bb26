package com.galtalio.androidlistamarket;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalio.androidlistamarket.model.Analisis;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

/**
 * Starts the app as a phone's launcher does, with Robolectric as Android's host: serves the sample
 * folder stubs/data on port 8080 (android_homepage_url), creates MainActivity with no extras, so
 * that it asks for today, or with -Dday=dd-MM-yyyy as the day picker does, lets the request end
 * and prints what the screen then shows. Asserts nothing. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		// The path is relative to the working directory, so run this from the project root. Port
		// 8080 must be free.
		HttpServer server = ApiServer.start(8080, new File("stubs/data"));
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
			// An absent or empty -Dday adds no extra, so the activity asks for today.
			String day = System.getProperty("day", "");
			if (!day.isEmpty()) {
				intent.putExtra("dia_preseleccionado", day);
			}
			MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
			// Gives up after ten seconds. What follows may then show a screen that is still
			// loading.
			MainActivityTest.waitFor(() -> !activity.mProgressDialog.isShowing());

			System.out.println("Day: " + activity.dia_actual);
			System.out.println("Title: " + activity.getTitle());
			printTexts(activity.findViewById(R.id.content_frame));
			System.out.println("Rating: " + activity.ratingbar_default.getRating() + " of "
					+ activity.ratingbar_default.getNumStars() + " stars");
			System.out.println("Day picker: " + entries(activity.spinner_select_days));
			System.out.println("Thumbnails: " + entries(activity.list_images_view).size());
			printRows(activity.analisis_caracteristicas);
			printRows(activity.analisis_puntos_positivos);
			printRows(activity.analisis_puntos_negativos);
			System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
		} finally {
			// Frees port 8080 even when a step above throws, so the next run can bind it.
			server.stop(0);
		}
	}

	/** Prints each shown, non-empty text outside the lists. */
	private static void printTexts(View view) {
		// isShown also checks ancestors, so a hidden branch is skipped whole. Lists are printed
		// separately through entries.
		if (!view.isShown() || view instanceof AdapterView) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println("Text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static java.util.List<Object> entries(AdapterView<?> view) {
		java.util.List<Object> entries = new java.util.ArrayList<>();
		// A list with no adapter gives an empty list instead of a NullPointerException.
		for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
			entries.add(view.getItemAtPosition(i));
		}
		return entries;
	}

	private static void printRows(ListView list) {
		for (Object row : entries(list)) {
			// The three analysis lists hold only Analisis rows, so the cast holds for them.
			System.out.println("Row: " + ((Analisis) row).getTitle() + " - " + ((Analisis) row).getDescription());
		}
	}
}
