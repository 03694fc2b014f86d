/*
 * Receives the result of a file download whose body arrives as a TypedInput. The body's
 * InputStream is handed to an optional ICJPayDownloadFileCallback; otherwise a failure is
 * signalled and logged through CJPayNetworkManager.logNetworkError. A response first reports its
 * elapsed time through access$300. Its body is then checked either inside a Runnable given to
 * access$200, when isCallbackInAsyncThread is set and access$700() is non-null, or directly on the
 * thread that delivered it. Both branches apply the same checks and the same -99 error logs.
 */
package com.android.ttcjpaysdk.base.network;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.mime.TypedInput;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.InputStream;

public final class CJPayNetworkManager$5 implements Callback<TypedInput> {
	public static ChangeQuickRedirect changeQuickRedirect;
	final ICJPayDownloadFileCallback callback;
	final long firstTime;
	/**
	 * Asks for delivery through access$200. It has no effect when access$700() returns null, and
	 * the response is then handled inline.
	 */
	final boolean isCallbackInAsyncThread;
	final String url;

	CJPayNetworkManager$5(long firstTime, boolean isCallbackInAsyncThread,
			ICJPayDownloadFileCallback callback, String url) {
		super();
		ICJPayDownloadFileCallback wrappedCallback = ((ICJPayDownloadFileCallback) ZeusTransformUtils
				.wrapperContextForParams(callback,
						ICJPayDownloadFileCallback.class, "jaldalix.plugin.union"));
		this.firstTime = firstTime;
		this.isCallbackInAsyncThread = isCallbackInAsyncThread;
		this.callback = wrappedCallback;
		this.url = url;
	}

	public void onFailure(Call<TypedInput> call, final Throwable e) {
		if (PatchProxy
				.proxy(
						new Object[] { call, e },
						this,
						changeQuickRedirect,
						false,
						"cb2e2a4363aed06f9aa57da5627eeacc") != null) {
			return;
		}
		call = ((Call) ZeusTransformUtils.wrapperContextForParams(call,
				Call.class, "jaldalix.plugin.union"));
		// The callback is notified before the error is logged. Logging happens even when the
		// callback is null.
		if (e != null) {
			e.printStackTrace();
		}
		if (callback != null) {
			callback.onFailure();
		}

		if (e != null) {
			CJPayNetworkManager.logNetworkError(url,
					CJPayNetworkManager.access$400(e), e.getMessage());
		} else {
			// -99 with an empty message is logged when no Throwable is available. The same code is
			// used for every failure detected in onResponse.
			CJPayNetworkManager.logNetworkError(url, -99, "");
		}
	}

	public void onResponse(Call<TypedInput> call, final SsResponse<TypedInput> response) {
		if (PatchProxy
				.proxy(
						new Object[] { call, response },
						this,
						changeQuickRedirect,
						false,
						"0cdcb93596c74cd8146fe736f73ee39c") != null) {
			return;
		}
		call = ((Call) ZeusTransformUtils.wrapperContextForParams(call,
				Call.class, "jaldalix.plugin.union"));
		// No parameter map is passed, unlike the string-request callbacks.
		CJPayNetworkManager.access$300(response,
				System.currentTimeMillis() - firstTime, null);
		if ((isCallbackInAsyncThread)
				&& (CJPayNetworkManager.access$700() != null)) {
			// null is passed as the second Runnable, so only this one is supplied.
			CJPayNetworkManager.access$200(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy
							.proxy(
									new Object[0],
									this,
									changeQuickRedirect,
									false,
									"2c02951956f5d8eb379fadb379d7bc38") != null) {
						return;
					}
					if (callback != null) {
						try {
							// A missing response or body counts as a failure. Any exception while
							// reading, including one from in(), is also caught and turned into
							// onFailure with a -99 log.
							if ((response == null) || (response.body() == null)) {
								callback.onFailure();
								CJPayNetworkManager
										.logNetworkError(
												url,
												-99,
												"downloadFi"
														+ "leTTNet:response=null或response.body()=null");
							} else {
								// The stream is passed on unread, and this class does not read or
								// close it.
								InputStream stream = ((TypedInput) ZeusTransformUtils
										.preCheckCast(response.body(),
												TypedInput.class,
												"jaldalix.plugin.union")).in();
								if (stream != null) {
									callback.onResponse(stream);
								}
							}
						} catch (Exception ex) {
							callback.onFailure();
							CJPayNetworkManager.logNetworkError(url, -99,
									"downloadFileTTNet:Exception");
						}
					}
				}
			}, null);
		} else if (callback != null) {
			// Same checks as the Runnable above, run synchronously on the thread that delivered
			// the response.
			try {
				if ((response == null) || (response.body() == null)) {
					callback.onFailure();
					CJPayNetworkManager
							.logNetworkError(url, -99,
									"downloadFile"
											+ "TTNet:response=null||response.body()=null");
				} else {
					InputStream stream = ((TypedInput) ZeusTransformUtils
							.preCheckCast(response.body(), TypedInput.class,
									"jaldalix.plugin.union")).in();
					if (stream != null) {
						callback.onResponse(stream);
					}
				}
			} catch (Exception ex) {
				callback.onFailure();
				CJPayNetworkManager.logNetworkError(url, -99,
						"downloadFileTTNet:Exception");
			}
		}
	}
}
