/*
 * Base for work stored in and run by a queue. It carries the user and API token, and subclasses
 * supply execution, undo, the name and key used to match duplicates, the payload, the opposite
 * job's name and the retry policy.
 */
package com.telmezo.data.queues.jobs;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.http.HttpError;
import com.telmezo.data.models.User;

import io.reactivex.Observable;

import org.json.JSONObject;

public abstract class Job {

    private final User _user;
    private final ApiToken _token;

    public Job(User user, ApiToken token) {
        _user = user;
        _token = token;
    }

    public abstract Observable execute();

    public abstract String getName();

    public abstract String getKey();

    public abstract JSONObject toPayload();

    public abstract String getOppositeName();

    public abstract boolean shouldRetry(Throwable ex);

    public abstract Observable undo();

    public int getUserId() {
        // Returns 0 when the job has no user.
        return (_user != null ? _user.getUserId() : 0);
    }

    public User getUser() {
        return _user;
    }

    public ApiToken getApiToken() {
        return _token;
    }

    protected boolean _isApiRecoverableError(final Throwable ex) {
        if (!(ex instanceof HttpError)) {
            return false;
        }

        HttpError httpEx = (HttpError) ex;

        // Retries server errors, network errors and HTTP 429; any other error, or one that is not
        // an HttpError, is not retried.
        return (httpEx.isServerError() || httpEx.isNetworkError() || httpEx.getStatusCode() == 429);
    }
}
