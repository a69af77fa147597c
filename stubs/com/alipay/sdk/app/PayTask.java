// Stand-in for the Alipay SDK's PayTask: answers unpaid ("6001") unless a test marked that order paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PayTask {
    private static final Set<String> paidForTest = new HashSet<>();

    public PayTask(Activity activity) {
    }

    /** Test-only: the next payV2 with exactly this orderInfo answers paid ("9000"). */
    public static synchronized void markPaidForTest(String orderInfo) {
        paidForTest.add(orderInfo);
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        boolean paid;
        synchronized (PayTask.class) {
            paid = paidForTest.remove(orderInfo);
        }
        Map<String, String> r = new HashMap<>();
        r.put("resultStatus", paid ? "9000" : "6001");
        r.put("memo", paid ? "" : "用户中途取消");
        r.put("result", "");
        return r;
    }
}
