/*
 * Acts as the default parser, cache handler and callback for ApiRequests, and sends each one to an
 * HttpManager it owns. Before dispatching, it fills in a parser when the request has none, adds
 * the token parameter and sets itself as callback. It then picks an HttpManager method by
 * _getTimeout(). Parsing wraps the body in an ApiResponse and throws a CSouyueHttpError when that
 * response is an error. Failures reach f, which shows a toast for server-reported errors and
 * delivers a CSouyueHttpError to the request; successes reach g.
 */
package app.request.http;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veldania.common.volley.VolleyError;
import com.veldania.common.volley.base.CSouyueHttpError;
import com.veldania.common.volley.base.IParser;
import com.veldania.common.volley.base.IRequestCache;
import com.veldania.common.volley.base.IRequestCallBack;
import com.veldania.common.volley.base.IRequestProcess;

import f.n.c.g_2;
import f.n.c.h;
import ui.notice.ToastHelper;

/**
 * 统一请求处理器
 *
 */
public class RequestHandler implements IRequestProcess, IParser, IRequestCache, IRequestCallBack<VolleyError>
{
	
	public final Context context;
	public HttpManager httpManager;
	public final String cacheName;

	/**
	 * These values go into a Message's what field in dispatchTokenMessages.
	 */
	public static final int WHAT_GUEST_TOKEN	= 0;
	public static final int WHAT_VALI_NO		= 1;
	public static final int WHAT_EXTRA			= 2;
	
	public static final int CACHE_MODE_DEFAULT	= 0;
	
	public static final int CACHE_MODE_SAVE	= 1;
	
	public RequestHandler(Context context, String cacheName)
	{
		super();
		this.context = context;
		this.cacheName = cacheName;
		this.httpManager = new HttpManager(context, cacheName);
	}
	
	private void prepareMessage(final int what, final g_2 obj)
	{
		Message msg	= Message.obtain();
		msg.obj		= obj;
		msg.what	= what;
	}

	@Override
	public void a(final ApiRequest request) {
		if (request.getParser() == null)
			request.setParser(this);
		
		request.addTokenParam();
		
		request.setCallBack(this);
		
		// Values 0 and 1 both go to httpManager.a, which uses them to pick the HTTP method. 2 goes
		// to httpManager.b, and any other value is not dispatched.
		if (request._getTimeout() == 0 || request._getTimeout() == 1)
		{
			this.httpManager.a(request);
		}
		else if (request._getTimeout() == 2)
		{
			this.httpManager.b(request);
		}
		
	}
	/**清空全部cache **/
	@Override
	public void b(){
		this.httpManager.clearCache();
	}

	@Override
	public void c(String[] cacheKeys)
	{
		for (String keyCache : cacheKeys)
		{
			this.httpManager.removeCache(keyCache);
		}
	}

	@Override
	public void d(final String tag) {
		this.httpManager.cancelRequests(tag);
	}

	@Override
	public int e(String cacheKey)
	{
		return this.httpManager.getCacheCount(cacheKey);
	}
	
	@Override
	public void g(ApiRequest request, Object responseObject) {
		try
		{
			request.setResponseObject(responseObject);
			request.deliverResult(responseObject);
			Log.e("RequestQueue_URL_succ",request.getCacheKey());
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			// If storing or delivering the result throws, the cached entry under the request's key
			// is removed.
			this.httpManager.removeCache(request.getCacheKey());
		}
	}
	
	@Override
	public int h(String cacheKey) {
		this.httpManager.removeCache(cacheKey);
		return 0;
	}

	@Override
	public void i() {
		this.httpManager.cancelAndStop();
	}
	
	@Override
	public Object j(final ApiRequest request, final String body) throws Exception {
		
		// high request types get the raw body
		if (request.getRequestType() >= 10100) return body;
		
		final ApiResponse response = new ApiResponse((g_2) new h().c(body));
		
		if (request.isCancelable() == false) this.dispatchTokenMessages(response);
		
		// The error is built from every response but thrown only when isError() is true.
		// FormRequest.parseNetworkResponse turns the thrown VolleyError into an error response,
		// which carries the parsed JSON on to f.
		CSouyueHttpError error = new CSouyueHttpError(response);
		
		if (error.isError())
			throw error;
		else
			return response;
	}

	public void showErrorToast(final ApiResponse response) {
		final int statusCode	= response.getStatusCode();
		//过滤掉特殊的返回码
		if (statusCode == 601 || statusCode == 604 || statusCode < 700)
		{
			return;
		}
		final String copywriting = response.getBodyString();
		ToastHelper.makeText(this.context, copywriting, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void f(ApiRequest request,VolleyError error) {
		try
		{
			CSouyueHttpError csError = null;
			// Only an error built from a parsed response shows a toast. Other errors are wrapped
			// without one, so the request always receives a CSouyueHttpError.
			if (error instanceof CSouyueHttpError)
			{
				csError = (CSouyueHttpError) error;
				showErrorToast(csError.getJson());
			}
			else
			{
				csError = new CSouyueHttpError(error);
			}
			request.deliverError(csError);
			Log.e("RequestQueue_URL_error",request.getCacheKey());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void dispatchTokenMessages(final ApiResponse response) {
		final g_2 head = response.getHead();
		if (head == null) return;
		
		// The two checks are independent, so one head can prepare both messages.
		if (head.Q("guestToken")) this.prepareMessage(WHAT_GUEST_TOKEN, head);
		if (head.M("valiNo") != null) this.prepareMessage(WHAT_VALI_NO, head);
	}
}
