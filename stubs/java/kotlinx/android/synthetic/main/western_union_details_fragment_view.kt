// Stands in for the Gradle-only kotlin-android-extensions synthetic accessors of layout/western_union_details_fragment.xml:
// each property looks its view up by id, as the plugin's generated code does.

package kotlinx.android.synthetic.main.western_union_details_fragment.view

import com.welrozo.ee.app.R
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

val android.view.View.parentView: LinearLayout get() = findViewById<LinearLayout>(R.id.parentView)!!
val android.view.View.helpBtn: ImageView get() = findViewById<ImageView>(R.id.helpBtn)!!
val android.view.View.mainTitle: TextView get() = findViewById<TextView>(R.id.mainTitle)!!
val android.view.View.scrolView: ScrollView get() = findViewById<ScrollView>(R.id.scrolView)!!
val android.view.View.docId: TextView get() = findViewById<TextView>(R.id.docId)!!
val android.view.View.screenShotBtn: Button get() = findViewById<Button>(R.id.screenShotBtn)!!
val android.view.View.continueBtn: Button get() = findViewById<Button>(R.id.continueBtn)!!
