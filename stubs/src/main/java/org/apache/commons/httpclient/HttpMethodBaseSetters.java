// Stand-in for two members that a patched commons-httpclient added to HttpMethodBase and no served
// commons-httpclient holds: setURI(String) and setStatusCode(int). They are given here as static
// calls on a method, done with what the served 2.0.2 offers (its host configuration and path, and
// its own fakeResponse for a status answered without a request).
package org.apache.commons.httpclient;

public final class HttpMethodBaseSetters {

    private HttpMethodBaseSetters() {
    }

    /** Points the method at another URL: its host, port, scheme, path and query. */
    public static void setURI(HttpMethodBase method, String uri) throws URIException {
        URI target = new URI(uri.toCharArray());
        HostConfiguration host = new HostConfiguration();
        host.setHost(target);
        method.setHostConfiguration(host);
        method.setPath(target.getPath());
        method.setQueryString(target.getQuery());
    }

    /** Gives the method a response status of its own, without sending the request. */
    public static void setStatusCode(HttpMethodBase method, int code) throws HttpException {
        method.fakeResponse(new StatusLine("HTTP/1.1 " + code + " " + HttpStatus.getStatusText(code)),
                new HeaderGroup(), null);
    }
}
