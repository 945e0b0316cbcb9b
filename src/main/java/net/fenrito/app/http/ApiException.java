/*
 * Unchecked exception that pairs an error code string with its message; getErrorCode returns the
 * code it was constructed with.
 */
package net.fenrito.app.http;

/**
 * 自定义异常
 */

public class ApiException extends RuntimeException {

    private final String errorCode;

    public ApiException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
