/*
 * Carries one request and response over an HttpClient shared with its factory. `flush` builds a
 * POST from the base URI plus the inherited request parameters, attaches a string or multipart
 * body according to `requestDataType`, and executes it. The status and content getters then read
 * that post, so all of them except `getStatus` need `flush` to have run. `close` returns the
 * connection to the pool and `abort` cancels the request.
 */
package com.cyvonia.dna.ui.platform.http.channel;

import com.cyvonia.dna.ui.platform.channel.AbstractChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * HttpChannel实现类
 *
 */
public class HttpChannel extends AbstractChannel {

	private HttpClient httpClient;

	private String baseUri;
	
	private PostMethod post;
	
	public HttpChannel(HttpClient httpClient,String baseUri){
		this.httpClient=httpClient;
		this.baseUri=baseUri;
	}
	
	public int getStatus() {
		try{
			// -1 before any request has been sent, or when the status cannot be read.
			if(post==null) return -1;
			return post.getStatusCode();
		}catch(Exception e){
			return -1;
		}
	}

	public int getContentLength() {
		// HttpClient reports the length as a long, with -1 when unknown; the cast narrows it to
		// int.
		return (int)post.getResponseContentLength();
	}

	public String getContentType() {
		Header header= post.getResponseHeader("content-type");
		if(header!=null){
			return header.getValue();
		}
		return null;
	}

	public String getResponseAsString() throws IOException {
		return post.getResponseBodyAsString();
	}

	public InputStream getResponseAsStream() throws IOException {
		return post.getResponseBodyAsStream();
	}

	public void flush() throws IOException {
		
		StringBuffer sb= new StringBuffer();
		sb.append(this.baseUri);
		if(reqeustParameters!=null){
			Iterator<String> keys=reqeustParameters.keySet().iterator();
			while(keys.hasNext()){
				// Each pair is prefixed with '&' because the base URI already carries a query. For
				// example, base "/dnaserver/handle?uiType=desktop&appType=http" plus a=1 gives
				// "…appType=http&a=1"; values are appended as they are.
				sb.append('&');
				String key=keys.next();
				sb.append(key);
				sb.append('=');
				sb.append(reqeustParameters.get(key));
			}
		}
		
		// Each `flush` replaces `post`, so the getters describe only the latest request.
		post = new PostMethod(sb.toString());
		post.setRequestHeader("user-agent","Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1; Trident/4.0; .NET CLR 2.0.50727)");
		// 1：字符串数据，2：文件数据
		if(requestDataType==1){
			StringRequestEntity requestEntity = null;
			try{
				requestEntity= new StringRequestEntity(requestString,"text/plain","UTF-8");
			}catch(UnsupportedEncodingException e){}
			post.setRequestEntity(requestEntity);
		}else if(requestDataType==2 && requestFiles!=null && requestFiles.length>0){
			Part[] parts= new Part[requestFiles.length];
			for(int i=0;i<parts.length;i++){
				// Each file becomes one part whose name is its absolute path.
				parts[i]=new FilePart(requestFiles[i].getAbsolutePath(),requestFiles[i]);
			}
			HttpMethodParams params= new HttpMethodParams();
			MultipartRequestEntity multipartRequestEntity= new MultipartRequestEntity(parts,params);
			post.setRequestEntity(multipartRequestEntity);
		}
		
		// Sends the request; afterwards the status, headers and body are available through the
		// getters.
		this.httpClient.executeMethod(post);
	}

	public void close() {
		if(this.post!=null){
			try{
				// Hands the connection back to the factory's pool; any failure here is ignored.
				post.releaseConnection();
			}catch(Exception e){
				
			}
		}
	}

	public void abort() {
		if(this.post!=null){
			try{
				post.abort();
			}catch(Exception e){
				
			}
		}
	}

}
