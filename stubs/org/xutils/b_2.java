// Stand-in for xUtils3's renamed copy of org.xutils.x (e() = task()).
package org.xutils;

import org.xutils.common.TaskController;

public final class b_2 {
    private b_2() {
    }

    public static TaskController e() {
        return x.task();
    }
}
