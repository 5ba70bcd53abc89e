package com.pelnemex.beecut.ui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: a FragmentActivity, so that they own view models and a lifecycle.
 */
public class BaseActivity extends FragmentActivity {
}
