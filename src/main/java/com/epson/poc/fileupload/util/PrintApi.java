/*
 * Wraps the print service's HTTP endpoints as static calls that return parsed model objects
 * directly. Each method builds a URL from Constants.apiHost plus a path and query string, usually
 * adds a Bearer header from the shared UploadConfig.accessToken, and sends it through the single
 * HttpUtil instance with an integer request code. It then maps the JSON body onto UploadTask,
 * PrinterInfo, DeviceItem, PriceSummary, PrintPriceRule, UserAccount or PriceItem using org.json
 * opt getters, so absent keys become 0, false, an empty string or NaN rather than errors.
 * loginByTelecomUserId writes the token the other calls read, so it has to run first for their
 * headers to carry one. Exceptions are printed and swallowed, and callers learn the outcome from a
 * null result, a netWork flag or an int status.
 */
package com.epson.poc.fileupload.util;

import android.util.Log;

import com.epson.poc.fileupload.api.Constants;
import com.epson.poc.fileupload.model2.DeviceItem;
import com.epson.poc.fileupload.model2.PriceItem;
import com.epson.poc.fileupload.model2.PriceSummary;
import com.epson.poc.fileupload.model2.PrintPriceRule;
import com.epson.poc.fileupload.model2.PrinterInfo;
import com.epson.poc.fileupload.model2.UploadTask;
import com.epson.poc.fileupload.model2.UserAccount;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintApi {
	/**
	 * One HttpUtil instance, fetched once when the class loads, is shared by every method here.
	 */
	private static HttpUtil httpConnectUtil = HttpUtil.getHttpConnectUtil();

	/**
	 * @MethodName : queryFiles
	 * @Description 根据用户UserId查询文件列表
	 * @param flag
	 *            是否根据状态进行查询
	 */
	public static ArrayList<UploadTask> queryFiles(boolean flag) {
		// Stays null unless a non-empty body arrives, so null means the request threw, returned
		// nothing, or the body was not a parsable JSON array.
		ArrayList<UploadTask> uploadTaskDetails = null;
		String result = null;
		// The boolean is concatenated as "true" or "false", so the query reads
		// haventBeenPrinted=true or haventBeenPrinted=false.
		String url = Constants.apiHost("http://print-api.example:81") + "/api/files?haventBeenPrinted=" + flag;
		Map<String, String> headers = new HashMap<String, String>();
		// 把accessToken放入请求头中
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		try {
			result = httpConnectUtil.sendRequest(url, headers, null, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null && !"".equals(result)) {
			// The caller gets a one-element list whose only entry has netWork false, which keeps
			// "network down" apart from both null and an empty list.
			if(result.equals("-999")){//网络异常
				uploadTaskDetails = new ArrayList<UploadTask>();
				UploadTask uploadTaskDetail = new UploadTask();
				uploadTaskDetail.setNetWork(false);
				uploadTaskDetails.add(uploadTaskDetail);
			}else {
				
				try {
					// The list is created only after the array parses, so a body that is not an
					// array leaves the result null; an empty array "[]" gives an empty list.
					JSONArray jsonArray = new JSONArray(result);
					uploadTaskDetails = new ArrayList<UploadTask>();
					for (int i = 0; i < jsonArray.length(); i++) {
						// If an element fails partway, the entries added before it are still
						// returned because the list was assigned before the loop.
						UploadTask uploadTaskDetail = new UploadTask();
						JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
						uploadTaskDetail.setId(jsonObj.optInt("id"));
						uploadTaskDetail.setUserId(jsonObj.optString("UserId"));
						uploadTaskDetail.setName(jsonObj.optString("Name"));
						uploadTaskDetail.setFileType(jsonObj.optString("FileType"));
						uploadTaskDetail.setDoubleSide(jsonObj.optBoolean("DoubleSide"));
						uploadTaskDetail.setColor(jsonObj.optBoolean("Color"));
						uploadTaskDetail.setFileSize(jsonObj.optInt("FileSize"));
						uploadTaskDetail.setPages(jsonObj.optInt("Pages"));
						uploadTaskDetail.setFileStatus(jsonObj.optInt("FileStatus"));
						uploadTaskDetail.setPaperSize(jsonObj.optInt("PaperSize"));
						// Each real entry is marked netWork true so callers can tell it from the
						// marker entry built for "-999".
						uploadTaskDetail.setNetWork(true);
						uploadTaskDetails.add(uploadTaskDetail);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return uploadTaskDetails;
	}


	/**
	 * @MethodName : queryPrintTasks
	 * @Description 根据用户UserId查询下载文件列表
	 * @param downloadType
	 *            任务类型
	 */
	public static ArrayList<UploadTask> queryPrintTasks(int downloadType) {
		// Follows the same null, marker-entry and list conventions as queryFiles.
		ArrayList<UploadTask> uploadTaskDetails = null;
		String result = null;
		// The int task type goes into the query as decimal text, e.g. 2 gives taskType=2.
		String url = Constants.apiHost("http://print-api.example:81") + "/api/PrintTask?taskType=" + downloadType;
		Map<String, String> headers = new HashMap<String, String>();
		// 把accessToken放入请求头中
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		try {
			result = httpConnectUtil.sendRequest(url, headers, null, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result != null && !"".equals(result)) {
			if(result.equals("-999")){//网络异常
				uploadTaskDetails = new ArrayList<UploadTask>();
				UploadTask uploadTaskDetail = new UploadTask();
				uploadTaskDetail.setNetWork(false);
				uploadTaskDetails.add(uploadTaskDetail);
			}else {
				try {
					JSONArray jsonArray = new JSONArray(result);
					uploadTaskDetails = new ArrayList<UploadTask>();
					for (int i = 0; i < jsonArray.length(); i++) {
						UploadTask uploadTaskDetail = new UploadTask();
						JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
						// File fields come from a nested "Fileinfo" object, given as a JSON object
						// or an embedded JSON string. If it is missing, optString yields "" and
						// the parse throws, which ends the loop with the entries built so far.
						JSONObject jsonFileinfo = new JSONObject(jsonObj.optString("Fileinfo"));
						uploadTaskDetail.setId(jsonFileinfo.optInt("id"));
						uploadTaskDetail.setUserId(jsonFileinfo.optString("UserId"));
						uploadTaskDetail.setName(jsonFileinfo.optString("Name"));
						uploadTaskDetail.setFileType(jsonFileinfo.optString("FileType"));
						uploadTaskDetail.setDoubleSide(jsonFileinfo.optBoolean("DoubleSide"));
						uploadTaskDetail.setColor(jsonFileinfo.optBoolean("Color"));
						uploadTaskDetail.setFileSize(jsonFileinfo.optInt("FileSize"));
						uploadTaskDetail.setPages(jsonFileinfo.optInt("Pages"));
						uploadTaskDetail.setFileStatus(jsonFileinfo.optInt("FileStatus"));
						uploadTaskDetail.setPaperSize(jsonFileinfo.optInt("PaperSize"));
						uploadTaskDetail.setBusinessType(jsonFileinfo.optInt("BusinessType"));
						// Task fields come from the outer record, so the file id ("id" inside
						// Fileinfo) and the task record id ("ID" outside) land in separate fields,
						// setId and setHistoryId.
						uploadTaskDetail.setHistoryId(jsonObj.optInt("ID"));
						uploadTaskDetail.setPagesPayType(jsonObj.optInt("PagesPayType"));
						uploadTaskDetail.setTaskStatus(jsonObj.optInt("TaskStatus"));
						uploadTaskDetail.setCopies(jsonObj.optInt("Copies"));
						uploadTaskDetail.setPrice(jsonObj.optDouble("Price"));
						uploadTaskDetail.setNetWork(true);
						uploadTaskDetails.add(uploadTaskDetail);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return uploadTaskDetails;
	}

	// 上传文件
	/**
	 * @MethodName : uploadFile
	 * @Description 上传文件
	 * @param filePath
	 *            文件地址
	 * @param head
	 *            文件头数据
	 */
	public static UploadTask uploadFile(String filePath, byte[] head) {
		// Unlike the other calls, no header map is passed, and the file body and head bytes go
		// through HttpUtil.uploadFile.
		String result = null;
		try {
			String url = Constants.apiHost("http://print-api.example:81") + "/api/Files";
			result = httpConnectUtil.uploadFile(url, filePath, head);
			Log.e("queryHotnews===========", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null here means the upload threw or returned an empty body.
		UploadTask uploadTaskDetail = null;
		if (result != null && !"".equals(result)) {
			try {
				// The object is created before the parse, so a body that is not a JSON object,
				// such as "-999", still returns an UploadTask with default fields instead of null.
				uploadTaskDetail = new UploadTask();
				JSONObject jsonObj = new JSONObject(result);
				uploadTaskDetail.setId(jsonObj.optInt("id"));
				uploadTaskDetail.setUserId(jsonObj.optString("UserId"));
				uploadTaskDetail.setName(jsonObj.optString("Name"));
				uploadTaskDetail.setFileType(jsonObj.optString("FileType"));
				uploadTaskDetail.setFileSize(jsonObj.optInt("FileSize"));
				uploadTaskDetail.setFileStatus(jsonObj.optInt("FileStatus"));
				uploadTaskDetail.setPages(jsonObj.optInt("Pages"));
				// Pages and DateTime are read here, but not the print options such as DoubleSide
				// or Color.
				uploadTaskDetail.setDateTime(jsonObj.optString("DateTime"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return uploadTaskDetail;
	}

	/**
	 * @MethodName : updateFile
	 * @Description 更新文件属性
	 * @param task
	 *            UploadTask对象
	 */
	public static int updateFile(UploadTask task) {
		// The task's id appears in the path and also as the "id" form field below.
		String url = Constants.apiHost("http://print-api.example:81") + "/api/files/" + task.getId();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		// The form content type tells the server to read params as url-encoded fields.
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", task.getId() + "");
		// Appending "" turns each value into text, e.g. pages 12 becomes "12" and a true flag
		// becomes "true".
		params.put("UserId", task.getUserId() + "");
		params.put("Name", task.getName());
		params.put("FileType", task.getFileType());
		params.put("FileSize", task.getFileSize() + "");
		params.put("FileStatus", task.getFileStatus() + "");
		params.put("Pages", task.getPages() + "");
		params.put("DateTime", task.getDateTime());
		params.put("DoubleSide", task.isDoubleSide() + "");
		params.put("PaperSize", task.getPaperSize() + "");
		params.put("Color", task.isColor() + "");
		String result = null;
		// Stays 0 when nothing came back. The result is -1 for "-999" and 1 for any other
		// non-empty body, whatever its content.
		int flag = 0;
		try {
			result = httpConnectUtil.sendRequest(url, headers, params, 6);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null && !"".equals(result)) {
			if(result.equals("-999")) {//网络异常
				flag = -1;
			}else {
				flag = 1;
			}
		}
		return flag;
	}
	

	/**
	 * @MethodName : queryPrinters
	 * @Description //查询打印设备列表
	 * @param universityId
	 *            学校id
	 */
	public static ArrayList<PrinterInfo> queryPrinters(int universityId) {
		// Null, a one-element marker list with netWork false, or the parsed printers, as in
		// queryFiles.
		ArrayList<PrinterInfo> printerInfos = null;
		String result = null;
		// The university id selects which printers the server returns.
		String url = Constants.apiHost("http://print-api.example:81") + "/api/printer?universityid=" + universityId;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		try {
			
			result = httpConnectUtil.sendRequest(url, headers, null, 4);
			Log.e("queryPrintMachine===========", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null && !"".equals(result)) {
			if(result.equals("-999")){//网络异常
				printerInfos = new ArrayList<PrinterInfo>();
				PrinterInfo printerInfo = new PrinterInfo();
				printerInfo.setNetWork(false);
				printerInfos.add(printerInfo);
			}else{
				try {
					// Keys are lower-case here ("name", "address", "status") except "Mac", and a
					// different spelling simply reads as empty or 0.
					JSONArray jsonArray = new JSONArray(result);
					printerInfos = new ArrayList<PrinterInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						PrinterInfo printerInfo = new PrinterInfo();
						JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
						printerInfo.setId(jsonObj.optInt("id"));
						printerInfo.setName(jsonObj.optString("name"));
						printerInfo.setAddress(jsonObj.optString("address"));
						printerInfo.setStatus(jsonObj.optInt("status"));
						printerInfo.setPages(jsonObj.optInt("pages"));
						printerInfo.setInk(jsonObj.optInt("ink"));
						printerInfo.setMac(jsonObj.optString("Mac"));
						printerInfo.setNetWork(true);
						printerInfos.add(printerInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return printerInfos;
	}

	/**
	 * @MethodName : queryUniversities
	 * @Description 查询学校列表
	 */
	public static ArrayList<DeviceItem> queryUniversities() {
		// Same return conventions as queryPrinters; each element is reduced to an id and a Name.
		ArrayList<DeviceItem> universityInfos = null;
		String result = null;
		String url = Constants.apiHost("http://print-api.example:81") + "/api/university";
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		try {
			result = httpConnectUtil.sendRequest(url, headers, null, 4);
			Log.e("queryPrintMachine===========", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null && !"".equals(result)) {
			if(result.equals("-999")){//网络异常
				universityInfos = new ArrayList<DeviceItem>();
				DeviceItem universityInfo = new DeviceItem();
				universityInfo.setNetWork(false);
				universityInfos.add(universityInfo);
			}else{
				try {
					JSONArray jsonArray = new JSONArray(result);
					universityInfos = new ArrayList<DeviceItem>();
					for (int i = 0; i < jsonArray.length(); i++) {
						DeviceItem universityInfo = new DeviceItem();
						JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
						universityInfo.setId(jsonObj.optInt("id"));
						universityInfo.setName(jsonObj.optString("Name"));
						universityInfo.setNetWork(true);
						universityInfos.add(universityInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return universityInfos;
	}

	/**
	 * @MethodName : submitPrintTask
	 * @Description //添加打印任务信息
	 * @param fileId
	 *            根据文件id
	 * @param payType
	 *            支付方式
	 * @param copies
	 *            打印份数
	 * @param taskType
	 *            任务状态
	 */
	public static int submitPrintTask(int fileId, int payType, int printerId, String copies, int taskType) {
		// Returns -999 on the network marker, otherwise the "id" from the response object, which
		// is 0 when the key is missing or the body does not parse.
		String result = null;
		int flag = 0;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		try {
			// All five values go straight into the query string, so copies is sent exactly as the
			// caller formatted it, e.g. "3".
			String url = Constants.apiHost("http://print-api.example:81") + "/api/PrintTask?fileid=" + fileId + "&paytype=" + payType + "&printerid="
					+ printerId + "&printcopies=" + copies + "&status=" + taskType;
			result = httpConnectUtil.sendRequest(url, headers, null, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Concatenating "" keeps the log call from receiving a null message when the request
		// failed.
		Log.e("printFile***", result + "");
		if (result != null && !"".equals(result)) {
			if(result.equals("-999")) {//网络异常
				flag = -999;
			}else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					flag = jsonObject.optInt("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}

	/**
	 * @MethodName : getPrintStatus
	 * @Description //获取打印任务状态
	 * @param printerId
	 *            //根据打印任务id
	 */
	public static UploadTask getPrintStatus(int printerId) {
		// Null when no body arrived, a bare object with netWork false on "-999", otherwise a
		// populated task.
		UploadTask detail = null;
		String result = null;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		try {
			// The argument is used as the PrintTask path segment, so one task record is fetched by
			// that id.
			String url = Constants.apiHost("http://print-api.example:81") + "/api/PrintTask/" + printerId;
			result = httpConnectUtil.sendRequest(url, headers, null, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null && !"".equals(result)) {
			if(result.equals("-999")) {//网络异常
				detail =new UploadTask();
				detail.setNetWork(false);
			}else{
				try {
					detail =new UploadTask();
					JSONObject jsonObject = new JSONObject(result);
					// The server's TaskStatus is stored in the fileStatus field of the returned
					// object.
					detail.setFileStatus(jsonObject.optInt("TaskStatus"));
					detail.setDateTime(jsonObject.optString("DateTime"));
					// Keys are read with the server's exact spellings, "PinterId" and "COPIES";
					// any other spelling would fall back to 0.
					detail.setPrinterId(jsonObject.optInt("PinterId"));
					detail.setPagesPayType(jsonObject.optInt("PagesPayType"));
					detail.setId(jsonObject.optInt("id"));
					detail.setFileId(jsonObject.optInt("FileId"));
					detail.setCopies(jsonObject.optInt("COPIES"));
					detail.setLeave(jsonObject.optInt("Leave"));
					detail.setUserId(jsonObject.optString("UserId"));
					detail.setPrice(jsonObject.optDouble("Price"));
					detail.setDelete(jsonObject.optBoolean("IsDeleted"));
					detail.setNetWork(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return detail;
	}

	/**
	 * @MethodName : getPrinterId
	 * @Description //根据设备编码获取打印设备信息
	 */
	public static PrinterInfo getPrinterId(String printerCode) {
		// Looks up one printer by the code string rather than by numeric id. Returns null, a bare
		// netWork-false object, or the parsed printer.
		PrinterInfo printerInfo = null;
		String result = null;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		try {
			String url = Constants.apiHost("http://print-api.example:81") + "/api/Printer?code=" + printerCode;
			result = httpConnectUtil.sendRequest(url, headers, null, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null && !"".equals(result)) {
			if(result.equals("-999")) {//网络异常
				printerInfo =new PrinterInfo();
				printerInfo.setNetWork(false);
				
			}else{
				try {
					JSONObject jsonObject = new JSONObject(result);
					printerInfo = new PrinterInfo();
					printerInfo.setId(jsonObject.optInt("id"));
					printerInfo.setStatus(jsonObject.optInt("status"));
					// Capability fields (colour, duplex, paper size) and counters (Photos, A3, A4)
					// are filled only by this lookup, not by queryPrinters.
					printerInfo.setColor(jsonObject.optBoolean("SupportColor"));
					printerInfo.setDouble(jsonObject.optBoolean("SupportDoubleSize"));
					printerInfo.setPagerSize(jsonObject.optInt("SupportPaperSize"));
					printerInfo.setName(jsonObject.optString("name"));
					printerInfo.setAddress(jsonObject.optString("address"));
					printerInfo.setPhotos(jsonObject.optInt("Photos"));
					printerInfo.setA3(jsonObject.optInt("A3"));
					printerInfo.setA4(jsonObject.optInt("A4"));
					printerInfo.setNetWork(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return printerInfo;
	}

	/**
	 * @MethodName : getPrintMoney
	 * @Description //打印前获取要打印的总价格及折扣
	 * @param pages
	 *            //打印份数
	 * @param fileId
	 *            //打印文件id
	 * @param printerId
	 *            //打印设备id
	 */
	public static PriceSummary getPrintMoney(int pages, int fileId, int printerId) {
		// Null when nothing came back, a netWork-false summary on "-999", otherwise the server's
		// pricing.
		PriceSummary priceSummary = null;
		String result = null;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		try {
			// The "pages" argument is sent as the copies query value.
			String url = Constants.apiHost("http://print-api.example:81") + "/api/PriceDefine?copies=" + pages + "&fileId=" + fileId + "&printerId="
					+ printerId;
			result = httpConnectUtil.sendRequest(url, headers, null, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null && !"".equals(result)) {
			if(result.equals("-999")){//网络异常
				priceSummary = new PriceSummary();
				priceSummary.setNetWork(false);
			}else{
				try {
					JSONObject jsonObject = new JSONObject(result);
					priceSummary = new PriceSummary();
					// optDouble returns NaN for a missing key, and the float cast keeps NaN; a
					// present value such as 1.5 becomes 1.5f.
					priceSummary.setUnitPrice((float)jsonObject.optDouble("PerPage"));
					priceSummary.setTotalPrice((float)jsonObject.optDouble("Total"));
					priceSummary.setDiscount((float)jsonObject.optDouble("DisCount"));
					priceSummary.setNetWork(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return priceSummary;
	}

	/**
	 * @MethodName : getUnitPriceList
	 * @Description //查询系统设置的打印单价表
	 */
	public static ArrayList<PrintPriceRule> getUnitPriceList() {
		// Same list conventions as queryFiles, with one PrintPriceRule per row of the server's
		// price table.
		ArrayList<PrintPriceRule> unitPriceLists = null;
		String result = null;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		try {
			String url = Constants.apiHost("http://print-api.example:81") + "/api/PriceDefine";
			result = httpConnectUtil.sendRequest(url, headers, null, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null && !"".equals(result)) {
			if(result.equals("-999")){//网络异常
				unitPriceLists = new ArrayList<PrintPriceRule>();
				PrintPriceRule priceRule = new PrintPriceRule();
				priceRule.setNetWork(false);
				unitPriceLists.add(priceRule);
			}else{
				try {
					JSONArray jsonArray = new JSONArray(result);
					unitPriceLists = new ArrayList<PrintPriceRule>();
					for (int i = 0; i < jsonArray.length(); i++) {
						PrintPriceRule priceRule = new PrintPriceRule();
						JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
						priceRule.setId(jsonObj.optInt("id"));
						priceRule.setColor(jsonObj.optBoolean("Color"));
						priceRule.setPagerSize(jsonObj.optInt("PaperSize"));
						priceRule.setLeastPages(jsonObj.optInt("LeastPages"));
						// Price and Discount are narrowed from double to float, and a missing key
						// becomes NaN.
						priceRule.setPrice((float)jsonObj.optDouble("Price"));
						priceRule.setDouble(jsonObj.optBoolean("DoubleSide"));
						priceRule.setRebate((float)jsonObj.optDouble("Discount"));
						priceRule.setNetWork(true);
						unitPriceLists.add(priceRule);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return unitPriceLists;
	}

	/**
	 * @MethodName : getUserPaperInfo
	 * @Description //查询用户剩余纸张信息
	 */
	public static UserAccount getUserPaperInfo() {
		// Null for no body or the literal body "null", a netWork-false object on "-999", otherwise
		// the parsed account.
		String result = null;
		UserAccount accountInfo = null;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		try {
			result = httpConnectUtil.sendRequest(Constants.apiHost("http://print-api.example:81") + "/api/Account/UserInfo", headers, null, 4);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null && !"".equals(result)) {
			// Adds the "null" text check on top of the outer test, so a body of exactly "null"
			// returns null rather than failing the object parse.
			if (result != null && !"".equals(result) && !"null".equals(result)) {
				if(result.equals("-999")){//网络异常
					accountInfo = new UserAccount();
					accountInfo.setNetWork(false);
				}else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						accountInfo = new UserAccount();
						accountInfo.setUserId(jsonObject.optInt("UserId"));
						accountInfo.setUserName(jsonObject.optString("UserName"));
						accountInfo.setEmail(jsonObject.optString("Email"));
						accountInfo.setAdvertisingPages(jsonObject.optInt("AdvertisingPages"));
						// "LeavePoints" is read as a long and stored as the paid-pages value.
						accountInfo.setPayPages(jsonObject.optLong("LeavePoints"));
						accountInfo.setPhoneNumber(jsonObject.optString("PhoneNumber"));
						// Group limits come from the nested "CustomerGroup" object. If it is
						// missing, the parse throws after the fields above are set, and the
						// account is returned without setNetWork(true).
						JSONObject jsonCustomerGroup = new JSONObject(jsonObject.optString("CustomerGroup"));
						accountInfo.setTotalFreePages(jsonCustomerGroup.optInt("FreePages"));
						accountInfo.setTotalAdvertisingPages(jsonCustomerGroup.optInt("AdPages"));
						accountInfo.setNetWork(true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return accountInfo;
	}


	/**
	 * @MethodName : queryProperties
	 * @Description 查询属性值列表
	 */
	public static ArrayList<PriceItem> queryProperties() {
		ArrayList<PriceItem> properties = null;
		String result = null;
		// The property name is fixed in the query, so only the PaperSize values are fetched.
		String url = Constants.apiHost("http://print-api.example:81") + "/api/Properties?propertiseName=PaperSize";
		Map<String, String> headers = new HashMap<String, String>();
		// 把accessToken放入请求头中
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		try {
			result = httpConnectUtil.sendRequest(url, headers, null, 4);
			Log.e("queryHotnews===========", result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Same list conventions as queryFiles; each item is a Name, an ItemName and an int Value.
		if (result != null && !"".equals(result)) {
			if(result.equals("-999")){//网络异常
				properties = new ArrayList<PriceItem>();
				PriceItem uploadTaskDetail = new PriceItem();
				uploadTaskDetail.setNetWork(false);
				properties.add(uploadTaskDetail);
			}else{
				try {
					JSONArray jsonArray = new JSONArray(result);
					properties = new ArrayList<PriceItem>();
					for (int i = 0; i < jsonArray.length(); i++) {
						PriceItem properti = new PriceItem();
						JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
						properti.setName(jsonObj.optString("Name"));
						properti.setItemName(jsonObj.optString("ItemName"));
						properti.setValue(jsonObj.optInt("Value"));
						properti.setNetWork(true);
						properties.add(properti);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return properties;
	}

	/**
	 * @MethodName : submitFeedback
	 * @Description 提交意见反馈
	 */
	public static int submitFeedback(String message) {
		String result = null;
		// 0 when nothing came back, -1 on the network marker, and 1 for any other non-empty body.
		int flag = 0;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		Map<String, String> params = new HashMap<String, String>();
		// The message goes in the params map, not the URL, so it is handed to HttpUtil as a body
		// field under request code 3.
		params.put("Message", message);
		try {
			result = httpConnectUtil.sendRequest(Constants.apiHost("http://print-api.example:81") + "/api/feedback", headers, params, 3);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("result****", result + "");
		if (result != null && !"".equals(result)) {
			if(result.equals("-999")) {//网络异常
				flag = -1;
			}else{
				flag = 1;
			}
		}
		return flag;
	}

	/**
	 * @MethodName : deleteFile
	 * @Description 删除打印文件
	 * @param fileId
	 *            文件id
	 * @return 是否删除成功
	 */
	public static int deleteFile(String fileId) {
		String result = null;
		// The id string is appended to the path as given, with no encoding here.
		String url = Constants.apiHost("http://print-api.example:81") + "/api/files/" + fileId;
		Map<String, String> headers = new HashMap<String, String>();
		// 把accessToken放入请求头中
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		// 0 for no response, -1 for "-999", 1 for any other body, so a server error text also
		// counts as 1.
		int flag = 0;
		try {
			result = httpConnectUtil.sendRequest(url, headers, null, 7);
			Log.e("queryHotnews===========", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null && !"".equals(result)) {
			if(result.equals("-999")){//网络异常
				flag = -1;
			}else {
				flag = 1;
			}
		}
		return flag;
	}

	/**
	 * @MethodName : deletePrintTask
	 * @Description 删除打印任务
	 * @param printTaskId
	 *            打印任务id
	 * @return 是否删除任务成功
	 */
	public static int deletePrintTask(String printTaskId) {
		String result = null;
		// Same request code and result mapping as deleteFile, aimed at the PrintTask path instead
		// of files.
		String url = Constants.apiHost("http://print-api.example:81") + "/api/PrintTask/" + printTaskId;
		Map<String, String> headers = new HashMap<String, String>();
		// 把accessToken放入请求头中
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		int flag = 0;
		try {
			result = httpConnectUtil.sendRequest(url, headers, null, 7);
			Log.e("queryHotnews===========", result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result != null && !"".equals(result)) {
			if(result.equals("-999")) {//网络异常
				
				flag = -1;
			}else {
				flag = 1;
			}
		}
		return flag;
	}

	/**
	 * @MethodName : submitScanning
	 * @Description 扫描完成后的保存
	 */
	public static int submitScanning(UploadTask task) {
		// Returns -999 on the network marker, otherwise the new record's "id", which is 0 when
		// missing or unparsable.
		String result = null;
		int flag = 0;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		Map<String, String> params = new HashMap<String, String>();
		params.put("Name", task.getName());
		params.put("Color", task.isColor() + "");
		// Dpi is sent only by this call; updateFile does not send it.
		params.put("Dpi", task.getDpi() + "");
		params.put("FileType", task.getFileType());
		params.put("PaperSize", task.getPaperSize() + "");
		params.put("DoubleSide", task.isDoubleSide() + "");
		try {
			result = httpConnectUtil.sendRequest(Constants.apiHost("http://print-api.example:81") + "/api/Scanning", headers, params, 3);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("result****", result + "");
		if (result != null && !"".equals(result)) {
			if(result.equals("-999")) {//网络异常
				flag = -999;
			}else{
				try {
					JSONObject jsonObject = new JSONObject(result);
					flag = jsonObject.optInt("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}

	/**
	 * @MethodName : queryScannings
	 * @Description 查询扫描文件列表
	 */
	public static ArrayList<UploadTask> queryScannings() {
		// Same list conventions as queryFiles.
		ArrayList<UploadTask> uploadTaskDetails = null;
		String result = null;
		String url = Constants.apiHost("http://print-api.example:81") + "/api/Scanning";
		Map<String, String> headers = new HashMap<String, String>();
		// 把accessToken放入请求头中
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		try {
			result = httpConnectUtil.sendRequest(url, headers, null, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result != null && !"".equals(result)) {
			if(result.equals("-999")){//网络异常
				uploadTaskDetails = new ArrayList<UploadTask>();
				UploadTask uploadTaskDetail = new UploadTask();
				uploadTaskDetail.setNetWork(false);
				uploadTaskDetails.add(uploadTaskDetail);
			}else{
				try {
					JSONArray jsonArray = new JSONArray(result);
					uploadTaskDetails = new ArrayList<UploadTask>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
						UploadTask uploadTaskDetail = new UploadTask();
						// File fields come from the nested "FilesInfo", and a missing key ends the
						// loop with the entries built so far.
						JSONObject jsonObject = new JSONObject(jsonObj.optString("FilesInfo"));
						uploadTaskDetail.setId(jsonObject.optInt("id"));
						uploadTaskDetail.setUserId(jsonObject.optString("UserId"));
						uploadTaskDetail.setName(jsonObject.optString("Name"));
						uploadTaskDetail.setFileType(jsonObject.optString("FileType"));
						uploadTaskDetail.setFileSize(jsonObject.optInt("FileSize"));
						uploadTaskDetail.setFileStatus(jsonObject.optInt("FileStatus"));
						uploadTaskDetail.setPages(jsonObject.optInt("Pages"));
						uploadTaskDetail.setColor(jsonObject.optBoolean("Color"));
						uploadTaskDetail.setDpi(jsonObject.optInt("Dpi"));
						uploadTaskDetail.setPaperSize(jsonObject.optInt("PaperSize"));
						// The download URL is read from the outer record, not from FilesInfo.
						uploadTaskDetail.setUrl(jsonObj.optString("FileDownLoadUrl"));
						uploadTaskDetail.setNetWork(true);
						uploadTaskDetails.add(uploadTaskDetail);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return uploadTaskDetails;
	}

	/**
	 * @MethodName : deleteScanning
	 * @Description 删除扫描仪文件
	 * @param fileId
	 *            文件id
	 * @return 是否删除成功
	 */
	public static int deleteScanning(String fileId) {
		String result = null;
		// Same request code and result mapping as deleteFile, aimed at the Scanning path.
		String url = Constants.apiHost("http://print-api.example:81") + "/api/Scanning/" + fileId;
		Map<String, String> headers = new HashMap<String, String>();
		// 把accessToken放入请求头中
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		int flag = 0;
		try {
			result = httpConnectUtil.sendRequest(url, headers, null, 7);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null && !"".equals(result)) {
			if(result.equals("-999")){//网络异常
				flag = -1;
			}else {
				flag = 1;
			}
		}
		return flag;
	}

	/**
	 * @MethodName : checkScanningStatus
	 * @Description 按文件id更新扫描记录
	 * @param filePath
	 *            文件id
	 */
	public static int checkScanningStatus(String filePath) throws UnsupportedEncodingException {
		String result = null;
		int flag = 0;
		// The argument goes into the fileIdString query value unencoded, and no params are sent
		// with this request.
		String url = Constants.apiHost("http://print-api.example:81") + "/api/Scanning?fileIdString=" + filePath;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			result = httpConnectUtil.sendRequest(url, headers, null, 6);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only an exact body of "true" counts as success; quoted text, "false", other content or
		// null all give 0.
		if ("true".equals(result)) {
			flag = 1;
		} else if("-999".equals(result)){
			flag = -1;
		}else {
			flag = 0;
		}
		return flag;
	}

	/**
	 * @MethodName : updatePrintTask
	 * @Description 更新打印任务
	 */
	public static int updatePrintTask(UploadTask task) {
		Map<String, String> headers = new HashMap<String, String>();
		// Unlike updateFile, success here needs the exact body "true"; -1 is the network marker
		// and anything else, including null, is 0.
		int flag = 0;
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", task.getId() + "");
		// Keys mirror the spellings getPrintStatus reads, including "PinterId" and "COPIES".
		params.put("UserId", task.getUserId());
		params.put("DateTime", task.getDateTime());
		params.put("PinterId", task.getPrinterId() + "");
		params.put("PagesPayType", task.getPagesPayType() + "");
		params.put("FileId", task.getFileId() + "");
		params.put("TaskStatus", task.getTaskStatus() + "");
		params.put("COPIES", task.getCopies() + "");
		// A double is concatenated in Java form, e.g. 2.5 gives "2.5" and 2 gives "2.0".
		params.put("Price", task.getPrice() + "");
		params.put("IsDeleted", task.isDelete() + "");
		params.put("Leave", task.getLeave() + "");
		String url = Constants.apiHost("http://print-api.example:81") + "/api/PrintTask/" + task.getId();
		String result = null;
		try {
			result = httpConnectUtil.sendRequest(url, headers, params, 6);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ("true".equals(result)) {
			flag = 1;
		} else if("-999".equals(result)){
			flag = -1;
		}else {
			flag = 0;
		}
		return flag;
	}

	/**
	 * @MethodName : chargePoints
	 * @Description 账号充值
	 * @param payType
	 *            充值方式
	 * @param tradeNo
	 *            充值交易订单号
	 * @param totalFee
	 *            充值时缴的费用
	 */
	public static int chargePoints(int payType, String tradeNo, float totalFee) {
		String result = null;
		// 0 for no response, -1 for "-999", 1 for any other non-empty body.
		int flag = 0;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + UploadConfig.accessToken);
		try {
			// The float fee is concatenated in Java's form, so 10f is sent as pointCount=10.0.
			String url = Constants.apiHost("http://print-api.example:81") + "/api/Charge?payCompanyId=" + payType + "&number=" + tradeNo
					+ "&pointCount=" + totalFee;
			result = httpConnectUtil.sendRequest(url, headers, null, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("printFile***", result + "");
		if (result != null && !"".equals(result)) {
			if(result.equals("-999")) {//网络异常
				flag = -1;
			}else {
				flag = 1;
			}
		}
		return flag;
	}
	
	/**
	 * @MethodName : loginByTelecomUserId
	 * @Description // 根据天翼联合登录用户Id登录服务器
	 */
	public static String loginByTelecomUserId(String key,String secret,String telecomUserId){
		// Returns the raw body, which on success still has its surrounding quotes; only the stored
		// token has them removed.
		String result = null;
		try {
			String url = Constants.apiHost("http://print-api.example:81") + "/api/Account/LoginWithTeleComUserId?key="+key+"&secret="+secret+"&telecomUserId="+telecomUserId;
			// Headers are null because this call is what obtains the token that later calls put in
			// their Authorization header.
			result = httpConnectUtil.sendRequest(url, null, null, 3);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null && !"".equals(result)) {
			if(result.equals("-999")) {//网络异常
				result = "-999";
			}else{
				// Strips every double quote from the body, so the body "abc" in quotes stores the
				// token abc in UploadConfig for all later requests.
				String accessToken = result.replace("\"", "");
				UploadConfig.accessToken = accessToken;
			}
		}
		return result;
	}
}
