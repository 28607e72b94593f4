/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesNotAvailableException (old Play
 * services API): thrown when Play services are missing. The stand-ins answer that they are present.
 */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {

    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
