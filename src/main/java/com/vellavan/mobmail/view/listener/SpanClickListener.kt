/*
 * A callback with a single method; each implementer decides how to react to a text click.
 */
package com.vellavan.mobmail.view.listener

interface SpanClickListener{
    fun onTextClick()
}
