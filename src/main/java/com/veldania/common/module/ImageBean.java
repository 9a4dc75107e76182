package com.veldania.common.module;

/**
 * Holds a description and a photos string, both starting empty rather than null.
 */
public class ImageBean extends ResponseObject {

	public String description="";
	public String photos="";
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the photos
	 */
	public String getPhotos() {
		return photos;
	}
	/**
	 * @param photos the photos to set
	 */
	public void setPhotos(String photos) {
		this.photos = photos;
	}
	
}
