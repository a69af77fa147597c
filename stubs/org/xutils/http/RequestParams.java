// Stand-in for xUtils3's RequestParams (renamed setters as the app calls them).
package org.xutils.http;

import java.net.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    public final String uri;
    public Proxy proxy;
    public boolean asJsonContent;
    public int connectTimeout = 15000;
    public int readTimeout = 15000;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public String bodyContent;
    public String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /** setAsJsonContent */
    public void n(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    /** setConnectTimeout */
    public void R(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /** setReadTimeout */
    public void T(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /** addHeader */
    public void b(String name, String value) {
        headers.put(name, value);
    }

    /** setBodyContent */
    public void o(String content) {
        this.bodyContent = content;
    }

    /** setSaveFilePath */
    public void U(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }
}
