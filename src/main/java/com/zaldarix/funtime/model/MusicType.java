/*
 * Serializable music category with a type, a name, a choose flag and a categoryID.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;

public class MusicType implements Serializable {
    public String name;
    public int type;
    public boolean choose;
    public String categoryID;
    public MusicType(int type, String name) {
        this.type=type;
        this.name=name;
        // Only type -1 starts chosen; any other type leaves choose false.
        if(type==-1){
            choose=true;
        }
    }
}
