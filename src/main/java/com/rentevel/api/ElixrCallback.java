package com.rentevel.api;

import com.rentevel.api.model.ApiError;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ElixrCallback<T> implements Callback<T> {

	public abstract void failure(ApiError apiError, RetrofitError retrofitError, int statusCode);

	@Override
	public void failure(RetrofitError retrofitError) {
		Response response = retrofitError.getResponse();
		if (response != null) {
			ApiError apiError = null;
			try {
				apiError = (ApiError) retrofitError.getBodyAs(ApiError.class);
			} catch (RuntimeException e) {
				// The body is not the API's error format, e.g. a proxy's HTML page: only the
				// status is known.
			}
			failure(apiError, retrofitError, response.getStatus());
		} else {
			// No response arrived, e.g. a network error, so apiError is null and -1 stands for the
			// status.
			failure(null, retrofitError, -1);
		}

	}
}
