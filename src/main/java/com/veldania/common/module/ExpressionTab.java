/*
 * Holds just the folder name of one sticker group, despite the field being called fileName.
 */
package com.veldania.common.module;

/**
 * 一组网络表情：文件夹名（表情和 icon.png 所在的目录）
 */
public class ExpressionTab extends ResponseObject {

	public String fileName;

	public String getFileName() {
		return fileName;
	}
}
