/*
 * Sends HTTP requests through HttpURLConnection and turns failures into
 * MicroCampusFindTutorException. httpRequest opens and configures a connection. It then hands the
 * connection to doGet, where the parameters are already URL-encoded onto the url, or to doPost,
 * which writes them as a multipart body. Both end in handleHttpResponse, which returns the body on
 * 200 or throws with a code parsed from the JSON error body. The download methods stream a GET
 * response into a file and map a non-200 answer through handleRequestError, which reads the same
 * JSON error shapes. Every public request path disconnects its connection in a finally block.
 */
package com.ralretec.microcampus.find.tutor.http;

import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	private static final String TAG = HttpUtil.class.getSimpleName();
	/**
	 * doPost puts this token in the Content-Type header, and getFormData puts it in every part
	 * separator. The two must match or the server cannot split the body into fields.
	 */
	private static final String BOUNDARY = "ralretec_banbantong";
	private static final String MP_BOUNDARY = "--" + BOUNDARY;
	private static final String END_MP_BOUNDARY = "--" + BOUNDARY + "--";
	
	/**
	 * Timeouts are in milliseconds: 30 s to connect and 120 s between reads. Every connection this
	 * class opens gets them.
	 */
	public static final int SET_CONNECTION_TIMEOUT = 30000;
	public static final int SET_SOCKET_TIMEOUT = 120000;
	public static final String HTTP_GET = "GET";
	public static final String HTTP_POST = "POST";
	
	/**
	 * httpMethod is only ever compared with HTTP_GET, so any other value, including lowercase
	 * "get", is sent as a POST. A null httpMethod throws NullPointerException inside the try, and
	 * the catch turns it into http(0).
	 */
	public static String httpRequest(String url, RequestParameters params, final String httpMethod) throws MicroCampusFindTutorException{
		HttpURLConnection urlConn = null;
		try {
            if (httpMethod.equals(HTTP_GET)) {
                // The encoded parameters are appended verbatim and no '?' is added, so the url
                // passed in must already end with whatever separator it needs.
                url += encodeParams(params);
            }
            LogUtil.http(TAG, "[request-url]" + url);
            URL _url = new URL(url);
            urlConn = (HttpURLConnection) _url.openConnection();
            urlConn.setDoInput(true);
            urlConn.setConnectTimeout(SET_CONNECTION_TIMEOUT);
            urlConn.setReadTimeout(SET_SOCKET_TIMEOUT);
            urlConn.setUseCaches(false);
            if (httpMethod.equals(HTTP_GET)) {
                return doGet(urlConn, url,params);
            }
            return doPost(urlConn, url, params);
        } catch (Exception e) {
            // Service and 401 errors already built by handleHttpResponse pass through unchanged.
            // Anything else, such as a malformed URL or an I/O failure, collapses into http(0) and
            // loses its cause.
            if (e instanceof MicroCampusFindTutorException) {
                throw (MicroCampusFindTutorException) e;
            }
            throw MicroCampusFindTutorException.http(0);
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
	}
	
/**
 * Throws instead of reporting a status. The chosen error is held in bbe so the streams and the
 * connection are closed in finally before it is thrown.
 */
public static void download(String downloadUrl, File saveFile) throws MicroCampusFindTutorException {
        
        HttpURLConnection urlConn = null;
        BufferedInputStream in = null;
        BufferedOutputStream fout = null;
        MicroCampusFindTutorException bbe = null;
        
        try {
            urlConn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            
            urlConn.setDoInput(true);
            urlConn.setConnectTimeout(SET_CONNECTION_TIMEOUT);
            urlConn.setReadTimeout(SET_SOCKET_TIMEOUT);
            urlConn.setUseCaches(false);
            urlConn.setRequestMethod(HTTP_GET);
            
            // Only a 200 response is written to saveFile. Any other code, including other 2xx
            // codes, goes to handleRequestError, and the output file is never opened.
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                
                // One 8 KB size serves both the read loop's array and the output stream's buffer.
                int bufSize = 1024 * 8;
                in = new BufferedInputStream(urlConn.getInputStream());
                fout = new BufferedOutputStream(new FileOutputStream(saveFile), bufSize);
                
                int readLength;
                byte[] buf = new byte[bufSize];
                while ((readLength = in.read(buf, 0, bufSize)) != -1) {
                    fout.write(buf, 0, readLength);
                }
                
                fout.flush();
                
            } else {
            	bbe = handleRequestError(urlConn);
            }
            
        } catch (Exception e) {
            // An error already chosen from the response is kept. Otherwise any failure, including
            // one from opening saveFile, becomes http(0).
            if (bbe == null) {
            	bbe = MicroCampusFindTutorException.http(0);
            }
        } finally {
            // Output is closed first so its buffered bytes are written before the connection goes
            // away. Each close accepts null, so a failure before the streams were opened still
            // cleans up.
            close(fout);
            close(in);
            close(urlConn);
        }
        
        if (bbe != null) {
            throw bbe;
        }
    }
    
    /**
     * Performs the same transfer as the throwing download but reports through requestHandler.
     * After cleanup it calls exactly one of onFailure or onSuccess, passing null either way, so
     * the caller learns only which outcome happened.
     */
    public static void download(String downloadUrl, File saveFile,RequestHandler requestHandler) {
        
        HttpURLConnection urlConn = null;
        BufferedInputStream in = null;
        BufferedOutputStream fout = null;
        Exception error = null;
        try {
            urlConn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            
            urlConn.setDoInput(true);
            urlConn.setConnectTimeout(SET_CONNECTION_TIMEOUT);
            urlConn.setReadTimeout(SET_SOCKET_TIMEOUT);
            urlConn.setUseCaches(false);
            urlConn.setRequestMethod(HTTP_GET);
            
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                
                int bufSize = 1024 * 8;
                in = new BufferedInputStream(urlConn.getInputStream());
                fout = new BufferedOutputStream(new FileOutputStream(saveFile), bufSize);
                
                int readLength;
                byte[] buf = new byte[bufSize];
                while ((readLength = in.read(buf, 0, bufSize)) != -1) {
                    fout.write(buf, 0, readLength);
                }
                
                fout.flush();
                
            } else {
            	error = handleRequestError(urlConn);
            }
            
        } catch (Exception e) {
            error = e;
        } finally {
            close(fout);
            close(in);
            close(urlConn);
        }
        
        if (error != null) {
        	requestHandler.onFailure(null);
        } else {
        	requestHandler.onSuccess( null);
            
        }
    }

    /**
     * Close failures are printed and swallowed, so cleanup in a finally block cannot replace the
     * real result or error.
     */
    public static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void close(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void close(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }
    
    /**
     * Returns, rather than throws, the exception for a failed download. A 401 maps to http(401).
     * Otherwise the error body is read as JSON in one of two shapes, either message with code or
     * error_description with error; for example {"code":"1002","message":"x"} gives service(1002,
     * "x"). Unparsable JSON gives service(-65535) with a fixed message. A missing or non-numeric
     * code, or an unreadable stream, makes Integer.valueOf or readResponse throw, which ends in
     * http(0).
     */
    private static MicroCampusFindTutorException handleRequestError(HttpURLConnection urlConn) {
        
        MicroCampusFindTutorException bbe;
        
        // If the status cannot be read, -1 stays and the code falls through to the JSON branch.
        int responseCode = -1;
        try {
            responseCode = urlConn.getResponseCode();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        
        if (HttpURLConnection.HTTP_UNAUTHORIZED == responseCode) {
            bbe = MicroCampusFindTutorException.http(HttpURLConnection.HTTP_UNAUTHORIZED);
        } else {
            try {
                String result = readResponse(urlConn.getErrorStream());
                LogUtil.http(TAG, "[error result]" + result);
                String errMessage = null;
                String errCode = null;
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("message")) {
                        errMessage = json.getString("message");
                        errCode = json.getString("code");
                    } else if (json.has("error_description")) {
                        errMessage = json.getString("error_description");
                        errCode = json.getString("error");
                    }
                    bbe = MicroCampusFindTutorException.service(Integer.valueOf(errCode), errMessage);
                } catch (JSONException e) {
                    bbe = MicroCampusFindTutorException.service(-65535, "\u6570\u636e\u89e3\u6790\u9519\u8bef.");
                }
            } catch (Exception e) {
                bbe = MicroCampusFindTutorException.http(0);
            }
        }
        
        return bbe;
    }

	/**
	 * The parameters are already in the url, so url and params go unused here.
	 */
	private static String doGet(HttpURLConnection urlConn, String url, RequestParameters params) throws Exception {
        urlConn.setRequestMethod(HTTP_GET);
        return handleHttpResponse(urlConn);
    }

    /**
     * setDoOutput and the header must be set before getOutputStream starts the request. The body
     * is fully written and the stream closed before handleHttpResponse reads the status.
     */
    private static String doPost(HttpURLConnection urlConn, String url,RequestParameters params) throws Exception {
        urlConn.setRequestMethod(HTTP_POST);
        urlConn.setDoOutput(true);
        urlConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
       

        OutputStream out = urlConn.getOutputStream();
        out.write(getFormData(params));
        out.flush();
        out.close();

        return handleHttpResponse(urlConn);
    }

    /**
     * Applies the same JSON error mapping as handleRequestError but throws, and with different
     * fallbacks. Bad JSON, or a missing code key, throws service(0) with a fixed message. A null
     * or non-numeric code throws service(0, errMessage); for instance
     * {"error":"abc","error_description":"d"} ends as service(0, "d").
     */
    private static String handleHttpResponse(HttpURLConnection urlConn) throws Exception {
        int responseCode = urlConn.getResponseCode();
        LogUtil.http(TAG, "[response code]" + responseCode);
        if (HttpURLConnection.HTTP_OK != responseCode) {
            if (HttpURLConnection.HTTP_UNAUTHORIZED == responseCode ) {
                throw MicroCampusFindTutorException.http(HttpURLConnection.HTTP_UNAUTHORIZED);
            }
            String result = readResponse(urlConn.getErrorStream());
            LogUtil.http(TAG, "[error result]" + result);
            String errMessage = null;
            String errCode = null;
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("message")) {
                    errMessage = json.getString("message");
                    errCode = json.getString("code");
                } else if (json.has("error_description")) {
                    errMessage = json.getString("error_description");
                    errCode = json.getString("error");
                }
            } catch (JSONException e) {
            	throw  MicroCampusFindTutorException.service(0, "\u6570\u636e\u89e3\u6790\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }
            try {
                throw MicroCampusFindTutorException.service(Integer.valueOf(errCode), errMessage);
            } catch (NumberFormatException e) {
            	throw	MicroCampusFindTutorException.service(0,errMessage);
            }
           

        }

        // Reached only on 200, and the whole body is returned as a String.
        return readResponse(urlConn.getInputStream());

    }
    

    /**
     * Builds key=value pairs in params' index order, joins them with '&' and UTF-8 URL-encodes
     * each side; for example keys a and b with values 1 and "x y" give a=1&b=x+y. Null params give
     * an empty string, as does an encoding failure.
     */
    private static String encodeParams(RequestParameters params) {
        if (params == null) {
            return "";
        }
        try {
            final StringBuilder sb = new StringBuilder();
            boolean first = true;
            for(int loc = 0; loc < params.size(); loc++) {
            	if(first) {
                    first = false;
                } else {
                    sb.append("&");
                }
            	String _key = params.getKey(loc);
            	String _value = params.getValue(_key);
                if(_value == null){
                	Logger.d(TAG, "key:" + _key+"'s value is null");
                	continue;
                }
                sb.append(URLEncoder.encode(_key, "UTF-8")).append("=").append(URLEncoder.encode(_value,"UTF-8"));
               
            }
            Logger.d(TAG, "encode-params:" + sb.toString());
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the stream to its end in 512-byte chunks and decodes with the platform default
     * charset. The stream is not closed here, and I/O errors are rethrown wrapped in a plain
     * Exception.
     */
    private static String readResponse(InputStream in) throws Exception {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            byte[] sBuffer = new byte[512];
            int readBytes;
            while ((readBytes = in.read(sBuffer)) != -1) {
                content.write(sBuffer, 0, readBytes);
            }
            String result = new String(content.toByteArray());
            return result;
        } catch (IOException e) {
            throw new Exception(e);
        }
    }
    
    /**
     * Each param becomes "--ralretec_banbantong\r\nContent-Disposition: form-data;
     * name=\"k\"\r\n\r\nv\r\n", and the body ends with "--ralretec_banbantong--". A null value is
     * written as the text "null". Null params give an empty body.
     */
    private static byte[] getFormData(RequestParameters params) throws Exception {
        try {
        	if(params != null){
                StringBuilder sb = new StringBuilder();
                   
				for (int i = 0; i < params.size(); i++) {
					String _key = params.getKey(i);
            		String _value = params.getValue(_key);
					sb.append(MP_BOUNDARY)
					.append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"")
							.append(_key).append("\"\r\n\r\n");
					sb.append(_value).append("\r\n");
				}
                sb.append(END_MP_BOUNDARY);
                

                LogUtil.http(TAG, sb.toString());
                return sb.toString().getBytes("UTF-8");
        	}
            return "".getBytes();
        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }
        
    }
    
}
