// Stand-in for xUtils3's RequestParams.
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

    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setBodyContent(String content) {
        this.bodyContent = content;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }
}
