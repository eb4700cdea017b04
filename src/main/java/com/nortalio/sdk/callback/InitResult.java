/*
 * Marks the outcome of init and adds no fields to Result.
 */
package com.nortalio.sdk.callback;

public class InitResult extends Result {
}
