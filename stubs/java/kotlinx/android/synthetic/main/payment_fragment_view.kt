// Stands in for the Gradle-only kotlin-android-extensions synthetic accessors of layout/payment_fragment.xml:
// each property looks its view up by id, as the plugin's generated code does.

package kotlinx.android.synthetic.main.payment_fragment.view

import com.welrozo.ee.app.R
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welrozo.ee.app.embassy.customViews.CustomFormTextField
import morxander.editcard.EditCard

/**
 * The !! makes each getter throw a NullPointerException as soon as the id is not found under this
 * view, while the plugin's properties hand back null in that case, which fails only where the
 * value is used.
 */
val android.view.View.parentView: LinearLayout get() = findViewById<LinearLayout>(R.id.parentView)!!
val android.view.View.helpBtn: ImageView get() = findViewById<ImageView>(R.id.helpBtn)!!
val android.view.View.mainTitle: TextView get() = findViewById<TextView>(R.id.mainTitle)!!
val android.view.View.embassyName: TextView get() = findViewById<TextView>(R.id.embassyName)!!
val android.view.View.embassyFee: TextView get() = findViewById<TextView>(R.id.embassyFee)!!
val android.view.View.affairName: TextView get() = findViewById<TextView>(R.id.affairName)!!
val android.view.View.affairFee: TextView get() = findViewById<TextView>(R.id.affairFee)!!
val android.view.View.serviceName: TextView get() = findViewById<TextView>(R.id.serviceName)!!
val android.view.View.serviceFee: TextView get() = findViewById<TextView>(R.id.serviceFee)!!
val android.view.View.creditContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.creditContainer)!!
val android.view.View.creditName: TextView get() = findViewById<TextView>(R.id.creditName)!!
val android.view.View.creditFee: TextView get() = findViewById<TextView>(R.id.creditFee)!!
val android.view.View.totalFee: TextView get() = findViewById<TextView>(R.id.totalFee)!!
val android.view.View.paymentMethodsContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.paymentMethodsContainer)!!
val android.view.View.creditCard: Button get() = findViewById<Button>(R.id.creditCard)!!
val android.view.View.westernUnion: Button get() = findViewById<Button>(R.id.westernUnion)!!
val android.view.View.westernUnionMessage: TextView get() = findViewById<TextView>(R.id.westernUnionMessage)!!
val android.view.View.fillPaymentTitle: LinearLayout get() = findViewById<LinearLayout>(R.id.fillPaymentTitle)!!
val android.view.View.paymentContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.paymentContainer)!!
val android.view.View.cardNumber: EditCard get() = findViewById<EditCard>(R.id.cardNumber)!!
val android.view.View.month: CustomFormTextField get() = findViewById<CustomFormTextField>(R.id.month)!!
val android.view.View.year: CustomFormTextField get() = findViewById<CustomFormTextField>(R.id.year)!!
val android.view.View.cvv: CustomFormTextField get() = findViewById<CustomFormTextField>(R.id.cvv)!!
val android.view.View.payBtn: Button get() = findViewById<Button>(R.id.payBtn)!!
val android.view.View.loadingView: LinearLayout get() = findViewById<LinearLayout>(R.id.loadingView)!!
