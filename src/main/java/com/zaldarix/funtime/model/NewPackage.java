/*
 * Serializable holder of a single public url String.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;

public class NewPackage implements Serializable {
    public String url;
}
