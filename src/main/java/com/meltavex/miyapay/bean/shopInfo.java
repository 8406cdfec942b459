package com.meltavex.miyapay.bean;

/**
 * A sale line of a settled order.
 */
public class shopInfo {
}
