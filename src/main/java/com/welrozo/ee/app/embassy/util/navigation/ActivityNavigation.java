/*
 * Starts the login or flow screens from a given Activity through one lazily created shared
 * instance; only the flow navigation also finishes the calling Activity.
 */
package com.welrozo.ee.app.embassy.util.navigation;

import android.app.Activity;
import android.content.Intent;

import com.welrozo.ee.app.embassy.activity.login.LoginActivity;
import com.welrozo.ee.app.embassy.activity.uIFlow.UIFlowActivity;

public class ActivityNavigation {
    private static ActivityNavigation instance=null;

    public static ActivityNavigation getInstance(){
        if (instance==null){
            instance=new ActivityNavigation();
        }
        return instance;
    }

    public void gotoLoginActivity(Activity mActivity){
        Intent loginActivityIntent = new Intent(mActivity, LoginActivity.class);
        mActivity.startActivity(loginActivityIntent);
    }

    public void gotoUIFlowActivity(Activity mActivity){
        Intent uiFlowActivity = new Intent(mActivity, UIFlowActivity.class);
        mActivity.startActivity(uiFlowActivity);
        // Finishing the caller removes it from the back stack, so Back from the flow screen skips
        // it, while the login jump leaves the caller in place.
        mActivity.finish();
    }
}
