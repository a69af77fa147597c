// Stand-in for the LinkedME one-key-login SDK's ReportManager: no vendor to report to, so uploads send nothing.
package cc.selvozo.linkaccount.util;

import android.content.Context;

public class ReportManager {
    private static final ReportManager instance = new ReportManager();

    public static ReportManager getInstance(Context context) {
        return instance;
    }

    public void uploadLogs(Context context) {
    }

    public void uploadEvents(Context context) {
    }
}
