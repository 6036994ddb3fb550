/*
 * Implements the AbstractChannel operations with no HTTP exchange behind them. Every getter
 * returns null and every setter does nothing, so code using this channel must accept null streams,
 * parameters, headers and cookies.
 */
package com.cyvonia.dna.ui.launch.internal.channels.http;

import com.cyvonia.dna.ui.launch.internal.channels.AbstractChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * InternalHttpChannel接口
 * 
 */
public class InternalHttpChannel extends AbstractChannel {

    /**
     * 获取上传文件内容
     */
    public InputStream getFileContent(String fileName) throws IOException {
        // There are no uploads, so file content and file names are always null.
        return null;
    }

    /**
     * 获取上传文件名数组
     */
    public String[] getFileNames() throws IOException {
        return null;
    }

    /**
     * 获取输出流
     */
    public OutputStream getOutputStream() throws IOException {
        // Both output accessors return null, so nothing written through this channel has a stream
        // or writer behind it.
        return null;
    }

    /**
     * 获取参数值
     */
    public String getParameter(String name) throws IOException {
        // Every parameter reads as absent, and getRequestContent likewise returns null.
        return null;
    }

    /**
     * 获取request对应的string格式
     */
    public String getRequestContent() throws IOException {
        return null;
    }

    /**
     * 获取输出流
     */
    public PrintWriter getWriter() throws IOException {
        return null;
    }

    /**
     * 设置下载文件名
     */
    public void setFileName(String fileName) throws IOException {

    }

    /**
     * 设置response的文件内容长度
     */
    public void setContentLength(int length) {

    }

    /**
     * 设置response的内容类型
     */
    public void setContentType(String contentType) {

    }

	/**
	 * 获得内部cookie
	 * 
	 * @param key
	 */
	@Override
    public String getInteralCookie(String key){
		// Internal cookie reads always miss, and the remove and set operations below record
		// nothing.
		return null;
	}

	/**
	 * 删除内部cookie
	 * 
	 * @param key
	 */
	@Override
    public void removeInteralCookie(String key){		
	}

	/**
	 * 设置内部cookie
	 * 
	 * @param key
	 * @param value
	 */
	@Override
    public void setInteralCookie(String key, String value){
	}

	/**
	 * 设置header
	 * 
	 * @param key
	 * @param value
	 */
	@Override
    public void setHeader(String key, String value){
	}

	/**
	 * 获取header
	 * 
	 * @param key
	 */
	@Override
    public String getHeader(String key){
		// Header and cookie lookups return null for any key, and setHeader and setCookie do
		// nothing.
		return null;
	}

	/**
	 * 设置客户端Cookie
	 */
	@Override
    public void setCookie(String key, String value){		
	}

	/**
	 * get客户端Cookie
	 */
	@Override
    public String getCookie(String key){
		return null;
	}

    /**
     * Both setFileName overloads ignore their arguments, as do setContentType and
     * setContentLength.
     */
    @Override
    public void setFileName(String fileName, boolean isOpenWindow) throws IOException {        
    }
}
