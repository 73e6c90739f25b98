// Stands in for the Gradle-only kotlin-android-extensions synthetic accessors of layout/western_union_fragment.xml:
// each property looks its view up by id, as the plugin's generated code does.

package kotlinx.android.synthetic.main.western_union_fragment.view

import com.welrozo.ee.app.R
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.igenius.customcheckbox.CustomCheckBox

val android.view.View.parentView: LinearLayout get() = findViewById<LinearLayout>(R.id.parentView)!!
val android.view.View.helpBtn: ImageView get() = findViewById<ImageView>(R.id.helpBtn)!!
val android.view.View.mainTitle: TextView get() = findViewById<TextView>(R.id.mainTitle)!!
val android.view.View.cmb: CustomCheckBox get() = findViewById<CustomCheckBox>(R.id.cmb)!!
val android.view.View.understandBtn: Button get() = findViewById<Button>(R.id.understandBtn)!!
