/*
 * Holds one image entry's id, thumbnail URL, name and name_dirify as given; only the thumbnail is
 * read back, through getThumbnail.
 */
package com.galtalio.androidlistamarket.model;

/**
 * One thumbnail of the app's image grid.
 */
public class ItemImages {

	private int id;
	private String thumbnail;
	private String name;
	private String name_dirify;

	public ItemImages(int id, String thumbnail, String name, String name_dirify) {
		this.id = id;
		this.thumbnail = thumbnail;
		this.name = name;
		this.name_dirify = name_dirify;
	}

	public String getThumbnail() {
		return thumbnail;
	}
}
