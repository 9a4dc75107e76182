/*
 * Describes one package with display text, icon, file name, size, price, sort number and download
 * flags, and it is Serializable. Equality and hashing use packageId alone, so hash sets and map
 * keys treat two beans with the same id as one package even when their other fields differ.
 */
package com.veldania.common.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.io.Serializable;

public class PackageBean implements Serializable, DontObfuscateInterface {

	/**
	 * Fixed here so serialized forms keep matching after compatible edits; changing it makes
	 * previously serialized data fail to deserialize.
	 */
	public static final long serialVersionUID = 47832438L;

	public String desc;
	public String fileName;
	public String iconUrl;
	/**
	 * 0 未下载 1已下载
	 */
	public int isDownloaded;
	public int isNew;
	public String packageId;
	public String packageName;
	public long packageSize;
	public String price;
	public long sortNo;

	@Override
	public boolean equals(Object o) {
		PackageBean bean = (PackageBean) o;
		// Only packageId is compared: beans with id "p1" and prices "1" and "2" are equal.
		return packageId.equals(bean.getPackageId());

	}

	@Override
	public int hashCode() {
		// A null packageId hashes to 0; otherwise this is the id's String hash, so equal ids give
		// equal hashes.
		return packageId == null ? 0 : packageId.hashCode();
	}

	public String getDesc() {
		return desc;
	}

	public String getFileName() {
		return fileName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getIsDownloaded() {
		return isDownloaded;
	}

	public int getIsNew() {
		return isNew;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public long getPackageSize() {
		return packageSize;
	}

	public String getPrice() {
		return price;
	}

	public long getSortNo() {
		return sortNo;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setIsDownloaded(int isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPackageSize(long packageSize) {
		this.packageSize = packageSize;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSortNo(long sortNo) {
		this.sortNo = sortNo;
	}

}
