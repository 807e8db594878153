/*
 * Builds a compound button from an inflated layout that holds three text views (start, center and
 * end) inside an inner container, then styles them from XML attributes. The constructor inflates
 * the layout into this RelativeLayout and reads the MultiTextButton styleable set. It then binds
 * the child views and gives each one text, a typeface style, a color and a size, releasing the
 * attribute array afterwards. Padding from the attributes is kept in fields and applied to the
 * inner container through the setPadding override. After construction, public setters replace the
 * text from a string resource, and for start and end also from a plain string.
 */
package com.vellavan.mobmail.view.customViews

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.vellavan.mobmail.R

class MultiTextButton(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private lateinit var startText: TextView
    private lateinit var centerText: TextView
    private lateinit var endText: TextView

    private lateinit var parentView: View

    private val attributes: TypedArray

    /**
     * Pixel offsets read from the dimension attributes; each stays 0 when its attribute is absent.
     */
    private var parentPadding: Int = 0
    private var parentPaddingStart: Int = 0
    private var parentPaddingEnd: Int = 0
    private var parentPaddingTop: Int = 0
    private var parentPaddingBottom: Int = 0

    init {
        View.inflate(context, R.layout.multi_text_button, this)
        attributes = context.obtainStyledAttributes(attrs, R.styleable.MultiTextButton)

        // Inflation must come first so bindViews can find the children, and bindViews must run
        // before setAttributes, which writes into those views.
        bindViews()
        setAttributes()
    }

    private fun setAttributes() {
        // getDimension returns pixels as a float and toInt truncates it, so 12.7 px becomes 12.
        parentPaddingStart =
            attributes.getDimension(R.styleable.MultiTextButton_buttonPaddingStart, 0f).toInt()
        parentPaddingEnd =
            attributes.getDimension(R.styleable.MultiTextButton_buttonPaddingEnd, 0f).toInt()
        parentPaddingTop =
            attributes.getDimension(R.styleable.MultiTextButton_buttonPaddingTop, 0f).toInt()
        parentPaddingBottom =
            attributes.getDimension(R.styleable.MultiTextButton_buttonPaddingBottom, 0f).toInt()
        parentPadding =
            attributes.getDimension(R.styleable.MultiTextButton_buttonPadding, 0f).toInt()
        // getText returns null for an absent attribute, which leaves that TextView empty.
        startText.text = attributes.getText(R.styleable.MultiTextButton_startText)
        centerText.text = attributes.getText(R.styleable.MultiTextButton_centerText)
        endText.text = attributes.getText(R.styleable.MultiTextButton_endText)

        // A null typeface with a style applies that style to the default family; the style integer
        // comes from the attribute and falls back to bold.
        startText.setTypeface(null, attributes.getInt(R.styleable.MultiTextButton_startTextStyle, Typeface.BOLD))
        centerText.setTypeface(
            null,
            attributes.getInt(R.styleable.MultiTextButton_centerTextStyle, Typeface.BOLD)
        )
        endText.setTypeface(null, attributes.getInt(R.styleable.MultiTextButton_endTextStyle, Typeface.BOLD))

        startText.setTextColor(
            attributes.getColor(
                R.styleable.MultiTextButton_startTextColor,
                Color.BLACK
            )
        )
        centerText.setTextColor(
            attributes.getColor(
                R.styleable.MultiTextButton_centerTextColor,
                Color.BLACK
            )
        )
        endText.setTextColor(
            attributes.getColor(
                R.styleable.MultiTextButton_endTextColor,
                Color.BLACK
            )
        )

        // Sizes are read as whole pixels and applied in raw px units, so no second density scaling
        // happens; an absent size attribute gives 0 px.
        startText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            attributes.getDimensionPixelSize(R.styleable.MultiTextButton_startTextSize, 0)
                .toFloat()
        )
        centerText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            attributes.getDimensionPixelSize(R.styleable.MultiTextButton_centerTextSize, 0)
                .toFloat()
        )
        endText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            attributes.getDimensionPixelSize(R.styleable.MultiTextButton_endTextSize, 0)
                .toFloat()
        )

        // Recycling hands the array back to the system, so setAttributes can run only once and the
        // array must not be read after this point.
        attributes.recycle()
    }

    // The given values are ignored; the inner view is padded from the styled attributes instead.
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // The start and end values are used as left and right whatever the layout direction is.
        parentView.setPadding(
            parentPaddingStart,
            parentPaddingTop,
            parentPaddingEnd,
            parentPaddingBottom
        )
    }

    /**
     * Each ID must exist in the inflated layout, because a null from findViewById cannot be
     * assigned to these non-null lateinit fields.
     */
    private fun bindViews() {
        parentView = findViewById(R.id.parent_view)
        startText = findViewById(R.id.custom_button_start_text)
        endText = findViewById(R.id.custom_button_end_text)
        centerText = findViewById(R.id.custom_button_center_text)
    }

    fun setStartText(resId: Int) {
        // getString throws Resources.NotFoundException when resId does not name a string resource.
        startText.text = resources.getString(resId)
    }

    fun setStartText(text: String) {
        startText.text = text
    }

    fun setCenterText(resId: Int) {
        centerText.text = resources.getString(resId)
    }

    fun setEndText(resId: Int) {
        endText.text = resources.getString(resId)
    }

    /**
     * Accepts null, which clears the end text.
     */
    fun setEndText(text: String?) {
        endText.text = text
    }
}
