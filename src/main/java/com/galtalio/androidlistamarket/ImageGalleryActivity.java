package com.galtalio.androidlistamarket;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * Shows the images of the app of a given day, fetched from the remote API, in a swipeable gallery.
 */
public class ImageGalleryActivity extends DrawableBase {

	String responseString = null; // Contiene la respuesta del servidor de la
									// API.
	JSONObject item;
	ProgressDialog mProgressDialog;

	private GalleryViewPager mViewPager;

	private int num_image_default = 0; // Número de imágenes por defecto para
										// rellenar la galería
	public ArrayList<String> images_container = new ArrayList<String>();
	ArrayList<String> ultimos_15_dias = new ArrayList<String>();
	/**
	 * Day in dd-MM-yyyy form, used as the last path segment of the API request.
	 */
	String dia_actual = null;
	int image_position = 0;

	/*
	 * onCreate: 1. Cargar el día pasado por el intent (o el día actual) 2.
	 * Pedir a la API la app de ese día
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View activityView = inflater.inflate(R.layout.activity_image_gallery, null, false);

		frameLayout.addView(activityView);

		String url_base = getString(R.string.android_homepage_url);
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// When extras exist but lack this key, dia_actual stays null and the activity falls
			// back to MainActivity instead of using today.
			dia_actual = extras.getString("dia_preseleccionado");

			if (extras.containsKey("ImagePosition")) {
				this.image_position = extras.getInt("ImagePosition");
			}
		} else {
			// Only reached when the intent carries no extras at all.
			getActualDay();
		}

		// With no day there is nothing to request, so MainActivity is opened instead.
		if (this.dia_actual != null) {
			Log.d("URL_API", url_base + "api/getAppOfTheDay/" + this.dia_actual);
			new RequestTask().execute(url_base + "api/getAppOfTheDay/" + this.dia_actual + "/?hash="
					+ "YOUR_API_HASH");
		} else {
			Intent app = new Intent(ImageGalleryActivity.this, MainActivity.class);
			startActivity(app);
		}
	}

	class RequestTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new ProgressDialog(ImageGalleryActivity.this);
			mProgressDialog.setTitle("APP of the Day...");
			mProgressDialog.setMessage("Loading images...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... uri) {
			HttpClient httpclient = new DefaultHttpClient();
			// Cleared before each request so a failed request never leaves an earlier response for
			// onPostExecute to draw.
			responseString = null;

			try {
				HttpResponse response = httpclient.execute(new HttpGet(uri[0]));
				StatusLine statusLine = response.getStatusLine();

				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();

					// Decodes with the platform default charset.
					responseString = out.toString();
				} else {
					// Close the connection.
					response.getEntity().getContent().close();
					// Any non-200 status is reported as an IOException and caught below, so the
					// task returns null.
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
			}

			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			mProgressDialog.dismiss();

			// Null means the request failed or the status was not 200; the dialog is dismissed
			// either way, and a failure shows a toast.
			if (responseString != null) {
				drawGallery();
			} else {
				Toast.makeText(ImageGalleryActivity.this, "Error...", Toast.LENGTH_LONG).show();
			}
		}
	}

	/*
	 * drawGallery: 1. Se recorre el json originado desde el servidor remoto
	 * para obtener las URL de las diferentes fotos 2. Se utiliza
	 * GalleryWidget.UrlPagerAdapter como Wrapper object de la librería para
	 * recibir las url de las images
	 */
	private void drawGallery() {
		try {

			JSONArray jArray = new JSONArray(this.responseString);

			// Only a response holding exactly one app is drawn; zero or several apps leave the
			// gallery empty.
			if (jArray.length() == 1) {
				item = jArray.getJSONObject(0);

				if (item != null) {
					setTitle(item.getString("name").toString());

					JSONArray res = item.getJSONArray("a_Images");

					// A single image is not shown: at least two are required before the adapter is
					// built.
					if (res.length() > 1) {
						for (int a = 0; a < res.length(); a++) {
							JSONObject item_image = res.getJSONObject(a);
							// Adds after any existing entries' index; a second call would insert
							// into the list from earlier runs.
							this.images_container.add(a, item_image.getString("url_image_normal"));
						}

						UrlPagerAdapter urlAdapter = new UrlPagerAdapter(this, this.images_container);
						urlAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
							@Override
							public void onItemChange(int currentPosition) {
								Log.d("GALLERY_ON_ITEM_CHANGE", "Current item is " + currentPosition);
							}
						});

						mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
						// Keeps three pages on each side of the current one loaded.
						mViewPager.setOffscreenPageLimit(3);
						mViewPager.setAdapter(urlAdapter);
						mViewPager.setCurrentItem(this.image_position);
					}
				}
			}
		}  catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "Error...", Toast.LENGTH_LONG).show();
		}
	}

	/*
	 * getActualDay: Función para obtener el día actual
	 */
	public void getActualDay() {
		// Uses the Europe/Madrid date, so the day can differ from the device's local date near
		// midnight.
		DateTimeZone dtz = DateTimeZone.forID("Europe/Madrid");
		DateTime dt = new DateTime(dtz);
		dia_actual = dt.toString("dd-MM-yyyy");
	}

	/*
	 * getLast15Days: Función para obtener los últimos 15 días que llevamos de
	 * app featured of the day
	 */
	public void getLast15Days() {
		// Uses the default time zone, unlike getActualDay.
		DateTime dt = new DateTime();
		// Index 0 is a prompt entry, so the list holds 16 items: the prompt plus today and the 14
		// days before it.
		this.ultimos_15_dias.add("Select a day");

		for (int i = 0; i < 15; i++) {
			Log.d("DIAS", dt.toString("dd-MM-yyyy"));
			this.ultimos_15_dias.add(dt.toString("dd-MM-yyyy"));
			dt = dt.minusDays(1);
		}
	}
}
