/*
 * Keeps an image's id, owning artist id and file name; only the file name can be read back,
 * because the ids have setters but no getters.
 */
package com.brasano.bneart.objects;

/**
 * One image of an artist's gallery.
 */
public class GalleryInfos {
	private String id, artist_id, filename;

	public void setId(String id) {
		this.id = id;
	}

	public void setArtist_id(String artist_id) {
		this.artist_id = artist_id;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
