/*
 * Shows the page at the url field in a JavaScript-enabled WebView and intercepts the links the
 * user clicks. A clicked link with a query string goes to DealFun. DealFun can fetch a SubjBean
 * over HTTP and then open a new page or the share pane, or it can start UpdateService to download
 * an APK. Any link DealFun does not handle is loaded in the same WebView. The WebView stays hidden
 * until a page finishes loading on an available network. Load or request errors swap in a failure
 * view, and clicking that view reloads url.
 */
package com.mirono.vooleradio.pane.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseFragment;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.bean.SubjBean;
import com.mirono.vooleradio.service.UpdateService;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

public class Jump4Fragment extends BaseFragment {

	public static final String TAG = Jump4Fragment.class.getName();

	Context mContext;
	private WebView web = null;

	private boolean DealFun(final String newUrl) {
		String url = newUrl.substring(newUrl.indexOf("?"), newUrl.length());
		boolean handled = true;
		if (url.indexOf("keyword_one") != -1) {
			HttpLoad.getInstanace(getActivity()).requestString(null, newUrl,
					new IntenerBackInterface<SubjBean>() {
						public void nomalBack(SubjBean result) {
							CallFun(result.getJump(), result.getId(),
									result.getName(), getActivity());
						}

						public void errorBack(String string) {
							LoadingFail(viewPane, lyinflater);
						}
					}, TAG, null);
		} else if (url.indexOf("keyword_two") != -1) {
			HttpLoad.getInstanace(getActivity()).requestString(null, newUrl,
					new IntenerBackInterface<SubjBean>() {
						public void nomalBack(SubjBean result) {
							callShareFun(result.getPic(), result.getName(),
									result.getId(), result.getUrl());
						}

						public void errorBack(String string) {
							LoadingFail(viewPane, lyinflater);
						}
					}, TAG, null);
		} else if (url.indexOf("apkUrl=") != -1 && isTrustedPage()) {
			// skips the leading "?apkUrl="
			String othernewUrl = url.substring(8, url.length());
			Intent updateIntent = new Intent(getActivity(),
					UpdateService.class);
			// UpdateService receives a display name and the download address through these two
			// extras.
			updateIntent.putExtra("app_name", "应用下载");
			updateIntent.putExtra("downLoadUrl", othernewUrl);
			getActivity().startService(updateIntent);
		} else {
			handled = false;
		}

		return handled;
	}

	/**
	 * True only when the WebView's current page and the url field have the same host, ignoring
	 * case. For example, pages on A.com and a.com match. A null URL or a null page host yields
	 * false.
	 */
	private boolean isTrustedPage() {
		String pageUrl = web != null ? web.getUrl() : null;
		if (pageUrl == null || url == null) {
			return false;
		}
		String pageHost = Uri.parse(pageUrl).getHost();
		return pageHost != null
				&& pageHost.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	/**
	 * Kept from onCreateView so the asynchronous error callbacks can rebuild the failure view
	 * later.
	 */
	private View viewPane;
	private LayoutInflater lyinflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = startLoadingView(R.layout.aaa_jump4fragment, inflater, "");
		try {
			viewPane = view;
			lyinflater = inflater;

			web = (WebView) view.findViewById(R.id.webView);
			WebSettings ws = web.getSettings();
			ws.setBuiltInZoomControls(true);
			ws.setJavaScriptEnabled(true);
			// Hidden until onPageFinished sees an available network, so the loading view shows in
			// the meantime.
			web.setVisibility(View.GONE);
			setLoadingView(view);
			web.setWebViewClient(new WebViewClient() {
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					web.setVisibility(View.GONE);
					LoadingFail(viewPane, lyinflater);

					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}

				public void onPageFinished(WebView view,
						String url) {
					try {
						ConnectivityManager cwjManager = (ConnectivityManager) getActivity()
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						if (cwjManager != null) {
							NetworkInfo info = cwjManager
									.getActiveNetworkInfo();
							if (info != null) {
								if (info.isAvailable()) {
									web.setVisibility(View.VISIBLE);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onPageFinished(view, url);
				}

				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					System.out.println(url);
					// The '?' check runs first, so DealFun never cuts a query from a link that has
					// none.
					if (url.indexOf("?") == -1 || !DealFun(url)) {

						view.loadUrl(url);
						System.out.println("ok");
					}
					// Always true: the WebView never loads a link by itself, so every navigation
					// passes through this method.
					return true;
				}
			});

			web.setWebChromeClient(new WebChromeClient() {
				public boolean onJsAlert(WebView view, String url,
						String message, final JsResult result) {
					AlertDialog.Builder b = new AlertDialog.Builder(
							Jump4Fragment.this.getActivity()).setTitle("提示")
							.setMessage(message).setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											result.confirm();
										}
									});
					// Not cancelable, so the alert closes only through the button. The button
					// confirms the JsResult, which lets the page's script continue.
					b.setCancelable(false);
					b.create();
					b.show();
					return true;

				}
			});

			web.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();

		}

		return view;
	}

	/**
	 * Retrying shows the loading view again and reloads the url field, not the link that failed.
	 */
	private void LoadingFail(final View view, final LayoutInflater inflater) {
		setLoadingFail(view, new OnClickListener() {
			public void onClick(View paramView) {

				try {
					setLoadingView(view);
					web.loadUrl(url);
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		});
	}

	public void CallFun(Jump jump, String id, String name, Context c) {
		try {
			// The tag joins name and id; for example, name News and id 7 give News::7::SZT. c must
			// be a FragmentActivity, otherwise the cast fails and the exception is only logged.
			StartNewPage.onNewIntent(jump, (FragmentActivity) c, name + "::"
					+ id + "::" + "SZT");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void callShareFun(String pic, String strname, String id,
			String strurl) {
		try {
			BaseActivity baseActivity = (BaseActivity) getActivity();
			// SharePane takes the URL before the id, the reverse of this method's parameter order.
			baseActivity.getiHomeView().SharePane(pic, strname, strurl, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
