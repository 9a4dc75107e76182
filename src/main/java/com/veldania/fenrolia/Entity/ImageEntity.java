/*
 * Serializable record of one image: a local file path, remote full-size and thumbnail URLs, and
 * descriptive fields. The two display getters return whichever URL is non-empty. One prefers the
 * full image and the other prefers the thumbnail. isEffective reports whether either URL is set,
 * and existLocalFile checks the local path on disk.
 */
package com.veldania.fenrolia.Entity;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

public class ImageEntity implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable. Changing it makes data serialized earlier
	 * fail to deserialize.
	 */
	public static final long serialVersionUID = 74322573953820412L;

	public String localPath;
	public String thumbUrl;
	public String imageUrl;
	/**
	 * desc, fileName and fid default to empty strings, while the other string fields start as
	 * null.
	 */
	public String desc = "";
	public String fileName = "";
	public String fid = "";
	public String linUrl;

	public String wxLink;

	public int resource;

	/**
	 * Returns false for a null or empty path. Otherwise it returns true only if the path names an
	 * existing regular file, so a directory gives false.
	 */
	public boolean existLocalFile() {
		if (TextUtils.isEmpty(localPath))
			return false;
		File file = new File(localPath);
		return file.exists() && file.isFile();
	}

	public String getDesc() {
		return desc;
	}

	public String getFid() {
		return fid;
	}

	public String getFileName() {
		return fileName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	
	/**
	 * Falls back to thumbUrl when imageUrl is null or empty, and returns "" rather than null when
	 * both are. For example, imageUrl "" and thumbUrl "t.jpg" give "t.jpg".
	 */
	public String getImgUrlDisplay() {
		if(!TextUtils.isEmpty(imageUrl)){
			return imageUrl;
		}else if(!TextUtils.isEmpty(thumbUrl)){
			return thumbUrl;
		}else{
			return "";
		}
	}

	public String getLinUrl() {
		return linUrl;
	}

	public String getLocalPath() {
		return localPath;
	}

	public int getResource() {
		return resource;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}
	
	public String getThumbUrlDisplay() {
		if(!TextUtils.isEmpty(thumbUrl)){
			return thumbUrl;
		}else if(!TextUtils.isEmpty(imageUrl)){
			return imageUrl;
		}else{
			return "";
		}
	}

	 public String getWxLink() {
		return wxLink;
	}
	
	/**
	 * True exactly when the display getters would return a non-empty string.
	 */
	public boolean isEffective() {
		return !TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(thumbUrl);
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLinUrl(String linUrl) {
		this.linUrl = linUrl;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setWxLink(String wxLink) {
		this.wxLink = wxLink;
	}

	@Override
	public String toString() {
		// Lists six fields; linUrl, wxLink and resource are left out.
		return "ImageEntity [localPath=" + localPath + ", thumbUrl=" + thumbUrl
				+ ", imageUrl=" + imageUrl + ", desc=" + desc + ", fileName="
				+ fileName + ", fid=" + fid + "]";
	}

	 
	 
}
