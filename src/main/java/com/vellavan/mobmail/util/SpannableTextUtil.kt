/*
 * Finds the first occurrence of a substring in a TextView's current text and attaches either a
 * click span or a bold span over it. If the text already is a Spannable, the span is added in
 * place. Otherwise a SpannableString copy is built, spanned and set back on the view. Both helpers
 * also switch the view to LinkMovementMethod, which click spans need in order to receive taps.
 */
package com.vellavan.mobmail.util

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.widget.TextView

import com.vellavan.mobmail.view.listener.SpanClickListener

class SpannableTextUtil {
    companion object {

        fun setOnTextClick(textView: TextView, clickableText: String, spanClickListener: SpanClickListener) {

            val spannable = textView.text
            val text: String = spannable.toString()
            val span = ClickSpan(spanClickListener)
            val start = text.indexOf(clickableText)
            val end = start + clickableText.length
            // indexOf gives -1 when the text is absent, and the method then returns with nothing
            // changed. Only the first match is spanned; for example, "ab" in "xabab" covers
            // offsets 1 to 3.
            if (start == -1) return
            if (spannable is Spannable) {
                spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                val s = SpannableString.valueOf(spannable)
                s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                textView.text = s
            }
            if (textView.movementMethod !is LinkMovementMethod) {
                textView.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        fun setBoldText(textView: TextView, spannableText: String) {
            val boldSpan = StyleSpan(Typeface.BOLD)
            val spannable = textView.text
            val text: String = spannable.toString()
            val start = text.indexOf(spannableText)
            val end = start + spannableText.length
            if (start == -1) return
            if (spannable is Spannable) {
                spannable.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                val s = SpannableString.valueOf(spannable)
                s.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                textView.text = s
            }
            if (textView.movementMethod !is LinkMovementMethod) {
                textView.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
}
