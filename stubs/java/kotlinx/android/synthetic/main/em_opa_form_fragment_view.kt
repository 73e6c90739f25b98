// Stands in for the Gradle-only kotlin-android-extensions synthetic accessors of layout/em_opa_form_fragment.xml:
// each property looks its view up by id, as the plugin's generated code does.

package kotlinx.android.synthetic.main.em_opa_form_fragment.view

import com.welrozo.ee.app.R
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

val android.view.View.helpBtn: ImageView get() = findViewById<ImageView>(R.id.helpBtn)!!
val android.view.View.mainTitle: TextView get() = findViewById<TextView>(R.id.mainTitle)!!
val android.view.View.title: TextView get() = findViewById<TextView>(R.id.title)!!
val android.view.View.formList: RecyclerView get() = findViewById<RecyclerView>(R.id.formList)!!
val android.view.View.nextBtn: Button get() = findViewById<Button>(R.id.nextBtn)!!
