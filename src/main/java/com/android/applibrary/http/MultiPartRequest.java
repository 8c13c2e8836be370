/*
 * Builds a Volley POST request whose body is a multipart form, with text parts from one map and
 * byte-array parts from another. Both maps are turned into a single entity when the constructor
 * runs, and the maps are not read again after that. When Volley asks for the content type and the
 * body, both come from that entity. The response bytes are decoded with the charset named in the
 * response headers and passed to the listener.
 */
package com.android.applibrary.http;

import com.android.applibrary.utils.LogUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultiPartRequest extends Request<String>{

	private final Map<String, String> mStringParts;
	private final Map<String, byte[]> mFileParts;	
    private final Response.Listener<String> mListener;
    /**
     * Built once by the constructor; getBodyContentType and getBody both read it.
     */
    private MultipartEntity entity = new MultipartEntity();
    
    public MultiPartRequest(String url, Response.ErrorListener errorListener,  
            Response.Listener<String> listener, Map<String, byte[]> fileParts, Map<String, String> stringParts) {  
        super(Method.POST, url, errorListener);  
        
        mListener = listener;    
        this.mFileParts = fileParts;  
        this.mStringParts = stringParts;  
        
        buildMultipartEntity();
    }  
    
    private void buildMultipartEntity(){
    	// An encoding failure stops adding the remaining text parts, but the file parts below are
    	// still added.
    	try {
			if (mStringParts != null && mStringParts.size() > 0) {
				for (Map.Entry<String, String> entry : mStringParts.entrySet()){  
	            	String key = entry.getKey();
	            	String value = entry.getValue();
					StringBody sb = new StringBody(value, Charset.forName("UTF-8"));
					entity.addPart(key, sb); 
				}
	        }
		} catch (UnsupportedEncodingException e) {
			LogUtils.e("request","UnsupportedEncodingException");
		}   
        
        if (mFileParts != null && mFileParts.size() > 0){  
        	for (Map.Entry<String, byte[]> entry : mFileParts.entrySet()){  
            	String key = entry.getKey();
            	byte[] file = entry.getValue();
            	// Every file part is labelled image/jpeg and given a random file name such as a
            	// UUID followed by .jpeg, whatever the bytes actually contain.
            	entity.addPart(key, new ByteArrayBody(file,"image/jpeg",getUUID() + ".jpeg"));
            	LogUtils.i("image_size", "key = " + key + " size = " + file.length);
            }
        }
    }
    
    @Override
    public String getBodyContentType() {  
        // Taken from the entity so that the header carries the same boundary the entity uses when
        // it writes the body.
        return entity.getContentType().getValue();  
    }  
    
    @Override
    public byte[] getBody() throws AuthFailureError {
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();    
        // On a write failure the failure is only logged, and whatever bytes were written so far
        // are returned.
        try  
        {  
            entity.writeTo(bos);  
        }  
        catch (IOException e)  
        {  
        	LogUtils.e("request","IOException writing to ByteArrayOutputStream");            	
        }   
        return bos.toByteArray();  
    }  
   
    @Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset if the charset named in the headers is
			// unsupported.
			parsed = new String(response.data);
		}
        // The cache entry is derived from the response headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
	
	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}    

	private String getUUID(){  
        UUID uuid = UUID.randomUUID();  
        return uuid.toString();  
    }  
}
