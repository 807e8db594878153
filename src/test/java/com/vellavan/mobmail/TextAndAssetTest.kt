/*
 * Robolectric tests of SpannableTextUtil and getJsonData. Spans are read back from the TextView's
 * text with spans(), and the clickable span is invoked directly instead of by a touch.
 */
package com.vellavan.mobmail

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.widget.TextView
import com.vellavan.mobmail.util.SpannableTextUtil
import com.vellavan.mobmail.util.getJsonData
import com.vellavan.mobmail.view.listener.SpanClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Jobs 11 and 12: text spans and asset text. */
@RunWith(RobolectricTestRunner::class)
class TextAndAssetTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Empty when the text is not Spanned, as with a plain string set on the view.
     */
    private inline fun <reified T> TextView.spans() = (text as? Spanned)?.let { it.getSpans(0, it.length, T::class.java).toList() }.orEmpty()

    @Test
    fun aPhraseBecomesClickable() {
        var clicks = 0
        val view = TextView(context).apply { text = "Read the terms of use" }
        SpannableTextUtil.setOnTextClick(view, "terms", object : SpanClickListener {
            override fun onTextClick() {
                clicks++
            }
        })
        // In "Read the terms of use", "terms" runs from index 9 to 14, end exclusive.
        val span = view.spans<ClickableSpan>().single()
        assertEquals(9, (view.text as Spanned).getSpanStart(span))
        assertEquals(14, (view.text as Spanned).getSpanEnd(span))
        // Calling onClick directly must reach the listener exactly once.
        span.onClick(view)
        assertEquals(1, clicks)
    }

    @Test
    fun aPhraseBecomesBold() {
        val view = TextView(context).apply { text = "Read the terms of use" }
        SpannableTextUtil.setBoldText(view, "of use")
        val span = view.spans<StyleSpan>().single()
        assertEquals(Typeface.BOLD, span.style)
        // "of use" begins at 15, after "terms" (9 to 14) and a space.
        assertEquals(15, (view.text as Spanned).getSpanStart(span))
    }

    @Test
    fun aMissingPhraseChangesNothing() {
        val view = TextView(context).apply { text = "Read the terms of use" }
        SpannableTextUtil.setBoldText(view, "privacy")
        SpannableTextUtil.setOnTextClick(view, "privacy", object : SpanClickListener {
            override fun onTextClick() {}
        })
        // No span of any kind and no link movement method: the view is left as it was.
        assertEquals(listOf<Any>(), view.spans<Any>())
        assertFalse(view.movementMethod is android.text.method.LinkMovementMethod)
    }

    @Test
    fun assetTextIsReadOrEmpty() {
        assertEquals("{\"carrier\": \"Test\"}\n", getJsonData(context, "sample.json"))
        // A missing asset gives "" instead of an exception, while a file that is read keeps its
        // trailing newline.
        assertEquals("", getJsonData(context, "missing.json"))
    }
}
