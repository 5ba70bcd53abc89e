package com.pelnemex.beecut.ui.activity;

import android.view.View;

/**
 * The screen of the activity_test layout. Nothing starts it or gives its buttons a function.
 */
public class TestActivity extends BaseActivity {
    public class Presenter {
        /**
         * Has no body, so every click routed here does nothing.
         */
        public void onClick(View view) {
        }
    }
}
