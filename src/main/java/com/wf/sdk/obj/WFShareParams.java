/*
 * Getter and setter bean for one share request. An image may be given as a remote URL, a local
 * file path or raw bytes. The bean keeps all three side by side and does not check that only one
 * is set or that the fields match contentType.
 */
package com.wf.sdk.obj;

/**
 * One share, filled by the game. contentType 1 is an image, 2 a link; shareType null shows the
 * platform chooser.
 */
public class WFShareParams {
	private String title;
	private String content;
	private String targetUrl;
	private String imgUrl;
	private String imgLocalFullPath;
	/**
	 * The setter stores the array reference itself, so later changes the caller makes to the array
	 * show through the getter.
	 */
	private byte[] imageByte;
	/**
	 * Defaults to 0, which is neither image (1) nor link (2), until setContentType is called.
	 */
	private int contentType;
	private String shareType;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgLocalFullPath() {
		return imgLocalFullPath;
	}

	public void setImgLocalFullPath(String imgLocalFullPath) {
		this.imgLocalFullPath = imgLocalFullPath;
	}

	public byte[] getImageByte() {
		return imageByte;
	}

	public void setImageByte(byte[] imageByte) {
		this.imageByte = imageByte;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}
}
