/*
 * Callback reporting whether sending inputs succeeded or failed, with a message and number.
 */
package com.welrozo.signmodule.app.docProcess;

public interface SendInputsListener
{

    public void sendInputSuccess(String message,int p);
    public void sendInputsError(String error,int p);

}
