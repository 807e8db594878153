/*
 * Declares three toolbar click callbacks; ClickActionListener supplies empty defaults for all of
 * them.
 */
package com.vellavan.mobmail.view.listener

interface ToolbarActionListener{
    fun onPrimaryActionClick()
    fun onSecondaryActionClick()
    fun onEndActionClick()
}
