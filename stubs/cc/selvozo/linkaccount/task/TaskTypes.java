// Stand-in for the LinkedME one-key-login SDK's TaskTypes.
package cc.selvozo.linkaccount.task;

import cc.selvozo.linkaccount.task.request.BaseTask;

public class TaskTypes {
    public static boolean isVerifyTask(BaseTask t) {
        return t.getType() == BaseTask.IDENTIFY;
    }

    public static boolean isConfigInfoTask(BaseTask t) {
        return t.getType() == BaseTask.CONFIG;
    }
}
