/*
 * Turns each ApiRequest into a FormRequest and puts it on one RequestQueue, which is built from
 * the context when the manager is constructed. Anonymous listeners pass both the parsed result and
 * any error to the request's own callback. A DefaultRetryPolicy with zero retries carries the read
 * timeout. The cache name also serves as the tag for a bulk cancel before the queue is stopped.
 */
package app.request.http;

import android.content.Context;

import com.veldania.common.volley.RequestQueue;
import com.veldania.common.volley.Response;
import com.veldania.common.volley.VolleyError;
import com.veldania.common.volley.base.IHttpManager;

import app.request.DefaultRetryPolicy;
import f.e0.e.o.support.RequestQueueFactory;

/**
 * 网络通信：统一Request管理器
 *
 */
public class HttpManager implements IHttpManager
{
	public Context context;
	public String cacheName;
	
	public static final boolean ENABLE_DEFAULT_RETRY	= true;
	/**
	 * Read timeout used when the request reports 0 milliseconds.
	 */
	public static final int DEFAULT_TIMEOUT_MS			= 8000;
	
	/** 最大延时时间（毫秒） */
	public static final int MAX_TIMEOUT_MS				= 800000;
	
	public RequestQueue requestQueue;
	
	public HttpManager(Context context, String cacheName)
	{
		this.context	= context;
		this.cacheName	= cacheName;
		this.requestQueue	= RequestQueueFactory.newRequestQueue(context);
	}

	@Override
	public void a(final ApiRequest request) {
		// Method 0 is used unless _getTimeout() returns 1, in which case method 1 is passed to
		// FormRequest.
		int method = 0;
		if (request._getTimeout() == 1) {
			method = 1;
		}
		final FormRequest<Object> flowRequest = new FormRequest<Object>(method, request.getUrl(), request.getParams(),
				new Response.Listener<Object>()
				{
					@Override
					public void c(final Object responseObject)
					{
						request.getCallBack().g(request, responseObject);
					}
				},
				new Response.ErrorListener()
				{
					@Override
					public void b(final VolleyError error)
					{
						request.getCallBack().f(request, error);
					}
				});
		
		int readTime = request.getReadTimeout() == 0 ? HttpManager.DEFAULT_TIMEOUT_MS : request.getReadTimeout();
		// The connect timeout value becomes the backoff multiplier, and 0 falls back to 1. With
		// zero retries, the first error raises the retry count to 1 and grows the timeout from
		// 8000 to 16000. The error is then rethrown, because 1 exceeds the maximum of 0.
		float connectTimeout = request.getConnectTimeout() == 0 ? DefaultRetryPolicy.DEFAULT_BACKOFF_MULT : request.getConnectTimeout();
		final DefaultRetryPolicy policy	= new DefaultRetryPolicy(readTime, 0, connectTimeout);
		flowRequest.N(policy);
		
		flowRequest.Q(request.getTag());

		flowRequest.setParser(request.getParser());

		flowRequest.setCacheKey(request.getCacheKey());

		flowRequest.setCustomHeaders(request.getHeaders());
		
		flowRequest.setApiRequest(request);
		
		if (request.isCacheable())
		{
			flowRequest.P(false);
		}
		request.notifyStart();
		this.requestQueue.a(flowRequest);
	}
	
	@Override
	public void b(ApiRequest request) {
		
	}
	
	@Override
	public void c(ApiRequest request) {
		
	}

	public void cancelRequests(final String tag)
	{
		this.requestQueue.d(tag);
	}
	
	public void cancelAndStop() {
		// The cache name is passed where cancelRequests passes a tag.
		this.requestQueue.d(this.cacheName);
		this.requestQueue.j();
	}

	public void clearCache() 
	{
		this.requestQueue.f().clear();
		
		this.requestQueue.f().initialize();
	}

	public int getCacheCount(String cacheKey) {
		if (this.requestQueue == null)
		{
			this.requestQueue = RequestQueueFactory.newRequestQueue(this.context);
		}
		return 0;
	}

	public void removeCache(String cacheKey) 
	{
		this.requestQueue.f().remove(cacheKey);
	}


}
