// Stand-in for the socialbase downloader library (com.ss.android.socialbase): why a download failed.
package com.ss.android.socialbase.downloader.exception;

public class BaseException extends Exception {
    private final int errorCode;
    private final String extraInfo;

    public BaseException(int errorCode, String errorMessage, String extraInfo) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.extraInfo = extraInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
