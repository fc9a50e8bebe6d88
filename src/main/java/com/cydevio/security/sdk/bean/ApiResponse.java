package com.cydevio.security.sdk.bean;

/**
 * The server's reply: status 1000 is success; response_body arrives decrypted by CommInterceptor.
 */
public class ApiResponse<T> {
    /**
     * Compare against the success code before reading response_body or treating msg as an error.
     */
    public int status;
    public String msg;
    /**
     * Typed by T, so each call picks the bean this body is read into.
     */
    public T response_body;
}
