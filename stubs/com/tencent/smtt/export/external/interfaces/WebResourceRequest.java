// Stand-in for X5's WebResourceRequest: the request a WebViewClient is asked about.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
