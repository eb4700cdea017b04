/*
 * Common base for SDK activities; adds nothing to FragmentActivity.
 */
package com.nortalio.sdk.usersystem;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
