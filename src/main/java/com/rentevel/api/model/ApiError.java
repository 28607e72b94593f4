package com.rentevel.api.model;

/**
 * Error body of a failed API call, as read by ApiErrorDeserializer.
 */
public class ApiError {
    private String errorText;
    private int statusCode;

    public ApiError(String errorText, int statusCode) {
        this.errorText = errorText;
        this.statusCode = statusCode;
    }

    public String getError() {
        return errorText;
    }
}
