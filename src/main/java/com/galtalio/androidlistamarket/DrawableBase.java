package com.galtalio.androidlistamarket;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base activity of both screens: sets the layout holding content_frame, into which each screen
 * inflates its own layout.
 */
public class DrawableBase extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// content_frame exists only after this line, so screens must call super.onCreate before
		// inflating into it.
		setContentView(R.layout.drawable_base);
	}
}
