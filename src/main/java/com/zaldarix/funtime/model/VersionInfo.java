/*
 * Serializable holder for an app version's text fields, with a public no-argument constructor for
 * reflective creation.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;


public class VersionInfo implements Serializable {

    public String appUrl;
    public String appVersion;
    public String downloadUrl;
    public String versionDesc;

    public VersionInfo() {

    }

}
