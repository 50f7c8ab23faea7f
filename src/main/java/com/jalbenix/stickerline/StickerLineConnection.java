/*
 * Talks to a sticker-list web service over HTTPS: it builds authenticated GET and POST requests,
 * logs in to get an access token, downloads the list as a string or into a temp file, and submits
 * new entries. The token lives in the default shared preferences. getServerToken reads it, and
 * when it is empty it first logs in with the built-in guest account so that login stores one. The
 * GET, PUT and POST builders add device headers, and every builder installs the socket factory
 * from SSLTrustManager. HTTP and I/O failures are turned into SeafException values by status code,
 * cause or exception type.
 */
package com.jalbenix.stickerline;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.github.kevinsawicki.http.HttpRequest;
import com.github.kevinsawicki.http.HttpRequest.HttpRequestException;
import com.seafile.seadroid2.SeafException;
import com.seafile.seadroid2.util.Utils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerLineConnection {
	private static final String DEBUG_TAG = "StickerLineConnection";
	private static final int CONNECTION_TIMEOUT = 4000;
	private static final int READ_TIMEOUT = 10000;
	private String SERVER_API_BASE = "";
	private String SERVER_API_AUTH_URL = "";
	private String SERVER_API_ADD_URL = "";
	private String SERVER_API_LIST_URL = "";
	private String SERVER_API_CATEGORY = "";

	/**
	 * Credentials that getServerToken uses for a fallback login when no token is stored.
	 */
	private String SERVER_DEFAULT_ACCOUNT = "";
	private String SERVER_DEFAULT_PASSWORD = "";

	SharedPreferences prefs;
	Context context;
	/**
	 * Returns the stored token, or an empty string when none is stored and the fallback login
	 * throws or returns false; callers treat an empty result as having no session.
	 */
	private String getServerToken() {
		String token = prefs.getString(StickerLineConnection.PREF_TOKEN_ID,"");
		if(token.equals("")){
			try {
				// The login request is built with enableToken false, so login never calls back
				// into this method and cannot recurse.
				login(SERVER_DEFAULT_ACCOUNT, SERVER_DEFAULT_PASSWORD);
				// login stores the new token in the preferences
				token = prefs.getString(StickerLineConnection.PREF_TOKEN_ID,"");
			} catch (SeafException e) {
				e.printStackTrace();
			}
		}
		return token;
 	}

	private void setServerToken(String t) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_TOKEN_ID, t);
		editor.commit();
	}
	
	/**
	 * Preference key under which login stores the access token; getServerToken and setServerToken
	 * both use it.
	 */
	public static final String PREF_TOKEN_ID = "pref_token_key";
	/**
	 * Must run after StickerLineApplication can supply an app context, because the preferences and
	 * the URL string resources are both read from it.
	 */
	public StickerLineConnection() {
		context = StickerLineApplication.getAppContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(StickerLineApplication.getAppContext());

		 SERVER_API_BASE               = context.getString(R.string.app_default_server_hostname);
		 SERVER_API_CATEGORY            = context.getString(R.string.app_default_server_subdomain);
		 SERVER_API_AUTH_URL           = "https://" + SERVER_API_BASE + "/" + SERVER_API_CATEGORY + "/v1/auth";
		 SERVER_API_ADD_URL            = "https://" + SERVER_API_BASE + "/" + SERVER_API_CATEGORY + "/v1/add";
		 SERVER_API_LIST_URL           = "https://" + SERVER_API_BASE + "/" + SERVER_API_CATEGORY + "/v1/list";
		 SERVER_DEFAULT_ACCOUNT        = "guest";
		 SERVER_DEFAULT_PASSWORD       = "linesticker";

	}

	/**
	 * Applies the settings common to all of the requests.
	 */
	private void setRequestCommon(HttpRequest request) {
		// The token is looked up when the request is built, so building a request with no stored
		// token may first make a blocking login call.
		request.readTimeout(READ_TIMEOUT)
			.connectTimeout(CONNECTION_TIMEOUT)
			.followRedirects(true)
			.header("X-IM-Token", getServerToken());
		setRequestHeaders(request);
		prepareHttpsCheck(request);
	}

	/**
	 * Add such headers like : os : android, app's version, os's version, etc.
	 */
	private void setRequestHeaders(HttpRequest request) {
		// Stays empty if the package lookup fails, and client_version is then sent blank.
		String version = "";
		Context appContext = StickerLineApplication.getAppContext();
		try {
			PackageManager pm = appContext.getPackageManager();
			String pkgName = appContext.getPackageName();
			PackageInfo info = pm.getPackageInfo(pkgName, 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		String device_id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		request.header("platform", "android");
		request.header("device_id", device_id);
		request.header("device_name", android.os.Build.MODEL);
		request.header("client_version", version);
		request.header("platform_version", android.os.Build.VERSION.RELEASE);
	}

	/**
	 * Only HTTPS connections get the socket factory; a plain HTTP connection passes through
	 * unchanged.
	 */
	private HttpRequest prepareHttpsCheck(HttpRequest request) {
		HttpURLConnection conn = request.getConnection();
		if (conn instanceof HttpsURLConnection) {
			((HttpsURLConnection) conn).setSSLSocketFactory(SSLTrustManager
				.instance().getSSLSocketFactory());
		}
		return request;
	}


	/**
	 * Prepare a GET request
	 * 
	 * @throws HttpRequest.HttpRequestException
	 */
	private HttpRequest prepareApiGetRequest(String url, Map<String, ?> params)
		throws IOException {
		HttpRequest request = HttpRequest.get(url, params, false);
		setRequestCommon(request);
		return request;
	}

	/**
	 * Prepare a PUT request
	 * 
	 * @throws HttpRequest.HttpRequestException
	 */
	private HttpRequest prepareApiPutRequest(String url, Map<String, ?> params)
		throws IOException {
		HttpRequest request = HttpRequest.put(url, params, false);
		setRequestCommon(request);
		return request;
	}

	/**
	 * Prepare a POST request
	 * 
	 * @throws HttpRequest.HttpRequestException
	 */
	private HttpRequest prepareApiPostRequest(String url, boolean enableToken, Map<String, ?> params) throws HttpRequest.HttpRequestException {
		// Sets no read timeout, unlike the GET and PUT builders. The token header is optional so
		// that login can run before any token exists.
		HttpRequest request = HttpRequest.post(url, params, true)
			.followRedirects(true).connectTimeout(CONNECTION_TIMEOUT);
		if(enableToken){
			request.header("X-IM-Token", getServerToken());
		}
		setRequestHeaders(request);
		return prepareHttpsCheck(request);
	}

	/**
	 * Prepare a DELETE request
	 * 
	 * @throws HttpRequest.HttpRequestException
	 */
	private HttpRequest prepareApiDeleteRequest(String url, Map<String, ?> params) throws HttpRequest.HttpRequestException {
		// Adds no token or device headers, unlike the other builders.
		HttpRequest request = HttpRequest.delete(url, params, true)
			.followRedirects(true).connectTimeout(CONNECTION_TIMEOUT);
		return prepareHttpsCheck(request);
	}

	/**
	 * Check response HTTP code
	 */
	private void checkRequestResponseStatus(HttpRequest req, int expectedCode)
		throws SeafException {
		// req.code() sends the request if it has not been sent yet and blocks for the response, so
		// network errors surface here.
		if (req.code() != expectedCode) {
			Log.d(DEBUG_TAG, "HTTP request failed : " + req.url() + ", "
				+ req.code() + ", " + req.message());
			// A null message means no usable status line, which is reported as networkException;
			// otherwise the code and message are carried in the exception.
			if (req.message() == null) {
				throw SeafException.networkException;
			} else {
				throw new SeafException(req.code(), req.message());
			}
		}
	}

	private SeafException getSeafExceptionFromHttpRequestException(
		HttpRequestException e) {

		// Only a handshake failure as the direct cause becomes sslException; any other wrapped I/O
		// error is reported as networkException.
		if (e.getCause() instanceof SSLHandshakeException) {
			return SeafException.sslException;
		} else {
			return SeafException.networkException;
		}
	}

	public String getOnlineList() throws SeafException {
		try {
			
			// An empty token here means the guest login also failed, so the list is never
			// requested.
			if(getServerToken().length()>0){
			
				HttpRequest req = prepareApiGetRequest(SERVER_API_LIST_URL, null);
	
				checkRequestResponseStatus(req, HttpURLConnection.HTTP_OK);
	
				// Reads the whole body into memory and decodes it as UTF-8.
				return new String(req.bytes(),"UTF-8");
			}else{
				throw SeafException.networkException;
			}
		} catch (SeafException e) {
			throw e;
		} catch (HttpRequestException e) {
			throw getSeafExceptionFromHttpRequestException(e);
		} catch (IOException e) {
			throw SeafException.networkException;
		}
	}

	public File getOnlineListToFile() throws SeafException {
		return getOnlineListToFile("");
	}
	/**
	 * Makes at most two attempts: any exception from the first call causes one retry, and an
	 * exception from the retry goes to the caller.
	 */
	public File getOnlineListToFile(String lastTagId) throws SeafException {
		try {
			return realOnlineListToFile(lastTagId);
		} catch (Exception e) {
			return realOnlineListToFile(lastTagId);
		}
	}
	public File realOnlineListToFile(String lastTagId) throws SeafException {
		try {
			Log.d(DEBUG_TAG, SERVER_API_LIST_URL);
			HttpRequest req = prepareApiGetRequest(SERVER_API_LIST_URL, null);

			// With lastTagId "42" the request carries the header X-Tag-ID: 42 and the temp file
			// name ends in 42.tmp; an empty id sends no header.
			if(lastTagId.length()>0){
				req.header("X-Tag-ID", lastTagId);
			}

			File tempFile = null;
			checkRequestResponseStatus(req, HttpURLConnection.HTTP_OK);
			if(req.ok()){
				try {
					tempFile = File.createTempFile("download", lastTagId+".tmp");
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}

				// Streams the body to disk rather than memory; nothing here deletes the returned
				// file.
				req.receive(tempFile);
			}
			return tempFile;
	 	} catch (SeafException e) {
			throw e;
		} catch (HttpRequestException e) {
			throw getSeafExceptionFromHttpRequestException(e);
		} catch (IOException e) {
			throw SeafException.networkException;
		}
	}
	
	public boolean login(String id, String pw)
			throws SeafException
	{
		JSONObject resp;
		try {
			// Posts a JSON body holding account and password, with no token header.
			HttpRequest req = prepareApiPostRequest(SERVER_API_AUTH_URL, false, null);
			JSONObject json = new JSONObject();
			json.put("account", id);
			json.put("password", pw);
			req.send(json.toString().getBytes());
			checkRequestResponseStatus(req, HttpURLConnection.HTTP_OK);
			
			resp = Utils.parseJsonObject(new String(req.bytes(),"UTF-8"));
			// When the body does not parse into a JSON object, no token is stored, so
			// getServerToken keeps returning an empty string.
			if (resp == null) {
				return false;
			}
			// A missing access_token raises JSONException, which is reported as illFormatException
			// without storing anything.
			String t = resp.getString("access_token");
			setServerToken(t);
		} catch (SeafException e) {
			throw e;
		} catch (HttpRequestException e) {
			throw getSeafExceptionFromHttpRequestException(e);
		} catch (IOException e){
			e.printStackTrace();
			throw SeafException.networkException;
		} catch (JSONException e) {
			throw SeafException.illFormatException;
		}
		return true;
	}
	/**
	 * tagArray must be non-null; an empty array sends an empty tag list. Returns true only on
	 * status 200 with a body that parses as a JSON object, and the object's content is not
	 * inspected.
	 */
	public boolean addNewLineId(String lineId, String fbId, String message, String[] tagArray)
			throws SeafException
	{
		JSONObject resp;
		try {
			// Includes the token header, so building this request may first trigger the guest
			// login when no token is stored.
			HttpRequest req = prepareApiPostRequest(SERVER_API_ADD_URL, true, null);

			JSONArray tagsJsonarray = new JSONArray();
			for (int i=0; i< tagArray.length;i++){
				tagsJsonarray.put(tagArray[i]);
			}
			JSONObject json = new JSONObject();
			json.put("line_id", lineId);
			json.put("fb_id", fbId);
			json.put("message", message);
			json.put("tag", tagsJsonarray);	
			req.send(json.toString().getBytes());
			
			checkRequestResponseStatus(req, HttpURLConnection.HTTP_OK);
			
			resp = Utils.parseJsonObject(new String(req.bytes(),"UTF-8"));
		} catch (SeafException e) {
			throw e;
		} catch (HttpRequestException e) {
			throw getSeafExceptionFromHttpRequestException(e);
		} catch (IOException e){
			e.printStackTrace();
			throw SeafException.networkException;
		} catch (JSONException e) {
			throw SeafException.illFormatException;
		}
		return resp != null;
	}
	
}
