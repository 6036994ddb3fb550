/*
 * Wraps one servlet request and response as an AbstractChannel. The constructor copies the
 * incoming cookies. For a multipart request it parses the whole body once with commons-fileupload,
 * putting form fields into a parameter map and file parts into items kept by name plus an ordered
 * name list; a parse failure is stored as a channel attribute instead of being thrown.
 * getParameter and the file getters read those results. The cookie helpers name internal cookies
 * after the entry, which is taken lazily from the "entryName" parameter. The system cookie carries
 * a JSON object in one cookie named "data".
 */
package com.cyvonia.dna.ui.launch.internal.channels.http;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.launch.internal.channels.AbstractChannel;
import com.cyvonia.dna.ui.launch.tags.DNAShell;
import com.cyvonia.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.servlet.ServletRequestContext;
import org.json.JSONObject;

/**
 * HttpChannel
 * 
 */
public class HttpChannel extends AbstractChannel {
    /**
     * request
     */
    private HttpServletRequest request;

    /**
     * response
     */
    private HttpServletResponse response;
    
    /**
     * isMultipartContent
     */
    private boolean isMultipartContent;
    
    /**
     * parameters
     */
    private Map<String, String> parameters;
    
    /**
     * fileNameList
     */
    private List<String> fileNameList;
    
    /**
     * fileItems
     */
    private Map<String, FileItem> fileItems;
    
    /**
     * Parts up to this many bytes stay in memory; DiskFileItemFactory writes larger parts to
     * temporary files.
     */
    private static final int THRESHOLD_SIZE = 1000000;
    

    /**
     * Copies the request cookies into the map, and when two cookies share a name the later one
     * wins. The cookies field initializer runs before the constructor body, so the map already
     * exists when the constructor calls this.
     */
    private void initCookies() {
    	if (request.getCookies() == null) {
    		return;
    	}
    	for (Cookie c : request.getCookies()) {
    		cookies.put(c.getName(), c.getValue());
    	}
    }
    
    
    /**
     * Holds only the incoming cookies. setInteralCookie and removeInteralCookie write to the
     * response without updating this map, so getInteralCookie keeps returning the request's value.
     */
    private Map<String, String> cookies = new HashMap<String, String>();
    /**
     * constructor
     * @param request
     * @param response
     */
    public HttpChannel(HttpServletRequest request, HttpServletResponse response){
        this.request = request;
        this.response = response;
        this.initCookies();
        //获得request中有无multipart数据，若含有则解析
        this.isMultipartContent = ServletFileUpload.isMultipartContent(new ServletRequestContext(request));
        // The three collections are created only for multipart requests and stay null otherwise,
        // which is why the accessors test isMultipartContent first.
        if (isMultipartContent) {
        	//存储parameters
        	this.parameters = new HashMap<String, String>();
        	this.fileItems = new HashMap<String, FileItem>();
        	this.fileNameList = new ArrayList<String>();
            try
            {
                int maxSize = 0;
                try {
                    // A missing or non-numeric maxSize leaves 0, and then no total size limit is
                    // set.
                    maxSize = Integer.parseInt(request.getParameter("maxSize"));
                } catch (Throwable e) {                	
                }
                //Create a factory for disk-based file items
                DiskFileItemFactory factory = new DiskFileItemFactory();
                //Set factory constraints
                factory.setSizeThreshold(THRESHOLD_SIZE);

                //Create a new file upload handler
                ServletFileUpload fileUpload = new ServletFileUpload(factory);
                String charset = request.getParameter("charset");
                if (charset != null && charset.length() > 0) {
                	fileUpload.setHeaderEncoding(charset);
                }
                if (maxSize > 0) {
                    // A body larger than maxSize makes parseRequest throw, and the catch below
                    // records that exception.
                    fileUpload.setSizeMax(maxSize);
                }
                
                List itemList = fileUpload.parseRequest(request);
                for (int i=0; i<itemList.size(); i++) {
                	FileItem item = (FileItem) itemList.get(i);
                	if (item.isFormField()) {
                		parameters.put(item.getFieldName(), item.getString());
                	} else {
                		String fileName = item.getName();
                	    // For the desktop UI type, files are keyed by form field name instead of
                	    // client file name. Duplicate names keep both list entries but only the
                	    // later item in the map: two parts named "a.txt" give a list of two and
                	    // one map entry.
                	    if ("desktop".equals(request.getParameter("uiType"))) {
                	      fileName = item.getFieldName();
                	    }
                		fileNameList.add(fileName);
                		fileItems.put(fileName, item);
                	}
                }
            }catch(Throwable e)
            {
                // Fields and files parsed before the failure remain in the maps.
                this.setAttribute("_system_attribute_key_exception_", e);
            }
        }
    }
    
    /**
     * Returns request
     * @return request
     */
    public HttpServletRequest getRequest(){
        return this.request;
    }
    
    /**
     * Returns response
     * @return response
     */
    public HttpServletResponse getResponse(){
        return this.response;
    }

    public InputStream getFileContent(String fileName) throws IOException{
    	if (isMultipartContent) {
    		FileItem item = fileItems.get(fileName);
    		if (item != null) {
    			return item.getInputStream();    			
    		}
    	}
    	return null;    	
    }
          
    public String[] getFileNames() {
    	if (isMultipartContent) {
    		return (String[]) fileNameList.toArray(new String[fileNameList.size()]);
    	}
    	return null;
    }
     
    /**
     * Reads the whole body into memory and decodes it as UTF-8, whatever the request's character
     * encoding is.
     */
    public String getRequestContent() throws IOException{
        InputStream is = request.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int bytesRead = 0;
        byte[] buffer = new byte[1024];
        while ((bytesRead = is.read(buffer)) > 0) {
          out.write(buffer, 0, bytesRead);
        }
        String content = new String(out.toByteArray(),"UTF-8");
        return content;      
    }

    public OutputStream getOutputStream() throws IOException{
        return response.getOutputStream();
    }
         
	/**
	 * A multipart form field takes precedence. When the request is not multipart, or the name is
	 * not among its fields, the ordinary request parameter is returned.
	 */
	public String getParameter(String name) throws IOException{	    
		String value = null;
		if (this.isMultipartContent) {
			value = parameters.get(name);
		}
		if (value == null) {
			value = this.request.getParameter(name);
		}
    	return value;
    }
    
  
    public PrintWriter getWriter() throws IOException {
        return response.getWriter();
    }
    
    public void setFileName(String fileName) throws IOException{
        response.setHeader("Content-Disposition", "attachment; filename=\""+adjustString(fileName)+"\"");
    }
    
    public void setFileName(String fileName, boolean isOpenWindow) throws IOException {
    	if (isOpenWindow) {
    		response.setHeader("Content-Disposition", "inline; filename=\""+adjustString(fileName)+"\"");
    	} else {
    		response.setHeader("Content-Disposition", "attachment; filename=\""+adjustString(fileName)+"\"");    		
    	}
	}

    /**
     * setContentType
     * @param contentType
     */
    public void setContentType(String contentType){
        response.setContentType(contentType);
    }
    
    
    public void setContentLength(int length){
        response.setContentLength(length);
    }

    /**
     * Returns false when there is no gzip content or the client's Accept-Encoding lacks "gzip",
     * and the caller must then send plain content. Once the header is set, it returns true even if
     * the write fails.
     */
    public boolean trySetGzipContent(byte[] gzipContent) throws IOException {
        if (gzipContent != null) {
            String acceptEncoding = request.getHeader("accept-encoding");
            if (acceptEncoding != null && acceptEncoding.contains("gzip")) {
                response.setHeader("Content-Encoding", "gzip");
                try {
                    response.getOutputStream().write(gzipContent);
                } catch (Throwable e) {
                }
                return true;
            }
        }
        return false;
    }
    
	/**
	 * Encodes the name to GBK bytes and reads them back as ISO-8859-1 characters, one per byte, so
	 * the header carries the GBK bytes unchanged.
	 */
	private static String adjustString(String s) {
		try {
		    return new String(s.getBytes("GBK"), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
		    return s;
		}
    }


	/**
	 * Sets the entry name once, from the "entryName" parameter or as an empty string if that is
	 * absent. Internal cookies are then named "entry-key": entry "crm" and key "token" give
	 * "crm-token", and no entry gives "-token".
	 */
	private void ensureEntry() {
		if (this.getEntryName() == null) {
			String entryName = this.request.getParameter("entryName");
			if (entryName == null) {
				entryName = "";
			}
			setEntryName(entryName);
		}
	}

	/**
	 * 获得内部cookie
	 * 
	 * @param key
	 */
	public String getInteralCookie(String key) {
		this.ensureEntry();
		return this.cookies.get(this.getEntryName() + "-" + key);
	}

	/**
	 * 删除内部cookie
	 * 
	 * @param key
	 */
	public void removeInteralCookie(String key) {		
		this.ensureEntry();
		Cookie cookie = new Cookie(this.getEntryName() + "-" + key, null);
		// HttpOnly is applied only when the secure level is above 0. A max age of 0 asks the
		// browser to delete the cookie.
		if (JWTProperty.SECURE_LEVEL > 0) {
			cookie.setHttpOnly(true);
		}
		cookie.setMaxAge(0);
		this.response.addCookie(cookie);
	}

	/**
	 * 设置内部cookie
	 * 
	 * @param key
	 * @param value
	 */
	public void setInteralCookie(String key, String value) {
		this.ensureEntry();
		Cookie cookie = new Cookie(this.getEntryName() + "-" + key, value);
		if (JWTProperty.SECURE_LEVEL > 0) {
			cookie.setHttpOnly(true);
		}
		// A max age of -1 makes a session cookie, which the browser drops when it closes.
		cookie.setMaxAge(-1);
		this.response.addCookie(cookie);
	}

	/**
	 * 设置header
	 * 
	 * @param key
	 * @param value
	 */
	public void setHeader(String key, String value) {
		this.response.setHeader(key, value);
	}

	/**
	 * 获取header
	 * 
	 * @param key
	 */
	public String getHeader(String key) {
		return this.request.getHeader(key);
	}

	/**
	 * 设置客户端Cookie
	 */
	public void setCookie(String key, String value) {
		Cookie cookie = new Cookie(key, value);
		if (JWTProperty.SECURE_LEVEL > 0) {
			cookie.setHttpOnly(true);
		}
		this.response.addCookie(cookie);
	}

	/**
	 * get客户端Cookie
	 */
	public String getCookie(String key) {
		// Reads the live request cookies rather than the copied map, matches names without regard
		// to case, and returns the first match.
		if (key != null) {
			Cookie[] cookies = this.request.getCookies();
			if (cookies == null) {
				return null;
			}
			for (Cookie c : cookies) {
				if (key.equalsIgnoreCase(c.getName()))
					return c.getValue();
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Finds the first cookie named "data", unescapes it, Base64-decodes it and parses the JSON.
	 * Any decode or parse failure returns null, as does a request without that cookie.
	 */
	@Override
    public JSONObject getSystemCookie() {
        Cookie[] cookies = this.request.getCookies();
        if (cookies != null) {
            int len = cookies.length;
            for (int i = 0; i < len; i++) {
                Cookie cookie = cookies[i];
                if ("data".equals(cookie.getName())) {
                    // 解码
                    try {
                        String s = DNAShell.Escape.unescape(cookie.getValue());
                        String cookieDataString = new String(Base64.base64ToByteArray(s));
                        return new JSONObject(cookieDataString);
                    } catch (Throwable e) {
                        return null;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public void setSystemCookie(JSONObject obj) {
        // Reverses getSystemCookie: the JSON text becomes bytes in the platform charset, then
        // Base64, then escaped text.
        Cookie cookie = new Cookie("data", DNAShell.Escape.escape(Base64.byteArrayToBase64(obj.toString().getBytes())));
        cookie.setMaxAge(2592000); // 30天有效期
        if (JWTProperty.SECURE_LEVEL > 0) {
            cookie.setHttpOnly(true);
        }
        this.response.addCookie(cookie);
    }
	
}
