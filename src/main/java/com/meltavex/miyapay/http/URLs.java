package com.meltavex.miyapay.http;

/**
 * Marks the classes that send requests to the cashier service.
 */
public interface URLs {
}
