/*
 * Fetches one app record for a chosen day from a web API and renders it into the screen's header,
 * rating, download button, quote, thumbnail grid and analysis lists. onCreate picks the day from
 * the "dia_preseleccionado" extra or from the current Madrid date, fills the 15-day list, binds
 * the views, then starts RequestTask. RequestTask downloads the body on a background thread into
 * the shared responseString field, and onPostExecute calls drawAppOfTheDay on the UI thread to
 * parse it. The day spinner and the grid open new activities, passing the day along, so each
 * screen shows exactly one day.
 */
package com.galtalio.androidlistamarket;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galtalio.androidlistamarket.adapter.AnalisisAdapter;
import com.galtalio.androidlistamarket.adapter.ItemImagesAdapter;
import com.galtalio.androidlistamarket.model.Analisis;
import com.galtalio.androidlistamarket.model.ItemImages;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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

public class MainActivity extends DrawableBase {
	
	TextView text_logo_android;
	TextView app_header_name;
	ImageView app_header_image_logo;
	ImageView app_header_background_image;
	Button angry_btn_download;
	Spinner spinner_select_days;
	ImageView contributor_image_avatar;
	RatingBar ratingbar_default;
	TextView app_header_categories;
	TextView app_header_developer;
	ListView analisis_caracteristicas;
	ListView analisis_puntos_negativos;
	ListView analisis_puntos_positivos;
	TextView contributor_username;
	TextView contributor_frase;
	LinearLayout analisis_container;
	/**
	 * Written by RequestTask.doInBackground and read by drawAppOfTheDay; null after a network
	 * error or a non-200 status.
	 */
	String responseString = null;
	/**
	 * Taken from the "id" query parameter of the app's "web" URL; while it stays null the download
	 * button gets no click listener.
	 */
	String google_play_apk_id = null;
	ProgressDialog mProgressDialog;
	GridView list_images_view;
	/**
	 * The global layout listener fires on every layout pass, so this flag limits the grid resize
	 * to the first pass.
	 */
	Boolean gridViewResized = false;

	
	private ArrayList<ItemImages> item_images = new ArrayList<ItemImages>();
	String texto;
	Context context;
	/**
	 * The single app object from the response; null until a one-element array has been parsed.
	 */
	JSONObject item;
	/**
	 * Holds "Select a day" followed by 15 dates.
	 */
	ArrayList<String> ultimos_15_dias = new ArrayList<String>();
	
	/**
	 * Day string in dd-MM-yyyy form, appended to the API path; the request is skipped while it is
	 * null.
	 */
	String dia_actual = null;
	/**
	 * Set once any of the three analysis sections has bullets; it decides whether the whole
	 * container is shown.
	 */
	Boolean show_analisys_container = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflates activity_main into the content_frame container instead of calling
		// setContentView.
		FrameLayout frame = (FrameLayout) findViewById(R.id.content_frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_main, null, false);
        frame.addView(view);
		
		// If extras exist but lack the key, Bundle.getString returns null, so dia_actual stays
		// null and no request is sent.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			dia_actual = bundle.getString("dia_preseleccionado");
		} else {
			getActualDay();
		}

		// Must run before drawAppOfTheDay, which builds the spinner adapter from this list.
		getLast15Days();
		
		app_header_name = (TextView) findViewById(R.id.app_header_name);
		app_header_image_logo = (ImageView) findViewById(R.id.app_header_image_logo);
		app_header_background_image = (ImageView) findViewById(R.id.app_header_background_image);
		ratingbar_default = (RatingBar) findViewById(R.id.ratingbar_default);
		app_header_categories = (TextView) findViewById(R.id.app_header_categories);
		angry_btn_download = (Button) findViewById(R.id.angry_btn_download);
		app_header_developer = (TextView) findViewById(R.id.app_header_developer);

		spinner_select_days = (Spinner) findViewById(R.id.spinner_select_days);

		contributor_image_avatar = (ImageView) findViewById(R.id.contributor_image_avatar);
		contributor_username = (TextView) findViewById(R.id.contributor_username);
		contributor_frase = (TextView) findViewById(R.id.contributor_frase);

		list_images_view = (GridView) findViewById(R.id.list_images_view);
		
        analisis_container = (LinearLayout) findViewById(R.id.analisis_container);
        analisis_caracteristicas = (ListView) findViewById(R.id.analisis_caracteristicas);
        analisis_puntos_positivos = (ListView) findViewById(R.id.analisis_puntos_positivos);
        analisis_puntos_negativos = (ListView) findViewById(R.id.analisis_puntos_negativos);
		

		String url_base = getString(R.string.android_homepage_url);
		
		if (dia_actual != null) {

			Log.d("URL_API",
					url_base + "api/getAppOfTheDay/" + dia_actual);
			// Runs asynchronously; rendering happens later in onPostExecute, so the view fields
			// bound above must already be set.
			new RequestTask().execute(url_base + "api/getAppOfTheDay/"
					+ dia_actual + "/?hash=YOUR_API_HASH");

		}

	}

	

	/**
	 * Starts from true and flips to false only when the package manager throws
	 * NameNotFoundException.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
		boolean installed = true;
		final PackageManager pm = context.getPackageManager();
		Log.d("PACKAGE_INSTALLER", pm.toString());
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			installed = false;
		}

		return installed;
	}

	
	/**
	 * Treats the grid's current height as one row and multiplies it by items/columns with integer
	 * division: 4 items in 2 columns gives 2 rows, doubling the height, and 5 items would also
	 * give 2. getHeight is 0 before layout, so this only works once the grid has been measured.
	 */
	private void resizeGridView(GridView gridView, int items, int columns)
	{
	    ViewGroup.LayoutParams params = gridView.getLayoutParams();

	    int oneRowHeight = gridView.getHeight();
	    int rows = items/columns;
	    params.height = oneRowHeight * rows;

	    gridView.setLayoutParams(params);
	}
	
	

	/**
	 * Renders responseString, which is expected to be a JSON array holding exactly one app. A
	 * missing required key throws JSONException, which is logged and shows a toast; the views
	 * filled before that key keep their values and the rest stay as laid out.
	 */
	public void drawAppOfTheDay() {

		try {
			JSONArray resultSet = new JSONArray(responseString);

			Log.d("TOTAL_JSON",
					"Total de resultados en json " + resultSet.length());

			Log.i("JSON_RESPONSE", "Número " + resultSet.length());

			// Any other count, including an empty array, shows the toast and leaves item
			// unchanged, which is null on a fresh activity, so nothing is drawn.
			if (resultSet.length() == 1) {
				item = resultSet.getJSONObject(0);

			} else {
				
				Toast.makeText(this, "Error...",
						Toast.LENGTH_LONG).show();
			}

			if (item != null) {
				
				setTitle(item.getString("name").toString());
				
				// The version label comes from a_Info.version.a_Data.value and is appended to the
				// name, giving "Name - value".
				JSONObject info = item.getJSONObject("a_Info");
				JSONObject version = info.getJSONObject("version");
				JSONObject version_data = version.getJSONObject("a_Data");

				app_header_name.setText(item.getString("name").toString()
						+ " - "
						+ version_data.getString("value"));

				JSONObject image = item.getJSONObject("a_Image");

				// Cargamos el background de las imagenes
				JSONArray images = item.getJSONArray("a_Images");
				Log.d("IMAGES", "TOTAL DE IMAGENES: " + images.length());
				Log.d("IMAGES", images.toString());

				// Image 0 becomes the header background; images 1 to 4 feed the grid further down.
				// An empty a_Images array throws JSONException here and skips the rest of the
				// rendering.
				JSONObject image_background = images.getJSONObject(0);

				JSONObject proveedor = info.getJSONObject("proveedor");
				JSONObject proveedor_data = proveedor.getJSONObject("a_Data");
				String proveedor_text = proveedor_data.getString("value")
						.toString();

				app_header_developer.setText(proveedor_text);
				String image_icono = image.getString("url_image_thumb")
						.toString();
				String image_background_header = image_background.getString(
						"url_image_big").toString();

				// Importante, deberemos convertir la nota máxima de la API
				// (10), en una nota 5 que sea la que mostraremos al
				// usuario

				Float avg_note_float = Float.parseFloat(item
						.getString("avg_note").toString()) / 2;

				// The API rates out of 10 and the bar out of 5, so an avg_note of "7.4" is shown
				// as 3.7 stars.
				ratingbar_default.setRating(avg_note_float);

				JSONArray categories = item.getJSONArray("a_Categories");
				if (categories != null) {
					String categories_string = "";

					// The separator is added only before the last index, so ["Tools","Games"]
					// becomes "Tools, Games".
					for (int i = 0; i < categories.length(); i++) {
						JSONObject cataux = categories.getJSONObject(i);
						if (cataux.getString("name") != null) {
							categories_string = categories_string
									+ cataux.getString("name");
							if (i < (categories.length() - 1)) {
								categories_string = categories_string + ", ";
							}
						}
					}
					if (categories_string != "") {
						app_header_categories.setText(categories_string);
					}
				}

				Picasso.with(getApplicationContext()).load(image_icono).fit()
						.centerCrop().into(app_header_image_logo);
				Picasso.with(getApplicationContext())
						.load(image_background_header).fit()
						.into(app_header_background_image);

				String url_download = item.getString("web").toString();

				try {
					// The raw query is split without decoding, e.g. "id=com.example.app&hl=es"
					// sets google_play_apk_id to "com.example.app"; the key match ignores case. A
					// URL without a query gives an empty map and leaves the id null.
					Map<String, String> map = getQueryMap(new URL(
							url_download).getQuery());
					for (String key : map.keySet()) {
						if (key.equalsIgnoreCase("id")) {
							google_play_apk_id = map.get(key);
						}
					}

				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}

				if (google_play_apk_id != null) {
					
					// Checked once at render time and captured as final, so installing or removing
					// the app later changes neither the label nor the click behaviour of this
					// screen.
					final Boolean is_installed = isPackageInstalled(
							google_play_apk_id, getApplicationContext());
					
					if (is_installed) {
						angry_btn_download.setText("Already installed");
					}

					angry_btn_download.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!is_installed) {
								// Tries the market: scheme first and falls back to the web store
								// page when no activity can handle it.
								try {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id="
													+ google_play_apk_id)));
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id="
													+ google_play_apk_id)));
								}
							} else {
								
								PackageManager manager = getPackageManager();
								try {
									// getLaunchIntentForPackage returns null for a package with no
									// launchable activity; that case is turned into
									// NameNotFoundException so both failures are only logged.
									Intent i = manager.getLaunchIntentForPackage(google_play_apk_id);
									if (i == null) {
									    throw new PackageManager.NameNotFoundException();
									}
								    i.addCategory(Intent.CATEGORY_LAUNCHER);
								    startActivity(i);
								} catch (PackageManager.NameNotFoundException e) {
									
									e.printStackTrace();
								}

							}

						}

					});
				}

				// Frases

				if (item.has("a_Frase")) {

					// a_Frase itself is optional, but once present its user, frase, avatar and
					// first_name keys are required, or a JSONException ends the rendering.
					JSONObject frase = item.getJSONObject("a_Frase");
					JSONObject frase_autor = frase.getJSONObject("user");
					String frase_text = frase.getString("frase").toString();
					String url_avatar = frase_autor.getString("avatar")
							.toString();

					Picasso.with(getApplicationContext()).load(url_avatar)
							.fit().centerCrop().into(contributor_image_avatar);
					contributor_username.setText(frase_autor
							.getString("first_name"));
					contributor_frase.setText("\"" + frase_text + "\"");

				}

				// Seleccionar uno de los 15 últimos días, para poder ver otras apps

				Log.d("DEBUG_ANDROID", ultimos_15_dias.toString());

				// Position 0 is the "Select a day" prompt added by getLast15Days.
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_dropdown_item,
						ultimos_15_dias);

				spinner_select_days.setAdapter(spinnerArrayAdapter);

				spinner_select_days
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								// The spinner reports its initial selection, position 0, once the
								// adapter is set; skipping the prompt keeps that from reopening
								// this screen.
								if (!ultimos_15_dias.get(position).equals(
										"Select a day")) {

									// Each pick opens a new MainActivity for that day instead of
									// reloading this one.
									Intent intent = new Intent(
											getApplicationContext(),
											MainActivity.class);

									intent.putExtra("dia_preseleccionado",
											ultimos_15_dias.get(position)
													.toString());
									startActivity(intent);
								}

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}

						});

				if (images.length() > 1) {

					item_images = new ArrayList<ItemImages>();
					// Starts at 1 to skip the background image and stops below 5, so at most four
					// thumbnails are shown; with 3 images only indices 1 and 2 are added.
					for (int i = 1; i < 5 && i < images.length(); i++) {

						JSONObject item_image = images.getJSONObject(i);
						// Each entry pairs an image thumbnail with the app's own name and
						// name_dirify, not with per-image fields.
						item_images.add(new ItemImages(i, item_image
								.getString("url_image_thumb"), item
								.getString("name"), item
								.getString("name_dirify")));

					}

					ItemImagesAdapter adapter = new ItemImagesAdapter(this,
							item_images);

					list_images_view.setAdapter(adapter);

					list_images_view
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> parent,
										View v, int position, long id) {

									Intent gallery_intent = new Intent(
											getApplicationContext(),
											ImageGalleryActivity.class);
									// Passes the same day along with the image position so the
									// gallery works on this day's images.
									gallery_intent.putExtra("dia_preseleccionado",
											dia_actual);
									// Grid position p shows image p + 1, as the grid starts at image 1.
									gallery_intent.putExtra("ImagePosition",
											position + 1);
									startActivity(gallery_intent);

									
								}
							});
					
					// Code to resize the GridView according to new values
					@SuppressWarnings("deprecation")
					ViewTreeObserver vto = list_images_view.getViewTreeObserver(); 
					// The listener is never removed; gridViewResized makes the resize happen only
					// once. It always uses 4 items in 2 columns, whatever the number of
					// thumbnails.
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
					    @Override 
					    public void onGlobalLayout() { 
					        if (!gridViewResized) { 
					            gridViewResized = true;
					            resizeGridView(list_images_view, 4, 2);
					        } 
					    } 
					});
					
				}
				
				// Introducimos los datos en "Análisis"
				
				if(item.has("a_Description_android")) {
					
					// Once a_Description_android is present, all three sections and their
					// a_Bullets arrays are required; a missing one throws and leaves the analysis
					// hidden.
					JSONObject analisis = item.getJSONObject("a_Description_android");
					
					if(analisis != null) {
						
						JSONObject caracteristicas_container = analisis.getJSONObject("Características");
						JSONObject positivos_container = analisis.getJSONObject("Puntos Positivos");
						JSONObject negativos_container = analisis.getJSONObject("Puntos Negativos");
						
						JSONArray caracteristicas = caracteristicas_container.getJSONArray("a_Bullets");
						JSONArray positivos = positivos_container.getJSONArray("a_Bullets");
						JSONArray negativos = negativos_container.getJSONArray("a_Bullets");
						
						// Código para los cadros "Análisis"
						if(caracteristicas.length() > 0) {
							
							show_analisys_container = true;
							
							ArrayList<Analisis> mCaracteristicas = new ArrayList<Analisis>();
							
							for(int i = 0; i < caracteristicas.length(); i++) {
								
								JSONObject caracteristica = caracteristicas.getJSONObject(i);
								Log.d("ANDROID_CARACTERISTICAS", i + " - Añadimos " + caracteristica.toString());
								// The last argument tells AnalisisAdapter the section: 1 for
								// features, 2 for positives, 3 for negatives.
								mCaracteristicas.add(new Analisis(i, caracteristica.getString("titlePlain"), caracteristica.getString("description"), 1));
								
								
							}
							
							Log.d("IMPORTANTE", mCaracteristicas.toString());
							
							AnalisisAdapter adapter = new AnalisisAdapter(this, mCaracteristicas);
							analisis_caracteristicas.setAdapter(adapter);
							
							TextView analisis_header_caracteristicas = (TextView) findViewById(R.id.analisis_header_caracteristicas);
							// Section headers are shown only for sections with at least one
							// bullet.
							analisis_header_caracteristicas.setVisibility(View.VISIBLE);
							
						}
						
						if(positivos.length() > 0) {
							
							show_analisys_container = true;
							
							ArrayList<Analisis> mPositivos = new ArrayList<Analisis>();
							
							for(int i = 0; i < positivos.length(); i++) {
								
								JSONObject positivo = positivos.getJSONObject(i);
								mPositivos.add(new Analisis(i, positivo.getString("titlePlain"), positivo.getString("description"), 2));
								
								
							}
							
							AnalisisAdapter adapter = new AnalisisAdapter(this, mPositivos);
							analisis_puntos_positivos.setAdapter(adapter);
							
							TextView analisis_header_positivos = (TextView) findViewById(R.id.analisis_header_positivos);
							analisis_header_positivos.setVisibility(View.VISIBLE);
							
						}
						
						if(negativos.length() > 0) {
							
							show_analisys_container = true;
							
							ArrayList<Analisis> mNegativos = new ArrayList<Analisis>();
							
							for(int i = 0; i < negativos.length(); i++) {
								
								JSONObject negativo = negativos.getJSONObject(i);
								mNegativos.add(new Analisis(i, negativo.getString("titlePlain"), negativo.getString("description"), 3));
								
								
							}
							
							AnalisisAdapter adapter = new AnalisisAdapter(this, mNegativos);
							analisis_puntos_negativos.setAdapter(adapter);
							
							TextView analisis_header_negativos = (TextView) findViewById(R.id.analisis_header_negativos);
							analisis_header_negativos.setVisibility(View.VISIBLE);
							
						}
						
					}
					
					
				}
				
				// Unless at least one section had bullets, the container keeps its visibility from
				// the layout.
				if(show_analisys_container) {
					
					analisis_container.setVisibility(View.VISIBLE);
					
				}

			}

		} catch (JSONException e1) {
			// Views set before the failing key keep their new values; the rest stay as laid out.
			e1.printStackTrace();
			Toast.makeText(this, "Error...", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Uses the Madrid zone, not the device zone, so the default day follows that region's
	 * calendar.
	 */
	public void getActualDay() {

		DateTimeZone timeZone = DateTimeZone.forID("Europe/Madrid");
		// Current date and time in Madrid
		DateTime currentDate = new DateTime(timeZone);
		dia_actual = currentDate.toString("dd-MM-yyyy");

	}
	
	
	
	
	/**
	 * Uses the device's default zone and walks back one day per loop, leaving 16 entries: the
	 * prompt, today and the 14 days before it. It runs once per onCreate, so entries are not
	 * duplicated.
	 */
	public void getLast15Days() {

		DateTime dt = new DateTime();

		ultimos_15_dias.add("Select a day");
		
		for (int i = 0; i < 15; i++) {

			Log.d("DIAS", dt.toString("dd-MM-yyyy"));
			ultimos_15_dias.add(dt.toString("dd-MM-yyyy"));
			dt = dt.minusDays(1);

		}

	}

	class RequestTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// Created in onPreExecute, which runs on the UI thread before the background work
			// starts.
			mProgressDialog = new ProgressDialog(MainActivity.this);
			mProgressDialog.setTitle("APP of the Day...");
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... uri) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			// Reset first, so any failure path below leaves null for onPostExecute to detect.
			responseString = null;
			try {
				response = httpclient.execute(new HttpGet(uri[0]));
				StatusLine statusLine = response.getStatusLine();
				// Any status other than 200 closes the content stream and throws IOException,
				// which the catch below logs, leaving responseString null.
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					// ByteArrayOutputStream.toString decodes the bytes with the platform default
					// charset.
					responseString = out.toString();
					Log.d("GALTALIO", "responseString: " + responseString);
				} else {
					// Closes the connection.
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on success, on a non-200 status and on a thrown exception, so each
				// request's connection manager is shut down.
				httpclient.getConnectionManager().shutdown();
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			// Dismissed before rendering or showing the error toast, so the dialog never stays up
			// after the task ends.
			mProgressDialog.dismiss();

			// Checks the shared field rather than result; both hold the same value here.
			if (responseString != null) {
				drawAppOfTheDay();

			} else {
				Toast.makeText(MainActivity.this, "Error...", Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Splits a raw query into name/value pairs without URL-decoding them. A later duplicate name
	 * overwrites an earlier one. A parameter with no "=" maps to null, one with nothing after it to
	 * "", and any value after a second "=" is dropped.
	 */
	public static Map<String, String> getQueryMap(String query) {

		Map<String, String> map = new HashMap<String, String>();
		// URLs without a query string yield no parameters
		if (query == null) {
			return map;
		}
		String[] params = query.split("&");
		for (String param : params) {
			// The -1 limit keeps trailing empty strings: "a=" splits to ["a",""] and maps a to "",
			// while "a" splits to ["a"] and maps to null. An empty query yields one "" name mapped
			// to null.
			String[] pair = param.split("=", -1);
			String name = pair[0];
			String value = pair.length > 1 ? pair[1] : null;
			map.put(name, value);
		}

		return map;

	}

}
