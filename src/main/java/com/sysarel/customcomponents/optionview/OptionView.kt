/*
 * Shows a titled list of options, as radio buttons or checkboxes, plus an info button, inside a
 * ConstraintLayout. The XML attributes set the choice type and the info button; initOptions then
 * binds the items through a FleetAdapter. Each OptionItem's checked flag is the only selection
 * state: the bind callbacks write to it, and selectedItems reads it back. Item clicks go to
 * itemClick and itemClickSubject; check changes go to itemCheckChangeSubject.
 */
package com.sysarel.customcomponents.optionview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.setUp
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.recyclerview.FleetAdapter

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.widget_option_multichoice_item.view.checkBoxItem
import kotlinx.android.synthetic.main.widget_option_panel.view.*
import kotlinx.android.synthetic.main.widget_option_singlechoice_item.view.radioButtonItem
import kotlinx.android.synthetic.main.widget_option_singlechoice_item.view.subtitleInfoLeft
import kotlinx.android.synthetic.main.widget_option_singlechoice_item.view.subtitleInfoRight
import kotlinx.android.synthetic.main.widget_option_singlechoice_item.view.titleInfoLeft
import kotlinx.android.synthetic.main.widget_option_singlechoice_item.view.titleInfoRight

class OptionView : ConstraintLayout {
    /**
     * Reads no attributes, so optionType stays SINGLE and the info button keeps its layout
     * defaults.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.widget_option_panel, this)

        imageViewOptionInformation.setOnClickListener { infoClick() }
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflate(context, R.layout.widget_option_panel, this)

        imageViewOptionInformation.setOnClickListener { infoClick() }

        // Must come after inflate, because the setters it triggers write to
        // imageViewOptionInformation.
        setAttributes(attributeSet)
    }

    private fun setAttributes(attributeSet: AttributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(
                attributeSet,
                R.styleable.OptionView,
                0, 0
        )

        // A missing attribute falls back to SINGLE's id, so the view behaves as single choice.
        val optionChoiceType = typedArray.getInt(R.styleable.OptionView_choiceType, OptionType.SINGLE.id)
        // Defaults to the current value (true), so the button is shown unless the XML turns it
        // off.
        showInfoButton = typedArray.getBoolean(R.styleable.OptionView_hasInfoButton, showInfoButton)
        val infoIconRes = typedArray.getResourceId(R.styleable.OptionView_infoButtonIcon, R.drawable.ic_info_outline)
        infoButtonIcon = ContextCompat.getDrawable(context, infoIconRes)

        optionType = OptionType.getById(optionChoiceType)

        // A TypedArray must be recycled once all values are read.
        typedArray.recycle()
    }

    var optionType: OptionType = OptionType.SINGLE
        private set

    /**
     * Set only by initOptions, so calling selectedItems before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: FleetAdapter<OptionItem>
    var itemClick: (OptionItem) -> Unit = {}
    var infoClick: () -> Unit = {}
    /**
     * The initializer writes the field without running the setter, so the view shows this icon
     * only once the property is assigned.
     */
    var infoButtonIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_info_outline)
        set(value) {
            field = value
            imageViewOptionInformation.setImageDrawable(field)
        }
    var showInfoButton: Boolean = true
        set(value) {
            field = value
            val infoButton = imageViewOptionInformation
            if (field) {
                infoButton.show()
            } else {
                infoButton.hide()
            }
        }

    /**
     * PublishSubject is hot: a subscriber receives only events emitted after it subscribes.
     */
    val itemClickSubject: PublishSubject<OptionItem> = PublishSubject.create()
    val itemCheckChangeSubject: PublishSubject<OptionItem> = PublishSubject.create()

    /**
     * Passing type affects this call only and leaves optionType unchanged.
     */
    fun initOptions(title: String, items: List<OptionItem>, type: OptionType = optionType) {
        textViewOptionTitle.text = title

        val isSingleChoice = type == OptionType.SINGLE

        val itemLayout = when (isSingleChoice) {
            true -> {
                R.layout.widget_option_singlechoice_item
            }
            false -> {
                R.layout.widget_option_multichoice_item
            }
        }

        adapter = recyclerItems.setUp(
                data = items,
                itemLayoutFactory = { itemLayout },
                outBindings = { item, position ->
                    if (isSingleChoice) {
                        // The listener keeps the position from bind time. Clicking position 2 of 4
                        // sets the flags to false, false, true, false.
                        radioButtonItem.setOnClickListener {
                            // Only the clicked item stays checked in single choice mode
                            adapter.itemList.forEachIndexed { index, optionItem ->
                                optionItem.checked = index == position
                            }
                            // Rebinds every row so the other radio buttons show their cleared
                            // state.
                            adapter.notifyDataSetChanged()
                            itemCheckChangeSubject.onNext(adapter.itemList[position])
                        }

                        radioButtonItem.isChecked = item.checked
                    } else {
                        // A recycled row still holds the listener of its old position. Without
                        // this line, setting isChecked could fire it and overwrite that other
                        // item.
                        checkBoxItem.setOnCheckedChangeListener(null)
                        checkBoxItem.isChecked = item.checked
                        checkBoxItem.setOnCheckedChangeListener { _, isChecked ->
                            adapter.itemList[position].checked = isChecked
                            // Emits only the toggled item; the other items keep their state.
                            itemCheckChangeSubject.onNext(adapter.itemList[position])
                        }
                    }

                    titleInfoLeft.text = item.titleLeft
                    subtitleInfoLeft.text = item.subtitleLeft

                    titleInfoRight.text = item.titleRight
                    subtitleInfoRight.text = item.subtitleRight
                },
                outItemInteractions = { _, _ ->
                    itemClick(this)
                    itemClickSubject.onNext(this)
                }

        )
    }

    fun selectedItems(): List<OptionItem> {
        return adapter.itemList.filter { it.checked }
    }

    fun <T : Any?> selectedItemsTransformed(): List<T> {
        // The cast is unchecked because T is erased, so a wrong T fails only where the caller uses
        // an element.
        return selectedItems().map { it.item as T }
    }
}
