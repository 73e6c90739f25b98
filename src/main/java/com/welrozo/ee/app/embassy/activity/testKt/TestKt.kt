/*
 * Shows the activity_test_kt layout when created and holds no other logic.
 */
package com.welrozo.ee.app.embassy.activity.testKt

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.welrozo.ee.app.R

class TestKt : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_kt)

    }
}
