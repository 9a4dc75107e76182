/*
 * Write-only bean for a local GIF sticker: all four fields have setters but no getters, so readers
 * use the public fields directly.
 */
package com.veldania.common.module;

/**
 * 本地gif表情
 */
public class GifBean extends ResponseObject {

	public String gifRealName;
	public String gifName;
	public String gifid;
	public int gifDrawableId;

	public void setGifRealName(String gifRealName) {
		this.gifRealName = gifRealName;
	}

	public void setGifName(String gifName) {
		this.gifName = gifName;
	}

	public void setGifid(String gifid) {
		this.gifid = gifid;
	}

	public void setGifDrawableId(int gifDrawableId) {
		this.gifDrawableId = gifDrawableId;
	}
}
