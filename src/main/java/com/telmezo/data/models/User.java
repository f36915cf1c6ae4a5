/*
 * Holds one user account's profile as a mutable object, keyed by a numeric id that is fixed when
 * the object is built. Callers fill the fields through setters; most of them return this so calls
 * can be chained, while a few return void and cannot be chained. Derived checks such as isPro,
 * isProducer, isSocialConnected and the Facebook permission tests read those fields and handle
 * null values. The created and last-activity times are stored as text and are parsed into Date
 * objects each time they are asked for. Equality and hashing use only the id.
 */
package com.telmezo.data.models;

import com.telmezo.data.util.ArrayUtil;
import com.telmezo.data.util.FormatUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

public class User extends Model<User> implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * Neither setDescription nor setFullname checks these limits, so any caller that needs them
	 * must apply them itself.
	 */
	public final static int DESCRIPTION_MAX_LENGTH = 180;
	public final static int FULLNAME_MAX_LENGTH    = 30;

	public final static String FB_PERMISSION_EMAIL = "email";
	public final static String FB_PERMISSION_PUBLIC_PROFILE = "public_profile";
	public final static String FB_PERMISSION_PAGES_SHOW_LIST = "pages_show_list";
	public final static String FB_PERMISSION_PAGES_MANAGE_POSTS = "pages_manage_posts";

	/**
	 * hasFacebookPublishOnPagesRequiredPermissions checks the two constants directly rather than
	 * reading this array, so adding an entry here does not change that check.
	 */
	public final static String[] FB_PUBLISH_ON_PAGES_PERMISSIONS = new String[]
	{
		FB_PERMISSION_PAGES_SHOW_LIST,
		FB_PERMISSION_PAGES_MANAGE_POSTS
	};

	public final static String GENDER_MALE   = "MALE";
	public final static String GENDER_FEMALE = "FEMALE";

	/**
	 * isPro compares the plan only against this value.
	 */
	public final static String PLAN_BASIC		  = "basic";

	public final static String METADATA_UNBLOCKING = "UNBLOCKING";

	public final static String KIND_LISTENER = "listener";
	public final static String KIND_PRODUCER = "producer";

	/**
	 * This is the only field that equals and hashCode read, and it cannot change after
	 * construction.
	 */
	private final int _user_id;

	private String  _fullname;
	private String  _siteUrl;
	private String  _email;
	private String  _description;
	private String  _websiteUrl;
	private String  _plan;
	private String  _imageOriginalUrl;
	private String  _kind;
	private String  _gender;
	private String  _birthday;
	private boolean _isFollowingYou;
	private boolean _youAreFollowing;
	private boolean _facebookConnected;
	private boolean _twitterConnected;
	private boolean _youtubeConnected;
	private boolean _googleConnected;
	private String  _facebookPermalink;
	private String  _facebookUserId;
	private String  _facebookPageId;
	private String  _facebookPageName;
	/**
	 * Stays null until setFacebookPermissions is called, and both permission checks pass the array
	 * to ArrayUtil.contains as it is.
	 */
	private String[]  _facebookPermissions;
	private String  _twitterUsername;
	private String  _acceptLatestTosUrl;
	private boolean _verified;
	private int     _followersCount;
	private int     _followingsCount;
	private int     _showsCount;
	/**
	 * Both time fields hold raw text, and the matching getters ending in Date parse that text
	 * again on every call.
	 */
	private String  _createdAt;
	private String  _lastActivityAt;

	private EpidemicSound _epidemicsound;
	private UserFeatures _features;

	public User(int user_id) {
		_user_id = user_id;
	}

	public int getUserId() {
		return _user_id;
	}

	public User setFullname(String fullname) {
		_fullname = fullname;
		return this;
	}

	public String getFullname() {
		return _fullname;
	}

	public String getSiteUrl() {
		return _siteUrl;
	}

	public User setSiteUrl(String site_url) {
		_siteUrl = site_url;
		return this;
	}

	public String getEmail() {
		return _email;
	}

	public User setEmail(String email) {
		_email = email;
		return this;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public String getDescription() {
		return _description;
	}

	public void setTwitterUsername(String username) {
		_twitterUsername = username;
	}

	public String getTwitterUsername() {
		return _twitterUsername;
	}

	public String getWebsiteUrl() {
		return _websiteUrl;
	}

	public void setWebsiteUrl(String url) {
		_websiteUrl = url;
	}

	public void setFacebookPermalink(String permalink) {
		_facebookPermalink = permalink;
	}

	public String getFacebookPermalink() {
		return _facebookPermalink;
	}

	public String getPlan() {
		return _plan;
	}

	public User setPlan(String plan) {
		_plan = plan;
		return this;
	}

	/**
	 * A null plan is not pro, and otherwise any plan except "basic" counts as pro, in any case.
	 * For example, "BASIC" gives false, while "premium" gives true.
	 */
	public boolean isPro() {
		if(getPlan() == null)
			return false;

		return !PLAN_BASIC.equalsIgnoreCase(getPlan());
	}

	/**
	 * True when at least one of the three contact fields is non-null, whatever its content.
	 */
	public boolean hasContacts() {
		return _websiteUrl != null || _facebookPermalink != null || _twitterUsername != null; 
	}

	public int getFollowersCount() {
		return _followersCount;
	}

	public void setFollowersCount(int followers_count) {
		_followersCount = followers_count;
	}

	public int getFollowingsCount() {
		return _followingsCount;
	}

	public void setFollowingsCount(int followings_count) {
		_followingsCount = followings_count;
	}

	public User setImageOriginalUrl(String url) {
		_imageOriginalUrl = url;
		return this;
	}

	public String getImageOriginalUrl() {
		return _imageOriginalUrl;
	}

	public String getKind() {
		return _kind;
	}

	public User setKind(String kind) {
		_kind = kind;
		return this;
	}

	/**
	 * A null kind returns false, and the comparison ignores case, so "Producer" also qualifies.
	 */
	public boolean isProducer() {
		return getKind() != null && getKind().equalsIgnoreCase(KIND_PRODUCER);
	}

	public User setGender(String gender) {
		_gender = gender;
		return this;
	}

	public String getGender() {
		return _gender;
	}

	public User setBirthday(String birthday) {
		_birthday = birthday;
		return this;
	}

	public String getBirthday() {
		return _birthday;
	}

	public boolean isFollowingYou() {
		return _isFollowingYou;
	}

	public void setIsFollowingYou(boolean is_following_you) {
		_isFollowingYou = is_following_you;
	}

	public boolean getYouAreFollowing() {
		return _youAreFollowing;
	}

	public void setYouAreFollowing(boolean you_are_following) {
		_youAreFollowing = you_are_following;
	}

	public boolean isVerified() {
		return _verified;
	}

	public User setVerified(boolean verified) {
		_verified = verified;
		return this;
	}

	public UserFeatures getFeatures() {
		return _features;
	}

	public User setFeatures(UserFeatures features) {
		_features = features;
		return this;
	}

	public User setEpidemicSound(EpidemicSound epidemicsound) {
		_epidemicsound = epidemicsound;
		return this;
	}

	public EpidemicSound getEpidemicSound() {
		return _epidemicsound;
	}

	public boolean isFacebookConnected() {
		return _facebookConnected;
	}

	public User setFacebookConnected(boolean connected) {
		_facebookConnected = connected;
		return this;
	}

	public boolean hasFacebookPermission(String permission) {
		return ArrayUtil.contains(_facebookPermissions, permission);
	}

	/**
	 * Returns the stored array itself, so a change made through it is seen by both permission
	 * checks.
	 */
	public String[] getFacebookPermissions() {
		return _facebookPermissions;
	}

	/**
	 * Stores the caller's array reference directly, without copying it.
	 */
	public User setFacebookPermissions(String[] permissions) {
		_facebookPermissions = permissions;
		return this;
	}

	public String getFacebookUserId() {
		return _facebookUserId;
	}

	public User setFacebookUserId(String facebook_user_id) {
		_facebookUserId = facebook_user_id;
		return this;
	}

	public boolean isTwitterConnected() {
		return _twitterConnected;
	}

	public User setTwitterConnected(boolean connected) {
		_twitterConnected = connected;
		return this;
	}

	public boolean isYoutubeConnected() {
		return _youtubeConnected;
	}

	public User setYoutubeConnected(boolean connected) {
		_youtubeConnected = connected;
		return this;
	}

	public boolean isGoogleConnected() {
		return _googleConnected;
	}

	public User setGoogleConnected(boolean connected) {
		_googleConnected = connected;
		return this;
	}

	public String getAcceptLatestTosUrl() {
		return _acceptLatestTosUrl;
	}

	public User setAcceptLatestTosUrl(String tos_url) {
		_acceptLatestTosUrl = tos_url;
		return this;
	}

	public String getFacebookPageId() {
		return _facebookPageId;
	}

	public User setFacebookPageId(String page_id) {
		_facebookPageId = page_id;
		return this;
	}

	public String getFacebookPageName() {
		return _facebookPageName;
	}

	public User setFacebookPageName(String page_name) {
		_facebookPageName = page_name;
		return this;
	}

	public String getCreatedAt() {
		return _createdAt;
	}

	public User setCreatedAt(String date) {
		_createdAt = date;
		return this;
	}

	/**
	 * Parses the text again on each call and keeps no cached result, so the output depends
	 * entirely on FormatUtil for the stored string.
	 */
	public Date getCreatedAtDate() {
		return FormatUtil.parseISODateTimeUTC(_createdAt);
	}

	public String getLastActivityAt() {
		return _lastActivityAt;
	}

	public User setLastActivityAt(String date) {
		_lastActivityAt = date;
		return this;
	}

	public Date getLastActivityAtDate() {
		return FormatUtil.parseISODateTimeUTC(_lastActivityAt);
	}

	/**
	 * instanceof is false for null, so a null argument returns false before the cast is reached.
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof User))
			return false;

		return equals((User)obj);
	}

	/**
	 * Only the ids are compared, so two objects with the same id but different names or plans are
	 * equal.
	 */
	public boolean equals(User user) {
		if(user == null)
			return false;

		return getUserId() == user.getUserId();
	}

	@Override
	public int hashCode() {
		// Uses the id itself as the hash, which matches equals, since equal users always share an
		// id.
		return _user_id;
	}

	@Override
	public String toString() {
		// Locale.US keeps the %d output independent of the device's default locale.
		return String.format(Locale.US, "User (id: %d, fullname: %s)", _user_id, _fullname);
	}

	/**
	 * Returns false when no EpidemicSound object has been set, and otherwise returns that object's
	 * own flag.
	 */
	public boolean isEpidemicSoundEnabled() {
		if(_epidemicsound == null)
			return false;

		return _epidemicsound.isEnabled();
	}

	/**
	 * Returns false when no features object is set, and otherwise reads its isIHRTalentEnabled
	 * flag.
	 */
	public boolean isIhrTalent() {
		if(_features == null)
			return false;

		return _features.isIHRTalentEnabled();
	}

	/**
	 * The presence of a terms URL is the only signal used here.
	 */
	public boolean shouldAcceptLatestTos() {
		return _acceptLatestTosUrl != null;
	}

	/**
	 * Only the Facebook, Twitter and YouTube flags count here; _googleConnected has no effect on
	 * the result.
	 */
	public boolean isSocialConnected() {
		return isFacebookConnected() || isTwitterConnected() || isYoutubeConnected();
	}

	/**
	 * Both page permissions must be present, and having only one of them returns false.
	 */
	public boolean hasFacebookPublishOnPagesRequiredPermissions() {
		return ArrayUtil.contains(_facebookPermissions, FB_PERMISSION_PAGES_SHOW_LIST) && ArrayUtil.contains(_facebookPermissions, FB_PERMISSION_PAGES_MANAGE_POSTS);
	}

	public int getShowsCount() {
		return _showsCount;
	}

	public void setShowsCount(int value) {
		_showsCount = value;
	}
}
