/*
 * Base activity that gives every subclass typed access to the shared application object.
 */
package com.drabetix.shzhcl;

import android.app.Activity;

public class BaseActivity extends Activity {

    public MyApplication getMyApp() {
        return (MyApplication) getApplication();
    }
}
