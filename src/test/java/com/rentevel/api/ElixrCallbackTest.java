/*
 * Checks how ElixrCallback turns a Retrofit failure into its three-argument failure(ApiError,
 * RetrofitError, int). Each test builds a RetrofitError, either an HTTP error with a JSON body
 * read through the app's own Gson or a network error with no response. It passes that to the
 * one-argument failure and then reads what the anonymous subclass recorded.
 */
package com.rentevel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rentevel.ElixrModule;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

@RunWith(RobolectricTestRunner.class)
public class ElixrCallbackTest {

    private static final String URL = "http://127.0.0.1:8642/api/v2/users/3/";

    /**
     * Stays null unless the callback hands over a parsed error, so the null assertions also prove
     * that no parse happened.
     */
    private ApiError apiError;
    /**
     * The status passed on by the callback: the response's HTTP code, or -1 when there was no
     * response.
     */
    private int statusCode;

    /**
     * Only failure records anything; success is never expected to run in these tests.
     */
    private final ElixrCallback<User> callback = new ElixrCallback<User>() {
        @Override
        public void failure(ApiError error, RetrofitError retrofitError, int code) {
            apiError = error;
            statusCode = code;
        }

        @Override
        public void success(User user, Response response) {
        }
    };

    @Test
    public void errorResponseGivesParsedApiErrorAndStatus() throws Exception {
        // The API's error shape nests an object under "error", and error_text is what getError
        // returns.
        byte[] body = "{\"error\": {\"error_text\": \"User not found\", \"status_code\": 404}}".getBytes("UTF-8");
        Response response = new Response(URL, 404, "Not Found", Collections.<Header>emptyList(),
                new TypedByteArray("application/json; charset=UTF-8", body));
        // The Gson comes from ElixrModule, so the body is parsed with the app's own type adapters
        // and settings.
        GsonConverter converter = new GsonConverter(new ElixrModule(RuntimeEnvironment.getApplication()).provideGson());

        // Calls the one-argument failure with an HTTP error; the callback must parse the body and
        // pass on the status.
        callback.failure(RetrofitError.httpError(URL, response, converter, User.class));

        assertEquals("User not found", apiError.getError());
        assertEquals(404, statusCode);
    }

    @Test
    public void errorBodyNotInTheApiFormatGivesNullAndTheStatus() throws Exception {
        // A gateway's own error, whose "error" is a plain string.
        byte[] body = "{\"error\": \"Service Unavailable\"}".getBytes("UTF-8");
        Response response = new Response(URL, 503, "Service Unavailable", Collections.<Header>emptyList(),
                new TypedByteArray("application/json", body));
        GsonConverter converter = new GsonConverter(new ElixrModule(RuntimeEnvironment.getApplication()).provideGson());

        callback.failure(RetrofitError.httpError(URL, response, converter, User.class));

        // A string where an object is expected does not fail the test. The callback gives a null
        // ApiError and still passes on the 503.
        assertNull(apiError);
        assertEquals(503, statusCode);
    }

    @Test
    public void noResponseGivesNullAndMinusOne() {
        // A network error carries no response, so there is no body to parse and no status; the
        // callback reports -1.
        callback.failure(RetrofitError.networkError(URL, new IOException("Connection refused")));

        assertNull(apiError);
        assertEquals(-1, statusCode);
    }
}
