package app.request.http;

import com.veldania.common.volley.AuthFailureError;
import com.veldania.common.volley.NetworkResponse;
import com.veldania.common.volley.ParseError;
import com.veldania.common.volley.Request;
import com.veldania.common.volley.Response;
import com.veldania.common.volley.VolleyError;
import com.veldania.common.volley.base.IParser;

import f.e0.e.o.support.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * A form request whose body is the url-encoded parameter map. It is parsed by a pluggable IParser
 * and cached under cacheKey, or under the URL when no key is set.
 */
public class FormRequest<T> extends Request<T>
{
	public final static String DEFAULT_ENCODING	= "utf-8";
	public final static String CONTENT_TYPE_FORM	= "application/x-www-form-urlencoded";
	public final static String USER_AGENT			= "Android";
	public final static String ACCEPT_HEADER		= "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8";
	/** 原文Body参数的Key */
	public final static String ENTITY_KEY			= "%entity";
	
	/** 参数为空时，用来标记 */
	public boolean noBody;

	public final Response.Listener<T> responseListener;

	public NetworkResponse networkResponse;

	public Map<String, String> formParams;
	public Map<String, String> customHeaders;

	public String serverDate;
	public String cacheKey;
	public ApiRequest apiRequest;
	public String url;
	public IParser<T> parser;
	
	/**
	 * Creates a new request with the given method.
	 *
	 * @param method
	 *            the request method to use
	 * @param url
	 *            URL to fetch the string at
	 * @param formParams
	 *            A {@link Map} of parameters to be used as the top body
	 * @param responseListener
	 *            Listener to receive the String response
	 * @param errorListener
	 *            Error listener, or null to ignore errors
	 */
	public FormRequest(final int method, final String url, final Map<String, String> formParams, final Response.Listener<T> responseListener, final Response.ErrorListener errorListener)
	{
		super(method, url, errorListener);
		this.url = url;
		this.responseListener = responseListener;
		// A null map still gives an empty map, so the add methods work. noBody stays true, though,
		// so this request sends no body.
		if (formParams == null)
		{
			this.noBody = true;
			this.formParams = new HashMap<String, String>();
		}
		else
		{
			this.noBody = false;
			this.formParams = formParams;
		}
	}

	/**
	 * Creates a new request, with method 0 when there are no parameters and 1 otherwise.
	 *
	 * @param url
	 *            URL to fetch the string at
	 * @param formParams
	 *            A {@link Map} of parameters to be used as the top body
	 * @param responseListener
	 *            Listener to receive the String response
	 * @param errorListener
	 *            Error listener, or null to ignore errors
	 */
	public FormRequest(final String url, final Map<String, String> formParams, final Response.Listener<T> responseListener, final Response.ErrorListener errorListener)
	{
		this(formParams == null ? 0 : 1, url, formParams, responseListener, errorListener);
	}

	/**
	 * 将字符串类型转成原文<br>
	 * 如果没有<b>%entity</b>设置，则返回NULL值
	 *
	 * @return
	 * @throws IOException
	 */
	private byte[] buildStringEntityBody() throws IOException {
		StringEntity entity = null;
		Entry<String, String> entry;
		String key, value;

		for (Iterator<Entry<String, String>> iterator = this.formParams.entrySet().iterator(); iterator.hasNext();) {
			entry = iterator.next();
			key = entry.getKey();
			value = entry.getValue();
			if (key.equals(FormRequest.ENTITY_KEY)) {
				entity = new StringEntity(value, "UTF-8");
			}
		}
		if (entity == null)
			return null;
		InputStream in = entity.getContent();
		byte[] buffer = new byte[in.available()];
		in.read(buffer);
		return buffer;
	}

	/**
	 * 将Form Data中表单项转成byte数组
	 *
	 * @return
	 * @throws IOException
	 */
	private byte[] buildFormEntityBody() throws IOException {
		final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Entries with null values are left out of the encoded body.
		for (final Entry<String, String> entry : this.formParams.entrySet()) {
			final Object v = entry.getValue();
			if (v != null)
				params.add(new BasicNameValuePair(entry.getKey(), v.toString()));
		}
		UrlEncodedFormEntity entity = null;

		try {
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (final UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		
		final InputStream in = entity.getContent();
		final byte[] buffer = new byte[in.available()];
		in.read(buffer);
		return buffer;
	}
	
	@Override
	public String C() {
		return this.url;
	}
	
	/**
	 * All three keys get the same value, and only where absent. When isPf is false, appName is
	 * removed even if the caller had set it.
	 */
	public void addAppNameParams(String value, boolean isPf) {
		String key = "appName";
		if (!this.formParams.containsKey(key)) {
			this.formParams.put(key, value);
		}
		key = "pfAppName";
		if (!this.formParams.containsKey(key)) {
			this.formParams.put(key, value);
		}
		key = "sy_t";
		if (!this.formParams.containsKey(key)) {
			this.formParams.put(key, value);
		}
		if (!isPf) {
			this.formParams.remove("appName");
		}
	}

	/**
	 * 验证并添加必要的参数
	 * @param key
	 * @param value
	 */
	public void addDefaultParam(final String key, final String value)
	{
		// A value that is already present wins; it is never overwritten.
		if (!this.formParams.containsKey(key))
			this.formParams.put(key, value);
	}

	public void clearFormParams()
	{
		this.formParams.clear();
	}
	
	/**
	 * @return The current formParams {@link Map}.
	 */
	public Map<String, String> getFormParams()
	{
		return this.formParams;
	}

	public ApiRequest getApiRequest() {
		return this.apiRequest;
	}
	
	public void setCacheKey(final String value)
	{
		this.cacheKey = value;
	}

	public void setParser(final IParser<T> parser)
	{
		this.parser = parser;
	}
	
	public void setRequestUrl(String url) {
		this.url = url;
	}

	/**
	 * 设置自定义的Header
	 * @param customHeaders
	 */
	public void setCustomHeaders(Map<String, String> customHeaders) {
		this.customHeaders = customHeaders;
	}
	
	/**
	 * 设置FormParams
	 */
	public void setFormParams(Map<String, String> formParams) {
		// noBody is not changed here, so whether a body is sent still follows the constructor
		// argument.
		this.formParams = formParams;
	}
	
	@Override
	public void deliverResponse(T response)
	{
		this.responseListener.c(response);
	}

	public void setApiRequest(ApiRequest apiRequest) {
		this.apiRequest = apiRequest;
	}
	
	@Override
	public byte[] l()
	{
		try
		{
			// A request built with null params sends no body, even if parameters were added later.
			return this.noBody ? null : this.buildFormEntityBody();
		}
		catch(final IOException ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public String o()
	{
		// The fallback is the current URL, which setRequestUrl can change.
		return this.cacheKey == null ? this.C() : this.cacheKey;
	}

	@Override
	public Response<T> parseNetworkResponse(final NetworkResponse response)
	{
		try
		{
			networkResponse	= response;
			if (response.headers != null)
			{
				this.serverDate	= response.headers.get("Date");
			}
			// The charset comes from the response headers, with utf-8 when none is given.
			final String parsed = new String(response.data, NetworkUtils.parseCharset(response.headers, FormRequest.DEFAULT_ENCODING));
			// setParser must have been called first. The parser may throw a VolleyError to turn
			// the response into an error.
			return Response.c(this.parser.j(this.apiRequest, parsed), NetworkUtils.parseCacheHeaders(response));
		}
		catch (final VolleyError e)
		{
			// VolleyErrors pass through unchanged, so the error listener still sees a
			// CSouyueHttpError as one.
			return Response.a(e);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			return Response.a(new ParseError(e1));
		}
		catch (OutOfMemoryError e)
		{
			// An OutOfMemoryError while decoding or parsing is reported as a ParseError instead of
			// being thrown on.
			return Response.a(new ParseError(e));
		}
	}
	
	/**
	 * Adds a default User-Agent header when none is set.
	 */
	@Override
	public Map<String, String> q() throws AuthFailureError
	{
		// A map passed to setCustomHeaders is changed in place when User-Agent is added.
		if (this.customHeaders == null) this.customHeaders = new HashMap<String, String>();// default header
		if (!this.customHeaders.containsKey("User-Agent"))
		{
			this.customHeaders.put("User-Agent", FormRequest.USER_AGENT);
		}
		
		return this.customHeaders;
	}

	@Override
	public String m()
	{
		return FormRequest.CONTENT_TYPE_FORM;
	}
}
