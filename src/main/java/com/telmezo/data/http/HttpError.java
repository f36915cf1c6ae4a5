/*
 * Carries an HTTP status code and an optional message as an unchecked exception, with predicates
 * that classify the status. A status of 0 or below marks a failure with no server response;
 * isRetriableError groups 5xx, those network failures and 429.
 */
package com.telmezo.data.http;

public class HttpError extends RuntimeException {
    private final int _statusCode;
    private final String _message;

    public HttpError(int statusCode){
        this(statusCode, null);
    }

    public HttpError(int statusCode, String message) {
        super("HttpError statusCode: " + statusCode + ", message: " + message);

        _statusCode = statusCode;
        _message = message;
    }

    public int getStatusCode(){
        return _statusCode;
    }

    /**
     * Returns only the raw message, which may be null; the status code appears only in the text
     * passed to the superclass.
     */
    @Override
    public String getMessage(){
        return _message;
    }

    public boolean isNetworkError(){
        return _statusCode <= 0;
    }

    public boolean isClientError(){
        return _statusCode >= 400 && _statusCode < 500;
    }

    public boolean isUnauthenticatedError(){
        return _statusCode == 401;
    }

    public boolean isUnauthorizedError(){
        return _statusCode == 403;
    }

    public boolean isPreconditionFailed(){
        return _statusCode == 412;
    }

    public boolean isServerError(){
        return _statusCode >= 500 && _statusCode < 600;
    }

    public boolean isRateLimitError(){
        return _statusCode == 429;
    }

    public boolean isRetriableError(){
        return isServerError() || isNetworkError() || isRateLimitError();
    }

    @Override
    public boolean equals(Object object){
        if(object instanceof HttpError){
            return this.equals((HttpError) object);
        }

        return false;
    }

    /**
     * Equal when the codes match and the messages are both null or equal: 404 with null equals 404
     * with null, but not 404 with "x".
     */
    public boolean equals(HttpError error){
        if(error == null){
            return false;
        }

        return (_statusCode == error._statusCode) && ((_message == null && error._message == null) || (_message != null && _message.equals(error._message)));
    }
}
