package app.request;

import com.veldania.common.volley.RetryPolicy;
import com.veldania.common.volley.VolleyError;

/**
 * Default retry policy for requests--沒重試。
 */
public class DefaultRetryPolicy implements RetryPolicy
{

    /** The current timeout in milliseconds. */
    public int timeoutMs;
    
    /** The current retry count. */
    public int retryCount;
    
    /** The maximum number of attempts. */
    public final int maxRetries;
    
    /** The backoff multiplier for the policy. */
    public final float backoffMultiplier;
    
    /** The default socket timeout in milliseconds */
    public static final int DEFAULT_TIMEOUT_MS = 2500;
    
    /** The default number of retries */
    public static final int DEFAULT_MAX_RETRIES = 0;
    
    /** The default backoff multiplier */
    public static final float DEFAULT_BACKOFF_MULT = 1f;
    
    /** Default constructor */
    public DefaultRetryPolicy()
    {
    	// The defaults give a 2500 ms timeout, zero retries and a multiplier of 1.
    	this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }
    
    /** Constructor */
    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier)
    {
    	this.timeoutMs = initialTimeoutMs;
    	this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /** Returns the current timeout in milliseconds. */
    @Override
    public int b()
    {
        return timeoutMs;
    }

    @Override
    public int getCurrentRetryCount()
    {
        return retryCount;
    }

    public float getBackoffMultiplier()
    {
    	return backoffMultiplier;
    }
    
    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    public boolean hasAttemptRemaining()
    {
        return retryCount <= maxRetries;
    }
    
    /** Counts a retry, grows the timeout and rethrows the error once no attempts remain. */
    @Override
    public void a(VolleyError error) throws VolleyError
    {
    	// The count goes up before the check. With maxRetries 0 the first failure makes retryCount
    	// 1, the check fails and the error is rethrown without a retry.
    	retryCount++;
        // The compound assignment truncates back to int. With a multiplier of 1f, 2500 becomes
        // 5000; with 1.5f, 8000 becomes 20000.
        timeoutMs += (timeoutMs * backoffMultiplier);
        if (!hasAttemptRemaining())
        	throw error;
    }
}
