/*
 * Extends the AppCompat Toolbar with an inflated layout: a title, two start icons, and an end
 * action area holding an icon and a text. The constructor inflates the layout, looks up the child
 * views and reads the RecyclingToolbar attributes to set the title, the icons, the end text and
 * two flags, then recycles the attribute array. Callers can later change the title, icons and end
 * text, and register a ToolbarActionListener. A tap on either start icon flips which of the two is
 * activated before the listener is notified, so the pair works as a two-way selector.
 */
package com.vellavan.mobmail.view.customViews

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.vellavan.mobmail.R
import com.vellavan.mobmail.view.listener.ToolbarActionListener

/**
 * The context is kept so the icon setters can resolve drawables through ContextCompat.
 */
class RecyclingToolbar(private val currentContext: Context, attrs: AttributeSet) :
    Toolbar(currentContext, attrs) {

    private lateinit var primaryActionIcon: ImageView
    private lateinit var secondaryButtonIcon: ImageView

    private lateinit var endActionButton: View
    private lateinit var endIcon: ImageView
    private lateinit var endActionText: TextView

    private lateinit var toolbarTitle: TextView

    private val attributes: TypedArray

    private var hasPrimaryAction: Boolean = false

    private var hasSecondaryAction: Boolean = false

    private var hasEndText: Boolean = false

    private var hasEndIcon: Boolean = false

    init {
        View.inflate(currentContext, R.layout.recycling_toolbar, this)

        toolbarTitle = findViewById(R.id.toolbar_title)

        primaryActionIcon = findViewById(R.id.toolbar_start_first_icon)
        secondaryButtonIcon = findViewById(R.id.toolbar_start_second_icon)

        endActionButton = findViewById(R.id.toolbar_end_action_container)
        endIcon = findViewById(R.id.toolbar_icon_end)
        endActionText = findViewById(R.id.toolbar_action_end)

        // Attributes are read only after every child view is bound, because setAttributes writes
        // into them, and they are recycled right after that single use.
        attributes = currentContext.obtainStyledAttributes(attrs, R.styleable.RecyclingToolbar)

        setAttributes()

        attributes.recycle()
    }

    private fun setAttributes() {
        toolbarTitle.text = attributes.getText(R.styleable.RecyclingToolbar_toolbarTitle)
        // Both flags stay false when their attribute is absent.
        hasEndIcon = attributes.getBoolean(R.styleable.RecyclingToolbar_hasEndIcon, false)
        hasEndText = attributes.getBoolean(R.styleable.RecyclingToolbar_hasEndActionText, false)

        // getDrawable returns null for an absent attribute, and passing that null clears the
        // ImageView's image.
        primaryActionIcon.setImageDrawable(attributes.getDrawable(R.styleable.RecyclingToolbar_primaryActionIcon))
        secondaryButtonIcon.setImageDrawable(attributes.getDrawable(R.styleable.RecyclingToolbar_secondaryActionIcon))

        endIcon.setImageDrawable(attributes.getDrawable(R.styleable.RecyclingToolbar_endActionIcon))
        endActionText.text = attributes.getText(R.styleable.RecyclingToolbar_endActionText)
    }

    fun setToolbarTitle(title: String) {
        toolbarTitle.text = title
    }

    fun setToolbarTitle(@StringRes title: Int) {
        toolbarTitle.text = resources.getString(title)
    }

    fun setPrimaryActionIcon(@DrawableRes icon: Int) {
        // An ID that names no drawable makes this lookup throw Resources.NotFoundException.
        primaryActionIcon.setImageDrawable(ContextCompat.getDrawable(currentContext, icon))
    }

    fun setSecondaryActionIcon(@DrawableRes icon: Int) {
        secondaryButtonIcon.setImageDrawable(ContextCompat.getDrawable(currentContext, icon))
    }

    fun setEndActionIcon(@DrawableRes icon: Int) {
        endIcon.setImageDrawable(ContextCompat.getDrawable(currentContext, icon))
    }

    fun setEndActionText(title: String) {
        endActionText.text = title
    }

    fun setEndActionText(title: Int) {
        endActionText.text = resources.getString(title)
    }

    /**
     * Gives the primary icon the same activated state a primary tap would, without calling any
     * listener.
     */
    fun setPrimaryButtonActivated() {
        primaryActionIcon.isActivated = true
        secondaryButtonIcon.isActivated = false
    }

    fun setToolbarActionListener(toolbarActionListener: ToolbarActionListener) {
        // Each call replaces the click listeners on all three targets, so only the most recently
        // registered listener is notified.
        primaryActionIcon.setOnClickListener {
            // Activation changes before the callback runs, so the listener sees the tapped icon
            // already activated and the other one cleared.
            primaryActionIcon.isActivated = true
            secondaryButtonIcon.isActivated = false
            toolbarActionListener.onPrimaryActionClick()
        }

        secondaryButtonIcon.setOnClickListener {
            primaryActionIcon.isActivated = false
            secondaryButtonIcon.isActivated = true
            toolbarActionListener.onSecondaryActionClick()
        }

        // The listener sits on the whole end container rather than on its icon or its text alone.
        endActionButton.setOnClickListener {
            toolbarActionListener.onEndActionClick()
        }
    }

}
