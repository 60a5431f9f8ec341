package com.epson.poc.fileupload.util;

import com.epson.poc.fileupload.api.PrintApi;
import com.epson.poc.fileupload.vo.FileInfo;
import com.epson.poc.fileupload.vo.PagerSizeInfo;
import com.epson.poc.fileupload.vo.PrintMachineInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * The print API calls of the upload screens: a file is first uploaded, then its print settings
 * are stored with it.
 */
public class PrinterService {

	/** Uploads the file; answers its record at the server, null when the upload failed. */
	public static FileInfo uploadFile(String fileName, byte[] bytes) throws UnsupportedEncodingException {
		return PrintApi.uploadFile(fileName, bytes);
	}

	public static FileInfo createFileInfo(String fileName, byte[] bytes) throws UnsupportedEncodingException {
		return uploadFile(fileName, bytes);
	}

	/**
	 * Stores the print settings (sides, paper size, colour, status) of an uploaded file. Answers
	 * 1 on success, -1 on a network error and 0 otherwise.
	 */
	public static int addPrintTask(FileInfo fileInfo) throws UnsupportedEncodingException {
		return PrintApi.updateFile(fileInfo);
	}

	public static int uploadFileInfo(FileInfo fileInfo) throws UnsupportedEncodingException {
		return addPrintTask(fileInfo);
	}

	public static PrintMachineInfo getPrinterId(String code) {
		return PrintApi.getPrinterId(code);
	}

	public static ArrayList<PagerSizeInfo> getPagerSizes() {
		return PrintApi.queryPaperSizes();
	}
}
