/*
 * A clickable text span that passes every tap on its text to the given listener's onTextClick.
 */
package com.vellavan.mobmail.util

import android.text.style.ClickableSpan
import android.view.View

import com.vellavan.mobmail.view.listener.SpanClickListener

class ClickSpan(var spanClickListener: SpanClickListener) : ClickableSpan() {

    override fun onClick(widget: View) {
        spanClickListener.onTextClick()
    }
}
