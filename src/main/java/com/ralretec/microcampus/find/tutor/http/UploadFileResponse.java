package com.ralretec.microcampus.find.tutor.http;

/**
 * Answer of the chat file upload: code 200 on success, and the stored file (its URL and, for a
 * picture, its size in pixels).
 */
public class UploadFileResponse {

	private int code;
	private FileData data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public FileData getData() {
		return data;
	}

	public void setData(FileData data) {
		this.data = data;
	}

	public static class FileData {

		private String url;
		private int width;
		private int height;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}
	}
}
