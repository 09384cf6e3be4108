/*
 * Sends HTTP requests through one shared Volley queue and delivers each reply to a callback,
 * either parsed by Gson into the class the callback names or as a raw JSONObject. String requests
 * are sent as GET with a query string or as POST with form parameters. Map-based JSON requests
 * read the shared requestMothe to choose between a JSON body and a query string. The shared
 * backFLAG gates every success listener. Each error listener maps known Volley error types to an
 * ErrorStringConfig message, shows a toast, then calls errorBack. Requests carry a tag so stop and
 * stopFilterRequest can cancel them later.
 */
package com.mirono.vooleradio.util.tools;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpLoad {

	private static final String TAG = "HttpLoadResult";
	private static final String TAG1 = "HttpLoad-URL";
	private static final String TAGE = "HttpLoad error";
	private static final String CODE = "utf-8";
	/**
	 * Only requestWebMap and requestOnlyJsonResultMap read this; the string methods and the object
	 * methods fix their own HTTP method.
	 */
	private int requestMothe = Method.POST;
	/**
	 * When false, successful responses are dropped with no callback, while error listeners still
	 * report.
	 */
	private boolean backFLAG = true;
	private Context context;
	private RequestQueue queue;
	/**
	 * Single shared instance, created lazily without synchronization; it keeps the Context of
	 * whichever caller created it.
	 */
	private static HttpLoad httpLoad;

	private HttpLoad(Context context) {
		queue = Volley.newRequestQueue(context);
		this.context = context;
	}

	/**
	 * Later calls return the existing instance and ignore the Context they pass.
	 */
	public static HttpLoad getInstanace(Context context) {
		if (httpLoad == null) {
			httpLoad = new HttpLoad(context);
		}
		return httpLoad;
	}

	
	/**
	 * Always sends a GET; when a map is given, its entries go into the query string through
	 * getParmasUrl.
	 */
	public <T> void requestString(Map<String, String> map,String url,
			IntenerBackInterface<T> intener, String reqTag,
			ErrorToastInterface toastInterface) {
				
		// The URL actually requested is the one returned by StatisticsDataUtil.getTongjiURl for
		// this context, not the raw url argument.
		String st = StatisticsDataUtil.getStatisticsDataUtil().getTongjiURl(
				url, context);
		StringRequest stringRequest = null;
		if (map == null) {
			try {
				stringRequest = new StringRequest(Method.GET, st,
						new StringResponseListener<T>(intener), new ErrorListener<T>(intener,
								toastInterface));

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only the no-map path logs here; getParmasUrl logs the URL it builds for the other
			// path.
			toUrlLog(st);
		} else {
			stringRequest = new StringRequest(Method.GET, getParmasUrl(map, st),
					new StringResponseListener<T>(intener), new ErrorListener<T>(intener,
							toastInterface));
		}
		// The request stays null if its construction inside the try failed, so nothing is queued
		// in that case.
		if (stringRequest != null) {
			stringRequest.setTag(reqTag);
			queue.add(stringRequest);
		}

	}
	
	/**
	 * 发送请求
	 */
	public <T> void requestStringPost(final Map<String, String> map,String url,
			IntenerBackInterface<T> intener, String reqTag,
			ErrorToastInterface toastInterface) {
				
		// POST variant of requestString: the map is sent as form parameters in the body rather
		// than appended to the URL.
		String st = StatisticsDataUtil.getStatisticsDataUtil().getTongjiURl(
				url, context);
		System.out.println("st:" + st);
		StringRequest stringRequest = null;
		if (map == null) {
			try {
				stringRequest = new StringRequest(Method.POST, st,
						new StringResponseListener<T>(intener), new ErrorListener<T>(intener,
								toastInterface));

			} catch (Exception e) {
				e.printStackTrace();
			}
			toUrlLog(st);
		} else {
			// The anonymous subclass hands the captured map to Volley as the form body, which is
			// why the parameter is final.
			stringRequest = new StringRequest(Method.POST, st,
					new StringResponseListener<T>(intener), new ErrorListener<T>(intener,
							toastInterface)){
						@Override
						protected Map<String, String> getParams()
								throws AuthFailureError {
							return map;
						}
					};
		}
		if (stringRequest != null) {
			stringRequest.setTag(reqTag);
			queue.add(stringRequest);
		}

	}

	
	/**
	 * Percent-encodes with UTF-8, so "a b&c" becomes "a+b%26c"; returns null if the encoding is
	 * reported as unsupported.
	 */
	public static String setEncoder(String st) {
		String newst = null;
		try {
			newst = URLEncoder.encode(st, CODE);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAGE, CODE);
			e.printStackTrace();
		}
		return newst;

	}

	/**
	 * A null map delegates to requestWebObject, which always POSTs with no body whatever
	 * requestMothe holds.
	 */
	public <T> void requestWebMap(Map<String, String> map, String url,
			IntenerBackInterface<T> intener, String reqTag,
			ErrorToastInterface toastInterface) {
		if (map == null) {
			requestWebObject(null, url, intener, reqTag, toastInterface);
		} else {
			JsonObjectRequest jsonObjectRequest;
			// For POST, {k=v} becomes the JSON body {"k":"v"}; for any other method the pairs go
			// into the query string and the body is null.
			if (requestMothe == Method.POST) {
				jsonObjectRequest = new JsonObjectRequest(requestMothe, url,
						getJsonObject(map), new NomalListener<T>(intener),
						new ErrorListener<T>(intener, toastInterface));
			} else {
				jsonObjectRequest = new JsonObjectRequest(requestMothe,
						getParmasUrl(map, url), (JSONObject) null, new NomalListener<T>(
								intener), new ErrorListener<T>(intener,
								toastInterface));
			}

			jsonObjectRequest.setTag(reqTag);
			queue.add(jsonObjectRequest);
		}

	}

	/**
	 * Always a POST; a non-null object is converted to JSON by Gson, and a null object sends no
	 * body.
	 */
	public <T> void requestWebObject(Object object, String url,
			IntenerBackInterface<T> intener, String reqTag,
			ErrorToastInterface toastInterface) {
		JSONObject tempObject;
		if (object == null) {
			tempObject = null;
		} else {
			tempObject = getJsonObject(object);
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, url, tempObject,
				new NomalListener<T>(intener), new ErrorListener<T>(intener,
						toastInterface));

		jsonObjectRequest.setTag(reqTag);
		queue.add(jsonObjectRequest);
	}

	/**
	 * Same request as requestWebObject, but the response goes back unparsed as a JSONObject
	 * through OnlyJsonBackInterface.
	 */
	public void requestOnlyJsonResultObject(Object object, String url,
			OnlyJsonBackInterface backInterface, String reqTag,
			ErrorToastInterface toastInterface) {
		JSONObject tempObject;
		if (object == null) {
			tempObject = null;
		} else {
			tempObject = getJsonObject(object);
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
				url, tempObject, new OnlyJsonResultListener(backInterface),
				new OnlyJsonErrorBack(toastInterface, backInterface));
		jsonObjectRequest.setTag(reqTag);
		queue.add(jsonObjectRequest);
	}

	/**
	 * Mirrors requestWebMap, using the raw-JSON listeners in place of the typed ones.
	 */
	public void requestOnlyJsonResultMap(Map<String, String> map, String url,
			OnlyJsonBackInterface backInterface, String reqTag,
			ErrorToastInterface toastInterface) {
		if (map == null) {
			requestOnlyJsonResultObject(null, url, backInterface, reqTag,
					toastInterface);
		} else {
			JsonObjectRequest jsonObjectRequest;
			if (requestMothe == Method.POST) {
				jsonObjectRequest = new JsonObjectRequest(requestMothe, url,
						getJsonObject(map), new OnlyJsonResultListener(
								backInterface), new OnlyJsonErrorBack(
								toastInterface, backInterface));
			} else {
				jsonObjectRequest = new JsonObjectRequest(requestMothe,
						getParmasUrl(map, url), (JSONObject) null, new OnlyJsonResultListener(
								backInterface), new OnlyJsonErrorBack(
								toastInterface, backInterface));
			}

			jsonObjectRequest.setTag(reqTag);
			queue.add(jsonObjectRequest);
		}
	}

	/**
	 * Gson output is reparsed into a JSONObject, so it must be a JSON object. A String argument
	 * serializes to a quoted string, the JSONException is caught, and null is returned, so the
	 * request goes out with no body.
	 */
	private JSONObject getJsonObject(Object object) {
		Gson gson = new Gson();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(gson.toJson(object));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private String getParmasUrl(Map<String, String> map, String url) {
		StringBuffer temp = new StringBuffer();
		for (Iterator<Entry<String, String>> iter = map.entrySet().iterator(); iter
				.hasNext();) {
			Entry<String, String> entry = iter.next();
			if (temp.length() != 0) {
				temp.append("&");
			}
			temp.append(entry.getKey());
			temp.append("=");
			temp.append(entry.getValue());
		}
		// An existing query string is extended with "&"; otherwise "?" starts one.
		if (url.contains("?")) {
			url = url + "&" + temp.toString();
		} else {
			url = url + "?" + temp.toString();
		}
		toUrlLog(url);
		return url;
	}

	/**
	 * Callers that pass a Map<String,String> bind to this overload at compile time, so maps skip
	 * the Gson round trip.
	 */
	private JSONObject getJsonObject(Map<String, String> map) {
		return new JSONObject(map);
	}

	/**
	 * Stops the queue's dispatchers, and nothing in this class starts them again, so later
	 * requests are queued but not processed.
	 */
	public void stopLoad() {
		queue.stop();
	}

	/**
	 * Cancels every request whose tag starts with the prefix tag, except one whose tag equals
	 * excludedTag. With tag "home" and excludedTag "home_list", "home_banner" is cancelled while
	 * "home_list" and "radio" stay.
	 */
	public void stopFilterRequest(final String excludedTag, final String tag) {
		queue.cancelAll(new RequestQueue.RequestFilter() {
			
			@Override
			public boolean apply(Request<?> request) {
				String queueTag = (String) request.getTag();
				if (queueTag != null && tag != null && queueTag.startsWith(tag)
						&& !queueTag.equals(excludedTag)) {
					return true;
				}
				
				return false;
			}
		});
	}
	

	public int getRequestMothe() {
		return requestMothe;
	}

	public void setRequestMothe(int mrequestMothe) {
		this.requestMothe = mrequestMothe;
	}

	public boolean isBackFLAG() {
		return backFLAG;
	}

	public void setBackFLAG(boolean mbackFLAG) {
		this.backFLAG = mbackFLAG;
	}

	/**
	 * Cancels queued requests whose tag equals reqTag.
	 */
	public void stop(String reqTag) {
		queue.cancelAll(reqTag);
	}

	/**
	 * Shared error handler for typed requests; with a null callback, errors are ignored completely
	 * and no toast is shown.
	 */
	class ErrorListener<T> implements Response.ErrorListener {
		private IntenerBackInterface<T> intener;
		private ErrorToastInterface errorFace;

		public ErrorListener(IntenerBackInterface<T> intener,
				ErrorToastInterface errorFace) {
			this.intener = intener;
			this.errorFace = errorFace;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if (intener != null) {
				// The four recognised error types get a toast plus errorBack; any other error
				// reaches errorBack as its string form with no toast.
				if (error instanceof NoConnectionError) {
					showError(ErrorStringConfig.NoConnectionError);
				} else if (error instanceof ServerError) {
					showError(ErrorStringConfig.ServerError);
				} else if (error instanceof AuthFailureError) {
					showError(ErrorStringConfig.AuthFailureError);
				} else if (error instanceof TimeoutError) {
					showError(ErrorStringConfig.TimeoutError);
				} else {
					intener.errorBack(String.valueOf(error));
				}
			}

		}

		private void showError(String errorString) {
			// Falls back to a new ErrorToast when the caller supplied no toast handler; errorBack
			// is called in both branches.
			if (errorFace == null) {
				ErrorToastInterface errorToast = new ErrorToast();
				errorToast.showErrorToast(context, errorString);
			} else {
				errorFace.showErrorToast(context, errorString);
			}
			intener.errorBack(errorString);
		}
	}

	/**
	 * Parses a JSON reply into interfaces.clazz; the callback must be non-null because it is used
	 * without a check.
	 */
	class NomalListener<T> implements Response.Listener<JSONObject> {
		private IntenerBackInterface<T> interfaces;

		public NomalListener(IntenerBackInterface<T> interfaces) {
			this.interfaces = interfaces;
		}

		@Override
		public void onResponse(JSONObject response) {
			if (isBackFLAG()) {
				Gson gson = new Gson();
				toLogJson(response.toString());
				T c = gson.fromJson(response.toString(),
						interfaces.clazz);
				interfaces.nomalBack(c);
			}
		}
	}
	
	class StringResponseListener<T> implements Response.Listener<String> {
		private IntenerBackInterface<T> interfaces;

		public StringResponseListener(IntenerBackInterface<T> interfaces) {
			this.interfaces = interfaces;
		}

		@Override
		public void onResponse(String response) {
			System.out.println("gson:" + response);
			if (interfaces != null) {

				if (isBackFLAG()) {
					Gson gson = new Gson();
					toLogJson(response);
					
						try {
							// When clazz is String, or a supertype of String such as Object, the
							// raw body is delivered unparsed; any other class goes through Gson.
							if (interfaces.clazz.isAssignableFrom(String.class)) {
								T c = (T) new String(response);

								interfaces.nomalBack(c);
							} else {
								T c = gson.fromJson(response,
										interfaces.clazz);

								interfaces.nomalBack(c);
							}
						} catch (Exception e) {
							e.printStackTrace();
							interfaces.errorBack(String.valueOf(e));
						}
					
				}
			
			}
		}
	}

	/**
	 * Error handler for the raw-JSON requests, with the same error mapping as ErrorListener; it
	 * uses its callback without a null check.
	 */
	class OnlyJsonErrorBack implements Response.ErrorListener {
		private OnlyJsonBackInterface interfaces;
		private ErrorToastInterface errorFace;

		public OnlyJsonErrorBack(ErrorToastInterface errorFace,
				OnlyJsonBackInterface interfaces) {
			this.errorFace = errorFace;
			this.interfaces = interfaces;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if (error instanceof NoConnectionError) {
				showErrorOnlyJson(ErrorStringConfig.NoConnectionError);
			} else if (error instanceof ServerError) {
				showErrorOnlyJson(ErrorStringConfig.ServerError);
			} else if (error instanceof AuthFailureError) {
				showErrorOnlyJson(ErrorStringConfig.AuthFailureError);
			} else if (error instanceof TimeoutError) {
				showErrorOnlyJson(ErrorStringConfig.TimeoutError);
			} else {
				interfaces.errorBack(String.valueOf(error));
			}

		}

		private void showErrorOnlyJson(String errorString) {
			if (errorFace == null) {
				ErrorToastInterface errorToast = new ErrorToast();
				errorToast.showErrorToast(context, errorString);
			} else {
				errorFace.showErrorToast(context, errorString);
			}
			interfaces.errorBack(errorString);
		}

	}

	class OnlyJsonResultListener implements Response.Listener<JSONObject> {
		private OnlyJsonBackInterface interfaces;

		public OnlyJsonResultListener(OnlyJsonBackInterface interfaces) {
			this.interfaces = interfaces;
		}

		@Override
		public void onResponse(JSONObject jsonObject) {
			// The JSONObject is logged and then passed on unchanged, with no conversion.
			if (isBackFLAG()) {
				toLogJson(jsonObject.toString());
				interfaces.nomalBack(jsonObject);
			}
		}
	}

	/**
	 * Response bodies are logged under TAG and URLs under TAG1, so the two streams can be filtered
	 * apart.
	 */
	private void toLogJson(String e) {
		Log.i(TAG, e);
	}

	private void toUrlLog(String url) {
		Log.i(TAG1, url);
	}
}
