package com.galtalio.androidlistamarket.model;

/**
 * One bullet of an app's analysis. type tells the section: 1 features, 2 positive points,
 * 3 negative points.
 */
public class Analisis {

	private int id;
	private String title;
	private String description;
	/**
	 * AnalisisAdapter uses type - 1 as an index into its colour table, so type must be 1 to 3.
	 */
	private int type;

	public Analisis(int id, String title, String description, int type) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getType() {
		return type;
	}
}
