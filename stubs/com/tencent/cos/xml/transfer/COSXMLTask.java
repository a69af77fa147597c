// Stand-in for Tencent COS COSXMLTask (a transfer's listeners and state; callbacks on the main looper).
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/**
 * Offers no pause, resume or cancel in this stub, unlike COS, whose transfer tasks can be paused,
 * resumed and cancelled.
 */
public abstract class COSXMLTask {
    protected final Handler main = new Handler(Looper.getMainLooper());
    protected volatile CosXmlProgressListener progressListener;
    protected volatile CosXmlResultListener resultListener;
    protected volatile TransferStateListener stateListener;
    protected volatile TransferState state = TransferState.WAITING;
    protected CosXmlRequest request;

    public void setCosXmlProgressListener(CosXmlProgressListener l) {
        progressListener = l;
    }

    public void setCosXmlResultListener(CosXmlResultListener l) {
        resultListener = l;
    }

    public void setTransferStateListener(TransferStateListener l) {
        stateListener = l;
    }

    protected void state(TransferState s) {
        state = s;
        main.post(() -> {
            if (stateListener != null) stateListener.onStateChanged(s);
        });
    }

    protected void progress(long done, long total) {
        main.post(() -> {
            if (progressListener != null) progressListener.onProgress(done, total);
        });
    }

    protected void succeed(CosXmlResult result) {
        state(TransferState.COMPLETED);
        main.post(() -> {
            if (resultListener != null) resultListener.onSuccess(request, result);
        });
    }

    protected void fail(CosXmlClientException ce, CosXmlServiceException se) {
        state(TransferState.FAILED);
        main.post(() -> {
            if (resultListener != null) resultListener.onFail(request, ce, se);
        });
    }
}
