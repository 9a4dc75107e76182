/*
 * Supplies and invalidates auth tokens for one Android account and token type through
 * AccountManager, for a network layer that requests them. The shorter constructors resolve
 * AccountManager from the Context and default notifyAuthFailure to false. getAuthToken blocks on
 * the manager's future and turns every failure path into AuthFailureError.
 */
package f.e0.e.o.support;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.common.volley.AuthFailureError;
import com.veldania.common.volley.toolbox.Authenticator;

public class AccountAuthenticator implements Authenticator {
    public final AccountManager accountManager;
    public final Account account;
    public final String authTokenType;
    public final boolean notifyAuthFailure;

    public AccountAuthenticator(Context context, Account account, String authTokenType) {
        this(context, account, authTokenType, false);
    }

    public AccountAuthenticator(Context context, Account account, String authTokenType, boolean notifyAuthFailure) {
        this(AccountManager.get(context), account, authTokenType, notifyAuthFailure);
    }

    public AccountAuthenticator(AccountManager accountManager, Account account, String authTokenType, boolean notifyAuthFailure) {
        this.accountManager = accountManager;
        this.account = account;
        this.authTokenType = authTokenType;
        this.notifyAuthFailure = notifyAuthFailure;
    }

    @Override
    public String getAuthToken() throws AuthFailureError {
        // notifyAuthFailure is passed as the manager's flag to post a notification when the user
        // must act. No callback or handler is passed, so the future is waited on directly.
        AccountManagerFuture<Bundle> future = accountManager.getAuthToken(account, authTokenType, notifyAuthFailure, null, null);
        Bundle result;
        try {
            // Blocks until the manager answers; any failure, including cancellation, is wrapped
            // with its cause.
            result = future.getResult();
        } catch (Exception e) {
            throw new AuthFailureError("Error while retrieving auth token", e);
        }
        String authToken = null;
        if (future.isDone() && !future.isCancelled()) {
            // The presence of KEY_INTENT means the user must act, such as signing in, so the
            // intent is passed up in the error for the caller to launch.
            if (result.containsKey(AccountManager.KEY_INTENT)) {
                Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
                throw new AuthFailureError(intent);
            }
            authToken = result.getString(AccountManager.KEY_AUTHTOKEN);
        }
        // A cancelled future or a bundle without a token ends here rather than returning null.
        if (authToken == null) {
            throw new AuthFailureError("Got null auth token for type: " + authTokenType);
        }
        return authToken;
    }

    @Override
    public void invalidateAuthToken(String authToken) {
        // Drops the token from the manager's cache so the next getAuthToken obtains a fresh one.
        accountManager.invalidateAuthToken(account.type, authToken);
    }

    public Account getAccount() {
        return account;
    }
}
