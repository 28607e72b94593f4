/*
 * Adds an Authorization header of the form "accesstoken <token>" to each outgoing Retrofit
 * request, reading the stored token afresh every time. When the stored token is null or empty, the
 * request goes out without the header.
 */
package com.rentevel.api;

import android.content.Context;
import android.text.TextUtils;

import com.rentevel.util.PrefUtil;

import retrofit.RequestInterceptor;

public class AuthInterceptor implements RequestInterceptor {

	private Context context;

	public AuthInterceptor(Context context) {
		this.context = context;
	}

	@Override
	public void intercept(RequestFacade request) {
		String accessToken = PrefUtil.getAccessToken(context);
		if (!TextUtils.isEmpty(accessToken)) {
			request.addHeader("Authorization", "accesstoken " + accessToken);
		}
	}
}
