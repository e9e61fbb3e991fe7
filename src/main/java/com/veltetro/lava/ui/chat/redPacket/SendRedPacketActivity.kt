/*
 * Lets the user type a red packet amount, filtering each edit so no more than two decimal places
 * are kept and redrawing the total, the send button state and the error styling after every
 * change. AmountInputFilter runs before the field changes. The TextWatcher's afterTextChanged then
 * passes the new text to updateAmountDisplay, which is also called once at startup. The send
 * button only hides the keyboard and shows a toast.
 */
package com.veltetro.lava.ui.chat.redPacket

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.support.design.button.MaterialButton
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.veltetro.base.util.ToastUtils
import com.veltetro.lava.R
import com.veltetro.lava.base.CCActivity

class SendRedPacketActivity : CCActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_red_packet)

        findViewById<TextView>(R.id.common_toolbar_left).setOnClickListener {
            finish()
        }
        findViewById<EditText>(R.id.amount_editText).filters = arrayOf(AmountInputFilter)
        findViewById<EditText>(R.id.amount_editText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                updateAmountDisplay(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Run once by hand because the watcher fires only on later edits; with an empty field this
        // shows 0 and disables send.
        updateAmountDisplay(findViewById<EditText>(R.id.amount_editText).text)
        findViewById<MaterialButton>(R.id.send).setOnClickListener {
            hideKeyboard(findViewById<EditText>(R.id.amount_editText).windowToken)
            ToastUtils.show("别急，开发中ing！")
        }
    }

    private fun updateAmountDisplay(editable: Editable) {
        // An empty field is read as "0" so toFloat does not throw; for example "12.5" gives 12.5f.
        val amount = (if (editable.isEmpty()) "0" else editable.toString()).toFloat()
        findViewById<TextView>(R.id.money).text = getString(R.string.red_packet_money, amount)
        // Send is enabled only for amounts in (0, 200]: 0 and 200.01 disable it, while exactly 200
        // keeps it enabled.
        findViewById<MaterialButton>(R.id.send).isEnabled = amount > 0f && amount <= 200f
        // Both branches set the same four views, so the error label and text colours always follow
        // the latest amount.
        if (amount > 200) {
            findViewById<TextView>(R.id.red_packet_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.amount).setTextColor(Color.parseColor("#FF4E4E"))
            findViewById<TextView>(R.id.unit).setTextColor(Color.parseColor("#FF4E4E"))
            findViewById<EditText>(R.id.amount_editText).setTextColor(Color.parseColor("#FF4E4E"))
        } else {
            findViewById<TextView>(R.id.red_packet_error).visibility = View.GONE
            findViewById<TextView>(R.id.amount).setTextColor(Color.parseColor("#1A1A1A"))
            findViewById<TextView>(R.id.unit).setTextColor(Color.parseColor("#1A1A1A"))
            findViewById<EditText>(R.id.amount_editText).setTextColor(Color.parseColor("#1A1A1A"))
        }
    }

    private fun hideKeyboard(windowToken: IBinder?) {
        // Without a window token there is no window to hide the keyboard from, so the call is
        // skipped.
        if (windowToken != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    // Prefixes a leading "." with "0" and rejects input with more than two decimal places
    private object AmountInputFilter : InputFilter {
        /**
         * Builds the text the field would hold by replacing dest[dstart, dend) with the possibly
         * prefixed source. It splits that text on "." and returns "" to drop the edit when the
         * part after the dot is longer than two characters. For example, dest "3.14" plus "1"
         * typed at the end gives "3.141", which is rejected.
         */
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {
            var originalSource = source
            // The "0" is added only when the dotted input lands at position 0, so typing "." into
            // an empty field yields "0.".
            if (originalSource.contains(".") && dstart == 0) {
                originalSource = "0$originalSource"
            }
            // dropLastWhile removes trailing empty pieces, so "5." splits to just ["5"] and is
            // accepted.
            val str = dest.replaceRange(dstart, dend, originalSource).split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            return if (str.size > 1 && str[1].length > 2) {
                ""
            } else originalSource
        }
    }

}
