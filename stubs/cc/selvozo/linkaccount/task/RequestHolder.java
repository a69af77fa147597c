// Stand-in for the LinkedME one-key-login SDK's RequestHolder: a task paired with its answer.
package cc.selvozo.linkaccount.task;

import cc.selvozo.linkaccount.task.request.BaseTask;

public class RequestHolder {
    private BaseTask task;
    private Object response;

    public BaseTask getTask() {
        return task;
    }

    public void setTask(BaseTask task) {
        this.task = task;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
