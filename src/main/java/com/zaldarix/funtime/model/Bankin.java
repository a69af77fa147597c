package com.zaldarix.funtime.model;

/**
 * The withdrawal settings of /withdrawal/getWithdrawalConf; nothing reads its values.
 */
public class Bankin {
}
