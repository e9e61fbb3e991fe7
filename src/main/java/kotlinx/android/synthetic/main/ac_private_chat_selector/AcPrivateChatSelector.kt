// The views of layout ac_private_chat_selector, as the Kotlin Android Extensions plugin (no longer
// served) gave them to Activity code: each property looks its view up in the activity's window.
package kotlinx.android.synthetic.main.ac_private_chat_selector

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.veltetro.lava.R

val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.cancel: TextView get() = findViewById(R.id.cancel)
val Activity.recycler_view_frame: FrameLayout get() = findViewById(R.id.recycler_view_frame)
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
val Activity.empty_container: ViewGroup get() = findViewById(R.id.empty_container)

