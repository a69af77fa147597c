// Stand-in for xUtils3's org.xutils.x entry point (task, http, db).
package org.xutils;

import android.app.Application;

import org.xutils.common.TaskController;
import org.xutils.ex.DbException;

import java.util.HashMap;
import java.util.Map;

public final class x {
    static Application app;
    private static final TaskController TASK = new TaskController();
    private static final HttpManager HTTP = new HttpManager();
    private static final Map<String, DbManager> DBS = new HashMap<>();

    private x() {
    }

    public static TaskController task() {
        return TASK;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static synchronized DbManager getDb(DbManager.DaoConfig config) throws DbException {
        if (app == null) throw new DbException("x.Ext.init not called");
        DbManager db = DBS.get(config.dbName);
        if (db == null) {
            db = new DbManager(app, config);
            DBS.put(config.dbName, db);
        }
        return db;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
