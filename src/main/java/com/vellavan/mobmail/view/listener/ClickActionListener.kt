/*
 * Gives all three toolbar callbacks empty bodies, so a subclass overrides only the clicks it
 * needs.
 */
package com.vellavan.mobmail.view.listener

abstract class ClickActionListener:ToolbarActionListener{
    override fun onPrimaryActionClick() {
    }

    override fun onSecondaryActionClick() {
    }

    override fun onEndActionClick() {
    }
}
