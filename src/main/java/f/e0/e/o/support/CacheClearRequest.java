package f.e0.e.o.support;

import android.os.Handler;
import android.os.Looper;

import com.veldania.common.volley.Cache;
import com.veldania.common.volley.NetworkResponse;
import com.veldania.common.volley.Request;
import com.veldania.common.volley.Response;

/**
 * A request that does no network work: asking it whether it is cancelled clears the cache, then
 * schedules finishedCallback at the front of the main thread's queue, and answers true. It reports
 * IMMEDIATE priority, never parses a network response and ignores delivery.
 */
public class CacheClearRequest extends Request<Object> {
	
	public final Cache cache;
	public final Runnable finishedCallback;

	public CacheClearRequest(Cache cache, Runnable finishedCallback) {
		super(0, null, null);
		this.cache = cache;
		this.finishedCallback = finishedCallback;
	}

	@Override
	public boolean isCanceled() {
		cache.clear();
		if (finishedCallback != null) {
			new Handler(Looper.getMainLooper()).postAtFrontOfQueue(finishedCallback);
		}
		return true;
	}

	@Override
	public Priority getPriority() {
		return Priority.IMMEDIATE;
	}


    @Override
	public void deliverResponse(Object response) {
	}

	@Override
	public Response<Object> parseNetworkResponse(NetworkResponse response) {
		return null;
	}

}
