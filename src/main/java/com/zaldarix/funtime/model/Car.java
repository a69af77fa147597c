/*
 * A car as Gson fills it, with its number, name and thumbnail url.
 */
package com.zaldarix.funtime.model;

public class Car {
    public int carNumber;
    public String carName;
    public String thumbnailUrl;
}
