/*
 * Builds the xUtils DaoConfig that names and versions a database, for callers that pass it to
 * x.getDb. The open listener turns on SQLite write-ahead logging each time the database opens,
 * letting reads run alongside a write.
 */
package com.zaldarix.funtime.model.db;

import org.xutils.DbManager;

public class DatabaseOpenHelper {

    private DbManager.DaoConfig daoConfig;

    public DatabaseOpenHelper(String dbName, int version) {
        daoConfig = new DbManager.DaoConfig()
                .setDbName(dbName)
                .setDbVersion(version)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                    }
                });
    }

    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }
}
