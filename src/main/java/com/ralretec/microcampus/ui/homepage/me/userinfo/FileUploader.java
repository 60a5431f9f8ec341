/*
 * Sends one multipart POST to a server URL, with a "permit" text part and a "file" part, and
 * returns the response body as a string. Each call creates a new DefaultHttpClient and shuts its
 * connection manager down in finally. The httpClient field therefore lives for one upload only.
 * Any exception, or a response without an entity, yields null.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileUploader {

    private HttpClient httpClient;  
    
    /** 
     * @param serverUrl 
     *            上传地址 
     * @param dir 
     *            随文件提交的 permit 参数 
     * @param filePath 
     *            要上传的文件路径 
     */  
    public String upload(String serverUrl, String dir, String filePath) {  
        httpClient = new DefaultHttpClient();  
        HttpPost httpPost = new HttpPost(serverUrl);  
        try {  
            MultipartEntity multipartEntity = new MultipartEntity(); 
         	      
            multipartEntity.addPart("permit", new StringBody(dir));
            
            FileBody fileBody = new FileBody(new File(filePath));  
            multipartEntity.addPart("file", fileBody);  
            httpPost.setEntity(multipartEntity);  
            // execute blocks until the server answers, so upload has to run off the Android main
            // thread.
            HttpResponse response = httpClient.execute(httpPost);  
            HttpEntity httpEntity = response.getEntity();  
            if (httpEntity == null)  
                return null;  
            else {  
                InputStream is = httpEntity.getContent();  
                return readStream(is);   
            }  
        } catch (Exception e) {  
            e.printStackTrace();  
            return null;  
        } finally {  
            // 释放连接  
            httpClient.getConnectionManager().shutdown();  
        }  
    }  
  
  
  
    /**
     * Copies the stream one byte at a time until read returns -1, then decodes all the bytes with
     * the platform default charset. The stream is not closed in this method.
     */
    private String readStream(InputStream inputStream) throws IOException {  
        ByteArrayOutputStream bos = new ByteArrayOutputStream();  
        int c;  
        while ((c = inputStream.read()) != -1)  
            bos.write(c);  
        return bos.toString();  
    }  
}
