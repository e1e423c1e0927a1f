// Stand-in for org.apache.commons.httpclient.HttpsException, an HTTPS failure with an error code that
// a patched commons-httpclient threw; no served commons-httpclient holds it.
package org.apache.commons.httpclient;

public class HttpsException extends HttpException {

    private final int errorCode;

    public HttpsException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
