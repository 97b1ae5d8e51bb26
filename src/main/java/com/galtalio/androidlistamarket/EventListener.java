package com.galtalio.androidlistamarket;

/**
 * Callback from a fragment to its host activity, passing the selected day as a String.
 */
public interface EventListener {
	/*
	 * method sendDataToActivity: Allow fragment send String data to MainActivity.class
	 */
	public void sendDataToActivity(String strdia_seleccionado);
}
