/*
 * Keeps the entrance activity and, when gotoUIFlow is called, posts a task that starts
 * LoginActivity from that activity after a fixed delay.
 */
package com.welrozo.ee.app.embassy.activity.entrance

import android.content.Intent
import android.os.Handler
import com.welrozo.ee.app.embassy.activity.login.LoginActivity

class EntrancePresenter(activity: EntranceActivity) {

    internal var activity:EntranceActivity = activity

    fun gotoUIFlow(){
       // Handler() binds to the calling thread's Looper, so gotoUIFlow needs a thread that has
       // one, such as the main thread when called from onCreate; the delay below is 2*1000 = 2000
       // milliseconds.
       val handler = Handler()
        handler.postDelayed({
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
        },2*1000)
    }

    companion object {

        fun newInstance(activity: EntranceActivity): EntrancePresenter {
            return EntrancePresenter(activity)
        }
    }

}
