/*
 * Builds a popup menu with one text item per constructor string, each item 50dp wide and full
 * height, and a thin divider between neighbouring items inside the popup_linear container. The
 * init block inflates the layout and sets up dismissal on outside touches, then adds the items.
 * Tapping an item passes its index to the callback stored by onItemClick and closes the popup.
 * showAnchored uses the stored item count to centre the menu horizontally on the anchor and place
 * it above the anchor.
 */
package com.veltetro.lava.base.dlg

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.veltetro.base.util.DensityUtils
import com.veltetro.lava.R

class MenuPopupWindow(private val context: Context, vararg params: String) : PopupWindow(context) {
    /**
     * Being lateinit, this must be set through onItemClick before any item is tapped, or the click
     * handler throws.
     */
    lateinit var onClick: (Int) -> Unit
    private var itemCount = 0

    fun onItemClick(onClick: (Int) -> Unit): MenuPopupWindow {
        this.onClick = onClick
        return this
    }

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.common_popup, null)
        setAnimationStyle(R.style.common_popup)
        setBackgroundDrawable(ColorDrawable())
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true

        // Consumes touches reported as outside the popup and dismisses it; any other event returns
        // false and goes on to normal handling.
        setTouchInterceptor(OnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                dismiss()
                true
            } else {
                false
            }
        })
        // Kept in a field because showAnchored needs the item count to work out the menu's width.
        itemCount = params.size
        for (i in 0 until itemCount) {
            // A divider goes only before each item after the first, so n items get n - 1 dividers.
            if (i > 0) {
                addDivider()
            }
            addTextItem(i, params[i])
        }
    }

    private fun addTextItem(index: Int, text: String) {
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        textView.setOnClickListener {
            // Each listener captures its own index, so the callback learns which item was tapped;
            // the popup closes after the callback returns.
            onClick.invoke(index)
            dismiss()
        }

        textView.text = text
        textView.setText(text)

        contentView.findViewById<LinearLayout>(R.id.popup_linear)!!.addView(textView,
                ViewGroup.LayoutParams(dpToPx(50f), ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun addDivider() {
        val divider = View(context)
        divider.setBackgroundColor(0x1affffff)
        contentView.findViewById<LinearLayout>(R.id.popup_linear)!!.addView(divider,
                ViewGroup.LayoutParams(1, dpToPx(15f)))
    }

    private fun dpToPx(p: Float): Int {
        return DensityUtils.dpToPx(context, p)
    }

    /**
     * The width used for centring counts only the 50dp items, not the 1px dividers.
     */
    fun showAnchored(view: View) {
        // Negative y lifts the menu above the anchor by its height plus 33dp. With 1px per dp,
        // width 200 and 3 items: (200 - 150) / 2 = 25.
        showAsDropDown(view, ((view.width - itemCount* dpToPx(50f))/2).toInt(), - (view.height + dpToPx(33f)))
    }

}
