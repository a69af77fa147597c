// Stand-in for Tencent COS CosXmlServiceException (the server refused the upload).
package com.tencent.cos.xml.exception;

/**
 * Extends Exception directly in this stub, unlike COS, where it extends QCloudServiceException.
 */
public class CosXmlServiceException extends Exception {
    private final String errorCode;
    private final String errorMessage;

    public CosXmlServiceException(String errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
