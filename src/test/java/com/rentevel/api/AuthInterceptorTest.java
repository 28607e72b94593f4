/*
 * Checks that the interceptor reads the access token from preferences and turns it into a request
 * header. Each test stores a token, or clears it, through PrefUtil, and then runs a new
 * AuthInterceptor against a fake request that only records headers.
 */
package com.rentevel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rentevel.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import retrofit.RequestInterceptor;

@RunWith(RobolectricTestRunner.class)
public class AuthInterceptorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the fake request below; a new test instance gives each test an empty map.
     */
    private final Map<String, String> headers = new HashMap<String, String>();

    /**
     * Only addHeader records anything, so the assertions see nothing but the headers the
     * interceptor adds.
     */
    private final RequestInterceptor.RequestFacade request = new RequestInterceptor.RequestFacade() {
        @Override public void addHeader(String name, String value) { headers.put(name, value); }
        @Override public void addPathParam(String name, String value) {}
        @Override public void addEncodedPathParam(String name, String value) {}
        @Override public void addQueryParam(String name, String value) {}
        @Override public void addEncodedQueryParam(String name, String value) {}
    };

    @Test
    public void storedTokenIsSentAsAuthorizationHeader() {
        PrefUtil.setAccessToken(context, "abc123");

        new AuthInterceptor(context).intercept(request);

        // A stored "abc123" is sent as the scheme word "accesstoken", one space, then the token.
        assertEquals("accesstoken abc123", headers.get("Authorization"));
    }

    @Test
    public void noHeaderWithoutStoredToken() {
        PrefUtil.setAccessToken(context, null);

        new AuthInterceptor(context).intercept(request);

        // With no stored token, the interceptor must add no header at all, not even an empty one.
        assertTrue(headers.isEmpty());
    }
}
