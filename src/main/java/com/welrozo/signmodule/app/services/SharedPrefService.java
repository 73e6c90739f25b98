/*
 * Wraps one private SharedPreferences file, named by PREF_NAME, that remembers the express login's
 * user name, password and switch state. The getters read these values back and return an empty
 * string or false when nothing has been saved.
 */
package com.welrozo.signmodule.app.services;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefService {
    private final String PREF_NAME="com.welrozo.android.app.welrozoRememberState";
    Activity activity;
    public SharedPrefService(Activity activity){
        this.activity=activity;
    }

    public SharedPreferences.Editor getPrefEditor(){
         return activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
    }
    public SharedPreferences getPref(){
        return activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


    public void saveExpressUserData(String userName,String password,boolean switchState){
        SharedPreferences.Editor editor=getPrefEditor();
        editor.putString("username", userName);
        editor.putString("password", password);
        editor.putBoolean("switchState",switchState);
        // commit writes synchronously, so all three values are stored together before this method
        // returns.
        editor.commit();
    }
    /*get saved user name*/
    public String getExpressUserName(){
        return getPref().getString("username","");
    }
    /*get saved user password */
    public String getExpressPassword(){
        return getPref().getString("password","");
    }
    public boolean getExpressSwitchState(){
        return getPref().getBoolean("switchState",false);
    }

}
