/*
 * Sends one HTTPS GET request and returns its status and UTF-8 body as an HttpResponse. execute
 * appends the URL-encoded params to the URL, copies headers set by addHeader onto a fresh
 * connection, and closes the stream and connection afterwards. Headers must be added before
 * execute to be sent.
 */
package http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;

import log.Logger;

public class HttpGetRequest {
	private final String url;
	private final Map<String, String> params;
	private final Map<String, String> headers;
	public HttpGetRequest(String url, Map<String, String> params){
		this.url = url;
		this.params = params;
		headers = new HashMap<>();
	}
	/**
	 * Values are URL-encoded as UTF-8, keys are appended as given, and a null value gives an empty
	 * value: {q="a b", x=null} yields "q=a+b&x=", in the map's iteration order.
	 */
	private String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
		String encoding = "UTF-8";
		StringBuilder query = new StringBuilder();
		Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
		if (!iterator.hasNext())
			return "";
		Entry<String, String> param = iterator.next();
		query.append(param.getKey());
		query.append("=");
		query.append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), encoding));
		while (iterator.hasNext()) {
			param = iterator.next();
			query.append("&");
			query.append(param.getKey());
			query.append("=");
			query.append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), encoding));
		}
		return query.toString();
	}
	private String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
		String query = buildQuery(params);
		if(query.isEmpty())
			return url;
		if(url.contains("?")){
			return url + (url.endsWith("&") ? query : "&" + query);
		}else{
			return url + "?" + query;
		}
	}
	private String readStream(InputStream in) throws IOException {
		Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		char[] chars = new char[8192];
	    StringBuilder out = new StringBuilder();
	    int count;
	    while ((count = reader.read(chars)) != -1) {
	        out.append(chars, 0, count);
	    }
	    return out.toString();
	}
	public HttpResponse execute() throws IOException{
		InputStream in = null;
		String content = null;
		HttpsURLConnection connection = null;
		int status;
		try{
			String getUrl = appendQuery(url, params);
			Logger.getInstance().log("GET Request URL: " + getUrl);
			URL url = new URL(getUrl);
			// Only https URLs work here, since any other connection type fails this cast.
			connection = (HttpsURLConnection)url.openConnection();
			// Reads and connects each time out after 10 seconds.
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(10000);
			connection.setRequestMethod("GET");
			Iterator<Entry<String, String>> iterator = headers.entrySet().iterator();
			while(iterator.hasNext()){
				Entry<String, String> param = iterator.next();
				connection.addRequestProperty(param.getKey(), param.getValue());
			}
			connection.connect();
			// For an error status, getInputStream throws IOException, so execute throws instead of
			// returning the status.
			status = connection.getResponseCode();
			in = connection.getInputStream();
			if(in != null){
				content = readStream(in);
			}
		}finally{
			if(in != null)
				in.close();
			if(connection != null)
				connection.disconnect();
		}
		return new HttpResponse(status, content);
	}
	/**
	 * Returns this for chaining; a repeated key replaces the earlier value.
	 */
	public HttpGetRequest addHeader(String key, String value){
		headers.put(key, value);
		return this;
	}
}
