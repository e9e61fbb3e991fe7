// The views of layout fragment_chat_room, as the Kotlin Android Extensions plugin (no longer
// served) gave them to Fragment code: each property looks its view up in the fragment's view, and
// reads null while the fragment has no view.
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.fragment_chat_room

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.chinalwb.are.AREditor
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.veltetro.lava.R
import com.veltetro.lava.ui.view.AdjustSizeRelativeLayout
import com.veltetro.lava.ui.view.WaveView

private fun <T : View> Fragment.find(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.adjust_size_layout: AdjustSizeRelativeLayout get() = find(R.id.adjust_size_layout)
val Fragment.refresh_layout: SmartRefreshLayout get() = find(R.id.refresh_layout)
val Fragment.recycler_view: RecyclerView get() = find(R.id.recycler_view)
val Fragment.edit_input: AREditor get() = find(R.id.edit_input)
val Fragment.fun_voice: ImageView get() = find(R.id.fun_voice)
val Fragment.fun_album: ImageView get() = find(R.id.fun_album)
val Fragment.fun_camera: ImageView get() = find(R.id.fun_camera)
val Fragment.fun_emoji: ImageView get() = find(R.id.fun_emoji)
val Fragment.func_layout_more: LinearLayout get() = find(R.id.func_layout_more)
val Fragment.popup_frame: FrameLayout get() = find(R.id.popup_frame)
val Fragment.popup_layout: LinearLayout get() = find(R.id.popup_layout)
val Fragment.voice_title: TextView get() = find(R.id.voice_title)
val Fragment.progressbar_frame: FrameLayout get() = find(R.id.progressbar_frame)
val Fragment.progressbar: ProgressBar get() = find(R.id.progressbar)
val Fragment.voice_close: ImageView get() = find(R.id.voice_close)
val Fragment.voice_wave_layout: WaveView get() = find(R.id.voice_wave_layout)
