// Stand-in for xUtils3's Selector.
package org.xutils.db;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

import java.util.List;

public class Selector<T> {
    private final DbManager db;
    private final Class<T> type;

    public Selector(DbManager db, Class<T> type) {
        this.db = db;
        this.type = type;
    }

    public List<T> findAll() throws DbException {
        return db.query(type, null, null);
    }
}
