/*
 * Builds authentication and account requests against the API. The four authenticate-with methods
 * each POST to the oauth_token route with the application's client id and secret, a grant type,
 * that grant's own credentials and the same scope string. Each parses the reply as an ApiToken and
 * sets ApiErrorOauthJsonParser so error replies are read in the OAuth format. The other methods
 * fetch the current user with a given token, block a user and request a redirect-based sign-in.
 */
package com.telmezo.data.repositories;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.models.ApiApplication;
import com.telmezo.data.models.AuthSSO;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.ApiErrorOauthJsonParser;
import com.telmezo.data.parsers.ApiTokenJsonParser;
import com.telmezo.data.parsers.AuthSSOJsonParser;
import com.telmezo.data.parsers.UserJsonParser;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;

import java.util.HashMap;

public class UserRepository
{
	private final ApiClient _api;
	private final ApiApplication _apiApplication;
	
	public UserRepository(
		final ApiClient api,
		final ApiApplication apiApplication
	)
	{
		_api = api;
		_apiApplication = apiApplication;
	}
	
	/**
	 * Password grant, with username and password in the request body rather than the URL.
	 */
	public Observable<ApiToken> authenticateWithCredentials(
		final String username,
		final String password
	)
	{
		HashMap<String, String> params = ObjectUtil.mapStrings(
			"client_id", _apiApplication.getClientId(),
			"client_secret", _apiApplication.getClientSecret(),
			"grant_type", "password",
			"username", username,
			"password", password,
			"scope", "basic telmezo"
		);
		
		ApiClient.RequestBuilder<ApiToken> request = new ApiClient.RequestBuilder<>();
		request.post();
		request.route("oauth_token");
		request.bodyParams(params);
		request.parser(ApiTokenJsonParser.PARSER);
		request.errorParser(ApiErrorOauthJsonParser.PARSER);
		
		return _api.request(request);
	}
	
	/**
	 * Sends the external access token under its own grant type, with termsAccepted written as the
	 * text "true" or "false".
	 */
	public Observable<ApiToken> authenticateWithFacebook(
		final String accessToken,
		final boolean termsAccepted
	)
	{
		HashMap<String, String> params = ObjectUtil.mapStrings(
			"client_id", _apiApplication.getClientId(),
			"client_secret", _apiApplication.getClientSecret(),
			"grant_type", "urn:telmezo:oauth2:grant-type:facebook",
			"access_token", accessToken,
			"scope", "basic telmezo",
			"terms_accepted", termsAccepted ? "true" : "false"
		);
		
		ApiClient.RequestBuilder<ApiToken> request = new ApiClient.RequestBuilder<>();
		request.post();
		request.route("oauth_token");
		request.bodyParams(params);
		request.parser(ApiTokenJsonParser.PARSER);
		request.errorParser(ApiErrorOauthJsonParser.PARSER);
		
		return _api.request(request);
	}
	
	/**
	 * Needs both the token and its secret, which are sent as token and token_secret.
	 */
	public Observable<ApiToken> authenticateWithTwitter(
		final String token,
		final String tokenSecret,
		final boolean termsAccepted
	)
	{
		HashMap<String, String> params = ObjectUtil.mapStrings(
			"client_id", _apiApplication.getClientId(),
			"client_secret", _apiApplication.getClientSecret(),
			"grant_type", "urn:telmezo:oauth2:grant-type:twitter",
			"token", token,
			"token_secret", tokenSecret,
			"scope", "basic telmezo",
			"terms_accepted", termsAccepted ? "true" : "false"
		);
		
		ApiClient.RequestBuilder<ApiToken> request = new ApiClient.RequestBuilder<>();
		request.post();
		request.route("oauth_token");
		request.bodyParams(params);
		request.parser(ApiTokenJsonParser.PARSER);
		request.errorParser(ApiErrorOauthJsonParser.PARSER);
		
		return _api.request(request);
	}
	
	/**
	 * Creates the account and returns a token in one call. terms_accepted is always sent as
	 * "true", and there is no parameter to change it.
	 */
	public Observable<ApiToken> authenticateWithSignup(
		final String fullname,
		final String email,
		final String password
	)
	{
		HashMap<String, String> params = ObjectUtil.mapStrings(
			"client_id", _apiApplication.getClientId(),
			"client_secret", _apiApplication.getClientSecret(),
			"grant_type", "urn:telmezo:oauth2:grant-type:signup",
			"fullname", fullname,
			"email", email,
			"password", password,
			"scope", "basic telmezo",
			"terms_accepted", "true"
		);
		
		ApiClient.RequestBuilder<ApiToken> request = new ApiClient.RequestBuilder<>();
		request.post();
		request.route("oauth_token");
		request.bodyParams(params);
		request.parser(ApiTokenJsonParser.PARSER);
		request.errorParser(ApiErrorOauthJsonParser.PARSER);
		
		return _api.request(request);
	}
	
	/**
	 * Authenticates with the token passed in rather than a stored one, marks the request as
	 * background, and reads the user from the reply's "user" object.
	 */
	public Observable<User> getMe(final ApiToken token)
	{
		ApiClient.RequestBuilder<User> request = new ApiClient.RequestBuilder<>();
		request.get();
		request.route("me");
		request.background(true);
		request.parser(new ApiResponseEntityParser<User>(UserJsonParser.PARSER, "user"));
		request.auth(token);
		
		return _api.request(request);
	}
	
	public Observable<Void> blockUser(
		final User me,
		final User blockedUser
	)
	{
		// Uses PUT with both ids in the URL. No parser is set because the result is Void.
		HashMap<String, String> params = ObjectUtil.mapStrings(
			"user_id", me.getUserId(),
			"blocked_id", blockedUser.getUserId()
		);
		
		ApiClient.RequestBuilder<Void> request = new ApiClient.RequestBuilder<>();
		request.put();
		request.route("blocked_user");
		request.urlParams(params);
		
		return _api.request(request);
	}
	
	/**
	 * The redirect URL goes in the body, and the reply's "sso" object is parsed into an AuthSSO.
	 */
	public Observable<AuthSSO> authenticateUrl(final String redirectUrl)
	{
		ApiClient.RequestBuilder<AuthSSO> request = new ApiClient.RequestBuilder<>();
		request.post();
		request.route("oauth_redirect");
		request.bodyParams(ObjectUtil.mapStrings("redirect", redirectUrl));
		request.parser(new ApiResponseEntityParser<AuthSSO>(AuthSSOJsonParser.PARSER, "sso"));
		
		return _api.request(request);
	}
}
