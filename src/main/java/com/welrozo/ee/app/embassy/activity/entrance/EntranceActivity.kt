/*
 * Entry screen that shows the entrance layout, then builds an EntrancePresenter bound to itself
 * and asks it to start the timed move to LoginActivity.
 */
package com.welrozo.ee.app.embassy.activity.entrance

import android.os.Bundle
import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.activity.base.BaseActivity

class EntranceActivity:BaseActivity() {

    lateinit var presenter:EntrancePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_entrance)
        presenter = EntrancePresenter.newInstance(this)
        presenter.gotoUIFlow()
    }

    override fun onResume() {
        super.onResume()

    }
}
