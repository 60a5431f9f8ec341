/*
 * Calls a remote REST service for an upload-and-print workflow and turns its JSON replies into
 * value objects: uploaded files, print tasks, printers, universities, prices, paper sizes, the
 * user's page balance and scan jobs, plus feedback, charging and login. Each method builds a URL
 * from Constants.apiHost, usually adds a Bearer header carrying the shared Constants.token, sends
 * the request through one shared HttpConnectUtil with a numeric request mode, and parses the
 * reply. A reply equal to the sentinel -999 becomes an object or a one-element list flagged
 * netWork false, or a negative code for the int methods. A null or empty reply, including one lost
 * to a caught exception, becomes null or 0. loginWithTelecomUserId is the one method that writes
 * Constants.token, which every authorized call reads at call time.
 */
package com.epson.poc.fileupload.api;

import android.util.Log;

import com.epson.poc.fileupload.vo.FileInfo;
import com.epson.poc.fileupload.vo.PagerSizeInfo;
import com.epson.poc.fileupload.vo.PrintMachineInfo;
import com.epson.poc.fileupload.vo.PrintMoneyInfo;
import com.epson.poc.fileupload.vo.UnitPriceInfo;
import com.epson.poc.fileupload.vo.UniversityInfo;
import com.epson.poc.fileupload.vo.UserPaperInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every method is static and communicates only through its arguments, its
 * return value, the shared httpConnectUtil and the global Constants.token.
 */
public class PrintApi {

	/**
	 * One connection helper is obtained from its static getter when the class loads and is reused
	 * by every call below, so any state HttpConnectUtil keeps is shared across all requests.
	 */
	private static HttpConnectUtil httpConnectUtil = HttpConnectUtil.getHttpConnectUtil();
	
	/**
	 * isPrint is passed straight through as the haventBeenPrinted query flag. Returns the parsed
	 * list (empty for an empty JSON array), a one-element list whose item has netWork false for
	 * the sentinel, or null when the reply is missing, empty or not a JSON array.
	 */
	public static ArrayList<FileInfo> queryFiles(boolean isPrint) {
		
		String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/files?haventBeenPrinted="+isPrint;
		
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		
		String result = null;
		try {
			// Any exception from the request is printed and swallowed, leaving result null so the
			// method falls through to return null.
			result = httpConnectUtil.request(newUrl, headers, null, 4);
		} catch (Exception e1) {
			e1.printStackTrace();
			
		}
		
		ArrayList<FileInfo> fileInfos = null;
		if (result != null && !"".equals(result)) {
			// -999 is the sentinel reply the code treats as a failed network call rather than as
			// data.
			if (!result.equals("-999")) {
				try {
					// This is the only call in the loop that throws JSONException; the opt getters
					// below return defaults (0, empty string, false) for absent keys, so a missing
					// field never aborts parsing.
					JSONArray jsonArray = new JSONArray(result);
					fileInfos = new ArrayList<FileInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						FileInfo fileInfo = new FileInfo();
						JSONObject jObject = (JSONObject) jsonArray.opt(i);
						
						fileInfo.setId(jObject.optInt("id"));
						fileInfo.setUserId(jObject.optString("UserId"));
						
						fileInfo.setName(jObject.optString("Name"));
						fileInfo.setFileType(jObject.optString("FileType"));
						
						fileInfo.setDoubleSide(jObject.optBoolean("DoubleSide"));
						fileInfo.setColor(jObject.optBoolean("Color"));
						
						fileInfo.setFileSize(jObject.optInt("FileSize"));
						fileInfo.setPages(jObject.optInt("Pages"));
						fileInfo.setFileStatus(jObject.optInt("FileStatus"));//设置状态
						fileInfo.setPaperSize(jObject.optInt("PaperSize"));
						
						// Marks each parsed entry as coming from a successful reply, which
						// distinguishes it from the placeholder entry built for the sentinel.
						fileInfo.setNetWork(true);
						fileInfos.add(fileInfo);
					}
					// Returning inside the try hands the list back only after every element has
					// parsed; a parse failure falls through to the final return, which gives null
					// here.
					return fileInfos;
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
			}else {
				// Callers get a non-null list with a single placeholder whose netWork flag is
				// false, so they can tell a sentinel reply apart from a null result.
				fileInfos = new ArrayList<FileInfo>();
				FileInfo fileInfo = new FileInfo();
				fileInfo.setNetWork(false);
				fileInfos.add(fileInfo);
			}
		}
		return fileInfos;
	}
	
	
	
	/**
	 * Each array element is a task that wraps its file under the key Fileinfo. The file fields
	 * come from the nested object, while the task id, pay type, status, copies and price come from
	 * the outer one.
	 */
	public static ArrayList<FileInfo> queryPrintTasks(int type) {
		
		String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/PrintTask?taskType="+type;
		
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		
		String result = null;
		try {
			result = httpConnectUtil.request(newUrl, headers, null, 4);
		} catch (Exception e1) {
			e1.printStackTrace();
			
		}
		
		ArrayList<FileInfo> fileInfos = null;
		if (result != null && !"".equals(result)) {
			if (!result.equals("-999")) {
				try {
					JSONArray jsonArray = new JSONArray(result);
					fileInfos = new ArrayList<FileInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						FileInfo fileInfo = new FileInfo();
						JSONObject jObject = (JSONObject) jsonArray.opt(i);
						
						// The nested object is re-parsed from its string form. If Fileinfo is
						// absent, optString yields an empty string and this constructor throws
						// JSONException, so the method returns a list holding only the tasks
						// parsed before that element, for example two of five when the third
						// element lacks it.
						JSONObject jObjectFileInfo = new JSONObject(jObject.optString("Fileinfo"));
						
						fileInfo.setId(jObjectFileInfo.optInt("id"));
						fileInfo.setUserId(jObjectFileInfo.optString("UserId"));
						
						fileInfo.setName(jObjectFileInfo.optString("Name"));
						fileInfo.setFileType(jObjectFileInfo.optString("FileType"));
						
						fileInfo.setDoubleSide(jObjectFileInfo.optBoolean("DoubleSide"));
						fileInfo.setColor(jObjectFileInfo.optBoolean("Color"));
						
						fileInfo.setFileSize(jObjectFileInfo.optInt("FileSize"));
						fileInfo.setPages(jObjectFileInfo.optInt("Pages"));
						fileInfo.setFileStatus(jObjectFileInfo.optInt("FileStatus"));//设置状态
						fileInfo.setPaperSize(jObjectFileInfo.optInt("PaperSize"));
						
						fileInfo.setBusinessType(jObjectFileInfo.optInt("BusinessType"));
						// historyId holds the task's own ID (the uppercase key on the outer
						// object), while id above is the file's id.
						fileInfo.setHistoryId(jObject.optInt("ID"));
						fileInfo.setPagesPayType(jObject.optInt("PagesPayType"));
						fileInfo.setTaskStatus(jObject.optInt("TaskStatus"));
						fileInfo.setCopies(jObject.optInt("Copies"));
						// Price is read as a double; optDouble gives NaN when the key is missing.
						fileInfo.setPrice(jObject.optDouble("Price"));
						
						fileInfo.setNetWork(true);
						fileInfos.add(fileInfo);
					}
					return fileInfos;
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
			}else {
				fileInfos = new ArrayList<FileInfo>();
				FileInfo fileInfo = new FileInfo();
				fileInfo.setNetWork(false);
				fileInfos.add(fileInfo);
			}
		}
		return fileInfos;
	}
	
	/**
	 * Uses the helper's upload path rather than request and sends no Authorization header. The
	 * reply is parsed without a sentinel check, so a -999 body fails JSON object parsing. Because
	 * fileInfo is created before parsing, the caller then receives a FileInfo with none of these
	 * fields set instead of null.
	 */
	public static FileInfo uploadFile(String fileName, byte[] bytes) throws UnsupportedEncodingException {
		String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/Files";
		
		String result = null;
		try {
			result = httpConnectUtil.upload(newUrl, fileName, bytes);
			// The logging call sits inside the try, so anything it throws is caught with the
			// request's exceptions after result has already been assigned.
			Log.e("queryHotnews===========", result);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		FileInfo fileInfo = null;
		if (result != null && !"".equals(result)) {
			try {
				fileInfo = new FileInfo();
				JSONObject jObject = new JSONObject(result);
				fileInfo.setId(jObject.optInt("id"));
				fileInfo.setUserId(jObject.optString("UserId"));
				fileInfo.setName(jObject.optString("Name"));
				fileInfo.setFileType(jObject.optString("FileType"));
				fileInfo.setFileSize(jObject.optInt("FileSize"));
				fileInfo.setFileStatus(jObject.optInt("FileStatus"));
				fileInfo.setPages(jObject.optInt("Pages"));
				fileInfo.setDateTime(jObject.optString("DateTime"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return fileInfo;
	}
	
	/**
	 * Sends the whole file record as form fields to the file's own URL with request mode 6.
	 * Returns 1 for any non-empty reply other than the sentinel, -1 for the sentinel and 0 when
	 * nothing came back.
	 */
	public static int updateFile(FileInfo fileInfo) throws UnsupportedEncodingException {

		String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/files/" + fileInfo.getId();

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		headers.put("Content-Type", "application/x-www-form-urlencoded");

		HashMap<String, String> paramsObject = new HashMap<String, String>();
		// Appending an empty string turns numbers and booleans into text, so DoubleSide true
		// becomes "true". It also turns a null UserId into the text null.
		paramsObject.put("id", fileInfo.getId()+"");
		paramsObject.put("UserId", fileInfo.getUserId()+"");
		paramsObject.put("Name", fileInfo.getName());
		paramsObject.put("FileType", fileInfo.getFileType());
		paramsObject.put("FileSize", fileInfo.getFileSize()+"");
		paramsObject.put("FileStatus", fileInfo.getFileStatus()+"");
		paramsObject.put("Pages", fileInfo.getPages()+"");
		paramsObject.put("DateTime", fileInfo.getDateTime());
		paramsObject.put("DoubleSide", fileInfo.isDoubleSide()+"");
		paramsObject.put("PaperSize", fileInfo.getPaperSize()+"");
		paramsObject.put("Color", fileInfo.isColor()+"");

		String result = null;
		try {
			result = httpConnectUtil.request(newUrl, headers, paramsObject, 6);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (result != null && !"".equals(result)) {
			if (result.equals("-999")) {
				return -1;
			}else {
				return 1;
			}
		}
		return 0;
	}
	
	
	

	/**
	 * id is the university id used to filter printers. Elements use lowercase keys except Mac, and
	 * org.json matches keys case-sensitively, so each spelling here must match the reply exactly.
	 * Returns a parsed list, a sentinel placeholder list or null, as queryFiles does.
	 */
	public static ArrayList<PrintMachineInfo> queryPrintMachines(int id) {
		String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/printer?universityid="+id;
		
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		
		String result = null;
		try {
			result = httpConnectUtil.request(newUrl, headers, null, 4);
			Log.e("queryPrintMachine===========", result);
		} catch (Exception e1) {
			e1.printStackTrace();
			
		}
		
		ArrayList<PrintMachineInfo> printMachineInfos = null;
		if (result != null && !"".equals(result)) {
			if (!result.equals("-999")) {
				try {
					JSONArray jsonArray = new JSONArray(result);
					printMachineInfos = new ArrayList<PrintMachineInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						PrintMachineInfo printMachineInfo = new PrintMachineInfo();
						JSONObject jObject = (JSONObject) jsonArray.opt(i);
						
						printMachineInfo.setId(jObject.optInt("id"));
						printMachineInfo.setName(jObject.optString("name"));
						printMachineInfo.setAddress(jObject.optString("address"));
						
						printMachineInfo.setStatus(jObject.optInt("status"));
						printMachineInfo.setPages(jObject.optInt("pages"));
						printMachineInfo.setInk(jObject.optInt("ink"));// ink
						printMachineInfo.setMac(jObject.optString("Mac")); //mac
						
						printMachineInfo.setNetWork(true);
						printMachineInfos.add(printMachineInfo);
					}
					return printMachineInfos;
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
			}else {
				printMachineInfos = new ArrayList<PrintMachineInfo>();
				PrintMachineInfo printMachineInfo = new PrintMachineInfo();
				printMachineInfo.setNetWork(false);
				printMachineInfos.add(printMachineInfo);
			}
		}
		return printMachineInfos;
	}
	
	/**
	 * Fetches the full university list. Only id and Name are read from each element, and the
	 * result follows the same null, placeholder or list rule as queryFiles.
	 */
	public static ArrayList<UniversityInfo> queryUniversities() {
		String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/university";
		
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		
		String result = null;
		try {
			result = httpConnectUtil.request(newUrl, headers, null, 4);
			Log.e("queryPrintMachine===========", result);
		} catch (Exception e1) {
			e1.printStackTrace();
			
		}
		
		ArrayList<UniversityInfo> universityInfos = null;
		if (result != null && !"".equals(result)) {
			if (!result.equals("-999")) {
				try {
					JSONArray jsonArray = new JSONArray(result);
					universityInfos = new ArrayList<UniversityInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						UniversityInfo universityInfo = new UniversityInfo();
						JSONObject jObject = (JSONObject) jsonArray.opt(i);
						
						universityInfo.setId(jObject.optInt("id"));
						universityInfo.setName(jObject.optString("Name"));
						
						universityInfo.setNetWork(true);
						universityInfos.add(universityInfo);
					}
					return universityInfos;
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
			}else {
				universityInfos = new ArrayList<UniversityInfo>();
				UniversityInfo universityInfo = new UniversityInfo();
				universityInfo.setNetWork(false);
				universityInfos.add(universityInfo);
			}
		}
		return universityInfos;
	}
	
	
	/**
	 * All arguments travel in the query string with no body map, using request mode 3, and
	 * printcopies is a String appended as is. Returns the new task's id, -999 for the sentinel
	 * (not -1 as in the update methods), and 0 when there is no reply, the reply is not a JSON
	 * object, or it has no id.
	 */
	public static int createPrintTask(int fileId,int payType,int printerId,String printcopies,int status) {
		
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		
		String result = null;
		try {
			String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/PrintTask?fileid="+fileId+"&paytype="+payType+
					"&printerid="+printerId+"&printcopies="+printcopies+"&status="+status;
			result = httpConnectUtil.request(newUrl, headers, null, 3);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Appending an empty string lets a null result be logged as the text null.
		Log.e("printFile***", result+"");
		
		int id = 0;
		if (result != null && !"".equals(result)) {
			if (!result.equals("-999")) {
				try {
					JSONObject jObject = new JSONObject(result);
					id = jObject.optInt("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				id = -999;
			}
		}
		return id;
	}
	
	/**
	 * Reads one print task by id into a FileInfo: the server's TaskStatus lands in fileStatus, the
	 * task id in id, and the file's id in fileId. The object is created before parsing, so an
	 * unparseable reply yields a FileInfo with none of these fields set, while the sentinel yields
	 * one flagged netWork false.
	 */
	public static FileInfo getPrintStatus(int id) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		
		String result = null;
		try {
			String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/PrintTask/" + id;
			result = httpConnectUtil.request(newUrl, headers, null, 4);
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		FileInfo fileInfo = null;
		if (result != null && !"".equals(result)) {
			if (!result.equals("-999")) {
				try {
					fileInfo = new FileInfo();
					JSONObject jObject = new JSONObject(result);			
					
					fileInfo.setFileStatus(jObject.optInt("TaskStatus"));
					fileInfo.setDateTime(jObject.optString("DateTime"));
					// The key is spelled PinterId, and updatePrintTask sends it back under the
					// same spelling, so keep the two in step.
					fileInfo.setPrinterId(jObject.optInt("PinterId"));
					fileInfo.setPagesPayType(jObject.optInt("PagesPayType"));
					fileInfo.setId(jObject.optInt("id"));
					fileInfo.setFileId(jObject.optInt("FileId"));
					// COPIES is upper case here but Copies in queryPrintTasks; each lookup matches
					// only the exact spelling written in it.
					fileInfo.setCopies(jObject.optInt("COPIES"));
					fileInfo.setLeave(jObject.optInt("Leave"));
					fileInfo.setUserId(jObject.optString("UserId"));
					fileInfo.setPrice(jObject.optDouble("Price"));
					fileInfo.setDelete(jObject.optBoolean("IsDeleted"));
					fileInfo.setNetWork(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				fileInfo = new FileInfo();
				fileInfo.setNetWork(false);
			}
		}
		return fileInfo;
	}
	
	/**
	 * Resolves a printer from the given code into its capabilities and counts. Unlike
	 * getPrintStatus, the object is created only after the JSON parses, so a malformed reply
	 * returns null.
	 */
	public static PrintMachineInfo getPrinterId(String code) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		
		String result = null;
		try {
			String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/Printer?code="+code;
			
			
			result = httpConnectUtil.request(newUrl, headers, null, 4);
			
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		PrintMachineInfo printMachineInfo = null;
		if (result != null && !"".equals(result)) {
			if (!result.equals("-999")) {
				try {
					JSONObject jObject = new JSONObject(result);	
					printMachineInfo = new PrintMachineInfo();
					
					printMachineInfo.setId(jObject.optInt("id"));
					printMachineInfo.setStatus(jObject.optInt("status"));
					printMachineInfo.setColor(jObject.optBoolean("SupportColor"));
					// The setter names differ from the keys: SupportDoubleSize feeds setDouble and
					// SupportPaperSize feeds setPagerSize, so search by key when tracing a field.
					printMachineInfo.setDouble(jObject.optBoolean("SupportDoubleSize"));
					printMachineInfo.setPagerSize(jObject.optInt("SupportPaperSize"));
					printMachineInfo.setName(jObject.optString("name"));
					printMachineInfo.setAddress(jObject.optString("address"));
					printMachineInfo.setPhotos(jObject.optInt("Photos"));
					printMachineInfo.setA3(jObject.optInt("A3"));
					printMachineInfo.setA4(jObject.optInt("A4"));
					
					printMachineInfo.setNetWork(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				printMachineInfo = new PrintMachineInfo();
				printMachineInfo.setNetWork(false);
			}
		}
		return printMachineInfo;
	}
	
	/**
	 * Asks the server for the price of printing the given copies of a file on a printer. Each
	 * number is read as a double and narrowed to float. A missing key yields NaN, which stays NaN
	 * after the cast, so a reply without DisCount gives a discount of NaN.
	 */
	public static PrintMoneyInfo getPrintMoney(int copies,int fileId,int printerId) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		
		String result = null;
		try {
			String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/PriceDefine?copies="+copies+"&fileId="+fileId+"&printerId="+printerId;
			
			result = httpConnectUtil.request(newUrl, headers, null, 4);
			
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		PrintMoneyInfo printMoneyInfo = null;
		if (result != null && !"".equals(result)) {
			if (!result.equals("-999")) {
				try {
					JSONObject jObject = new JSONObject(result);	
					printMoneyInfo = new PrintMoneyInfo();
					
					printMoneyInfo.setUnitPrice((float)jObject.optDouble("PerPage"));
					printMoneyInfo.setTotalPrice((float)jObject.optDouble("Total"));
					printMoneyInfo.setDiscount((float)jObject.optDouble("DisCount"));
					
					printMoneyInfo.setNetWork(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				printMoneyInfo = new PrintMoneyInfo();
				printMoneyInfo.setNetWork(false);
			}
		}
		return printMoneyInfo;
	}
	
	/**
	 * Lists the price rules. Each rule's Discount is stored through setRebate and DoubleSide
	 * through setDouble, and the numeric values are narrowed to float. Returns a list, placeholder
	 * or null as queryFiles does.
	 */
	public static ArrayList<UnitPriceInfo> getUnitPriceList() {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		
		String result = null;
		try {
			String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/PriceDefine";
			
			result = httpConnectUtil.request(newUrl, headers, null, 4);
			
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		ArrayList<UnitPriceInfo> unitPriceInfos = null;
		if (result != null && !"".equals(result)) {
			if (!result.equals("-999")) {
				try {
					JSONArray jsonArray = new JSONArray(result);
					unitPriceInfos = new ArrayList<UnitPriceInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						UnitPriceInfo unitPriceInfo = new UnitPriceInfo();
						JSONObject jObject = (JSONObject) jsonArray.opt(i);
						
						unitPriceInfo.setId(jObject.optInt("id"));
						unitPriceInfo.setColor(jObject.optBoolean("Color"));
						unitPriceInfo.setPagerSize(jObject.optInt("PaperSize"));
						unitPriceInfo.setLeastPages(jObject.optInt("LeastPages"));
						unitPriceInfo.setPrice((float)jObject.optDouble("Price"));
						unitPriceInfo.setDouble(jObject.optBoolean("DoubleSide"));
						unitPriceInfo.setRebate((float)jObject.optDouble("Discount"));
						
						unitPriceInfo.setNetWork(true);
						unitPriceInfos.add(unitPriceInfo);
					}
					return unitPriceInfos;
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
			}else {
				unitPriceInfos = new ArrayList<UnitPriceInfo>();
				UnitPriceInfo unitPriceInfo = new UnitPriceInfo();
				unitPriceInfo.setNetWork(false);
				unitPriceInfos.add(unitPriceInfo);
			}
			
		}
		return unitPriceInfos;
	}
	
	/**
	 * Reads the signed-in user's account, storing LeavePoints as payPages through optLong. Besides
	 * null and empty replies, a reply of the literal text null also yields null.
	 */
	public static UserPaperInfo getUserPaperInfo() {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		
		String result = null;
		try {
			String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/Account/UserInfo";
			result = httpConnectUtil.request(newUrl, headers, null, 4);

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		UserPaperInfo userPaperInfo = null;
		if (result != null && !"".equals(result)) {
			// Of these tests, only the check for the literal text null adds anything; a JSON
			// object parse would otherwise fail on that text.
			if (result != null && !"".equals(result) && !"null".equals(result)) {
				if (!result.equals("-999")) {
					try {
						JSONObject jObject = new JSONObject(result);
						
						userPaperInfo = new UserPaperInfo();
						userPaperInfo.setUserId(jObject.optInt("UserId"));
						userPaperInfo.setUserName(jObject.optString("UserName"));
						userPaperInfo.setEmail(jObject.optString("Email"));
						userPaperInfo.setAdvertisingPages(jObject.optInt("AdvertisingPages"));
						
						userPaperInfo.setPayPages(jObject.optLong("LeavePoints"));
						userPaperInfo.setPhoneNumber(jObject.optString("PhoneNumber"));
						
						// CustomerGroup is a nested object re-parsed from its string form. When it
						// is missing, the parse throws after the top-level fields are already set,
						// so the caller gets a UserPaperInfo with those fields but without netWork
						// set to true.
						JSONObject jObjectAllNumber = new JSONObject(jObject.optString("CustomerGroup"));
						
						userPaperInfo.setTotalFreePages(jObjectAllNumber.optInt("FreePages"));
						userPaperInfo.setTotalAdvertisingPages(jObjectAllNumber.optInt("AdPages"));
						
						userPaperInfo.setNetWork(true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					userPaperInfo = new UserPaperInfo();
					userPaperInfo.setNetWork(false);
				}
			}
		}
		return userPaperInfo;
	}
	
	
	/**
	 * Loads the paper size entries from the properties endpoint, reading Name, ItemName and an
	 * integer Value from each. Returns a list, placeholder or null as queryFiles does.
	 */
	public static ArrayList<PagerSizeInfo> queryPaperSizes() {
		String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/Properties?propertiseName=PaperSize";
		
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);

		String result = null;
		try {
			result = httpConnectUtil.request(newUrl, headers, null, 4);
			Log.e("queryHotnews===========", result);
		} catch (Exception e1) {
			e1.printStackTrace();

		}

		ArrayList<PagerSizeInfo> pagerSize = null;
		if (result != null && !"".equals(result)) {
			if (!result.equals("-999")) {
				try {
					JSONArray jsonArray = new JSONArray(result);
					pagerSize = new ArrayList<PagerSizeInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						PagerSizeInfo pagerSizeInfo = new PagerSizeInfo();
						JSONObject jObject = (JSONObject) jsonArray.opt(i);

						pagerSizeInfo.setName(jObject.optString("Name"));
						pagerSizeInfo.setItemName(jObject.optString("ItemName"));
						pagerSizeInfo.setValue(jObject.optInt("Value"));
						
						pagerSizeInfo.setNetWork(true);
						pagerSize.add(pagerSizeInfo);
					}
					return pagerSize;
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}else {
				pagerSize = new ArrayList<PagerSizeInfo>();
				PagerSizeInfo pagerSizeInfo = new PagerSizeInfo();
				pagerSizeInfo.setNetWork(false);
				pagerSize.add(pagerSizeInfo);
			}
		}
		return pagerSize;
	}
	
	
	/**
	 * Posts the message as a form parameter with request mode 3. Returns 1 for any non-empty,
	 * non-sentinel reply, -1 for the sentinel and 0 otherwise. The local id is never changed, so
	 * the last return always gives 0.
	 */
	public static int sendFeedback(String message) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		
		HashMap<String, String> paramsObject = new HashMap<String, String>();
		paramsObject.put("Message", message);
		
		String result = null;
		try {
			String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/feedback";
			result = httpConnectUtil.request(newUrl, headers, paramsObject, 3);
			
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Log.e("result****", result+"");
		
		int id = 0;
		if (result != null && !"".equals(result)) {
			if (result.equals("-999")) {
				return -1;
			}else {
				return 1;
			}
		}
		return id;
	}
	
	/**
	 * Removes a file by id with request mode 7. The reply is not inspected beyond the sentinel, so
	 * any other non-empty text counts as success (1), the sentinel gives -1 and no reply gives 0.
	 */
	public static int deleteFile(String id) {
		String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/files/"+id;

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);


		String result = null;
		try {
			result = httpConnectUtil.request(newUrl, headers, null, 7);
			Log.e("queryHotnews===========", result);
		} catch (Exception e1) {
			e1.printStackTrace();

		}
		if (result != null && !"".equals(result)) {
			if (result.equals("-999")) {
				return -1;
			}else {
				return 1;
			}
		}
		return 0;
	}
	
	/**
	 * Uses the same request mode and result codes as deleteFile, aimed at a print task id.
	 */
	public static int deletePrintTask(String id) {
		String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/PrintTask/"+id;

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);


		String result = null;
		try {
			result = httpConnectUtil.request(newUrl, headers, null, 7);
			Log.e("queryHotnews===========", result);
		} catch (Exception e1) {
			e1.printStackTrace();

		}
		if (result != null && !"".equals(result)) {
			if (result.equals("-999")) {
				return -1;
			}else {
				return 1;
			}
		}
		return 0;
	}
	
	/**
	 * Creates a scan job from the scan settings on fileInfo, sent as form parameters with mode 3.
	 * Returns the new id, -999 for the sentinel, or 0 when there is no reply or no parsable id,
	 * matching createPrintTask.
	 */
	public static int createScanning(FileInfo fileInfo) {

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		
		HashMap<String, String> paramsObject = new HashMap<String, String>();
		paramsObject.put("Name", fileInfo.getName());
		paramsObject.put("Color", fileInfo.isColor()+"");
		// Dpi is sent only here; no other method in this class sends it, though queryScannings
		// reads it back.
		paramsObject.put("Dpi", fileInfo.getDpi()+"");
		paramsObject.put("FileType", fileInfo.getFileType());
		paramsObject.put("PaperSize", fileInfo.getPaperSize()+"");
		paramsObject.put("DoubleSide", fileInfo.isDoubleSide()+"");
		
		String result = null;
		try {
			String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/Scanning";
			result = httpConnectUtil.request(newUrl, headers, paramsObject, 3);
			
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Log.e("result****", result+"");
		
		int id = 0;
		if (result != null && !"".equals(result)) {
			if (!result.equals("-999")) {
				try {
					JSONObject jObject = new JSONObject(result);
					id = jObject.optInt("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				id = -999;
			}
		}
		return id;
	}
	
	/**
	 * Each element wraps a file under FilesInfo, spelled differently from the Fileinfo key in
	 * queryPrintTasks, plus a download URL on the outer object. A missing or malformed FilesInfo
	 * throws mid-loop, so the method returns the entries parsed before it rather than null.
	 */
	public static ArrayList<FileInfo> queryScannings() {
		String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/Scanning";
		
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		
		String result = null;
		try {
			result = httpConnectUtil.request(newUrl, headers, null, 4);
		} catch (Exception e1) {
			e1.printStackTrace();
			
		}
		
		ArrayList<FileInfo> fileInfos = null;
		if (result != null && !"".equals(result)) {
			if (!result.equals("-999")) {
				try {
					JSONArray jsonArray = new JSONArray(result);
					fileInfos = new ArrayList<FileInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObject = (JSONObject) jsonArray.opt(i);
						FileInfo fileInfo = new FileInfo();
						
						JSONObject jObjectFileInfo = new JSONObject(jObject.optString("FilesInfo"));
						fileInfo.setId(jObjectFileInfo.optInt("id"));
						fileInfo.setUserId(jObjectFileInfo.optString("UserId"));
						fileInfo.setName(jObjectFileInfo.optString("Name"));
						fileInfo.setFileType(jObjectFileInfo.optString("FileType"));
						fileInfo.setFileSize(jObjectFileInfo.optInt("FileSize"));
						fileInfo.setFileStatus(jObjectFileInfo.optInt("FileStatus"));
						fileInfo.setPages(jObjectFileInfo.optInt("Pages"));
						fileInfo.setColor(jObjectFileInfo.optBoolean("Color"));
						fileInfo.setDpi(jObjectFileInfo.optInt("Dpi"));
						fileInfo.setPaperSize(jObjectFileInfo.optInt("PaperSize"));
						
						// The download URL comes from the outer element, not from the nested file
						// object.
						fileInfo.setUrl(jObject.optString("FileDownLoadUrl"));
						fileInfo.setNetWork(true);
						fileInfos.add(fileInfo);
					}
					return fileInfos;
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
			}else {
				fileInfos = new ArrayList<FileInfo>();
				FileInfo fileInfo = new FileInfo();
				fileInfo.setNetWork(false);
				fileInfos.add(fileInfo);
			}
		}
		return fileInfos;
	}
	
	/**
	 * Removes a single scan by id with mode 7 and returns 1, -1 or 0 exactly as deleteFile does.
	 */
	public static int deleteScanning(String id) {
		String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/Scanning/"+id;

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);


		String result = null;
		try {
			result = httpConnectUtil.request(newUrl, headers, null, 7);
		} catch (Exception e1) {
			e1.printStackTrace();

		}
		if (result != null && !"".equals(result)) {
			if (result.equals("-999")) {
				return -1;
			}else {
				return 1;
			}
		}
		return 0;
	}
	
	
	
	/**
	 * ids is one string placed in the fileIdString query parameter. No body map is sent, while the
	 * form Content-Type header is still set. Success is stricter here: only a reply of exactly
	 * true returns 1, the sentinel returns -1, and anything else, including null, returns 0.
	 */
	public static int deleteScanningFiles(String ids) throws UnsupportedEncodingException {

		String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/Scanning?fileIdString=" + ids;

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		
		String result = null;
		try {
			result = httpConnectUtil.request(newUrl, headers, null, 6);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if ("true".equals(result)) {
			return 1;
		} else if ("-999".equals(result)) {
			return -1;
		}else {
			return 0;
		}
	}
	
	/**
	 * Sends a print task record back as form fields to the task URL built from fileInfo's id.
	 * TaskStatus is read from taskStatus, whereas getPrintStatus stores the server's TaskStatus in
	 * fileStatus. Returns 1 only for a reply of exactly true, -1 for the sentinel and 0 otherwise.
	 */
	public static int updatePrintTask(FileInfo fileInfo) {

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		headers.put("Content-Type", "application/x-www-form-urlencoded");

		HashMap<String, String> paramsObject = new HashMap<String, String>();
		paramsObject.put("id", fileInfo.getId()+"");
		// UserId is put without string conversion, so a null stays null in the map instead of
		// becoming the text null as in updateFile.
		paramsObject.put("UserId", fileInfo.getUserId());
		paramsObject.put("DateTime", fileInfo.getDateTime());
		paramsObject.put("PinterId", fileInfo.getPrinterId()+"");
		paramsObject.put("PagesPayType", fileInfo.getPagesPayType()+"");
		paramsObject.put("FileId", fileInfo.getFileId()+"");
		paramsObject.put("TaskStatus", fileInfo.getTaskStatus()+"");
		paramsObject.put("COPIES", fileInfo.getCopies()+"");
		paramsObject.put("Price", fileInfo.getPrice()+"");
		paramsObject.put("IsDeleted", fileInfo.isDelete()+"");
		paramsObject.put("Leave", fileInfo.getLeave()+"");

		String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/PrintTask/" + fileInfo.getId();
		
		String result = null;
		try {
			result = httpConnectUtil.request(newUrl, headers, paramsObject, 6);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if ("true".equals(result)) {
			return 1;
		} else if ("-999".equals(result)) {
			return -1;
		}else {
			return 0;
		}
	}
	
	/**
	 * Sends the charge as query parameters with mode 3. pointCount is a float, and string
	 * concatenation prints it in Java's float form, so 10 becomes 10.0. Returns 1 for any
	 * non-empty, non-sentinel reply, -1 for the sentinel and 0 for no reply.
	 */
	public static int charge(int payCompanyId,String number, float pointCount) {
		
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+Constants.token);
		
		String result = null;
		try {
			String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/Charge?payCompanyId="+payCompanyId+"&number="+number+"&pointCount="+pointCount;
			result = httpConnectUtil.request(newUrl, headers, null, 3);
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Log.e("printFile***", result+"");
		
		
		if (result != null && !"".equals(result)) {
			if (result.equals("-999")) {
				return -1;
			}else {
				return 1;
			}
		}
		return 0;
	}
	
	/**
	 * Logs in with the given key, secret and user id, all placed in the query string, and passes
	 * null headers, so no Authorization is sent. Returns the raw reply with its quotes, the
	 * sentinel, or null.
	 */
	public static String loginWithTelecomUserId(String key,String secret,String telecomUserId) {
		String result = null;
		try {
			String newUrl = Constants.apiHost("http://api.host.example:81") + "/api/Account/LoginWithTeleComUserId?key="+key+"&secret="+secret+"&telecomUserId="+telecomUserId;
			result = httpConnectUtil.request(newUrl, null, null, 3);
			
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// the response body is the access token, stored without quotes
		if (result != null && !"".equals(result)) {
			// A sentinel reply leaves Constants.token untouched, so later calls keep using
			// whatever token was set before.
			if (result.equals("-999")) {
				result = "-999";
			}else {
				// Every double quote is removed before storing, so a quoted reply "abc" is stored
				// as abc, while the method still returns the unstripped reply.
				Constants.token = result.replace("\"", "");
			}
		}
		return result;
	}
	
	
}
