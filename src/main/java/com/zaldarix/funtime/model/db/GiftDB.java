/*
 * Stores Gift records in the xUtils database "gift.db" through one lazily created instance.
 * getIntance is synchronized, so concurrent first calls build only one GiftDB, and its constructor
 * opens the DbManager kept in a static field. Each method catches DbException, prints it and
 * carries on. loadGift() returns null when its query throws, and loadGift(int) returns null on
 * failure.
 */
package com.zaldarix.funtime.model.db;

import com.zaldarix.funtime.model.Gift;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class GiftDB {

    public static final String DB_NAME = "gift.db";
    public static final int VERSION = 1;

    private static GiftDB personDB;
    private static DbManager db;

    private GiftDB() {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(DB_NAME,VERSION);
        try {
            db = x.getDb(helper.getDaoConfig());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized static GiftDB getIntance(){
        if(personDB == null){
            personDB = new GiftDB();
        }
        return personDB;
    }

    public void save(Gift user){
        try {
            db.save(user);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void save(List<Gift> user){
        // Saves gifts one at a time, so a failure on one is printed and the rest are still saved.
        for(int i=0; i<user.size(); i++){
            save(user.get(i));
        }
    }

    public List<Gift> loadGift(){
        List<Gift> list = null;

        try {
            list= db.selector(Gift.class).findAll();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public Gift loadGift(int id){
        try {
            return db.findById(Gift.class,id);
        } catch (DbException e) {
            return null;
        }
    }
}
