/*
 * Serializable match result with public fields; matchSeconds is kept as a String.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;

public class MatchBean implements Serializable {
    public int roomId;
    public int recordId;
    public String msg;
    public String matchSeconds;
}
