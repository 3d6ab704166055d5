package com.sysarel.businesscomponents.extension

import com.sysarel.customcomponents.bottomdialog.BottomDialogContainer

import java.util.Deque
import java.util.LinkedList
import java.util.UUID

/**
 * In order to avoid having multiple [BottomDialogContainer] instances to be shown and overlapping,
 * we need to make sure that only one bottom dialog should be on screen at a time.
 * A [BottomDialogContainer] is only added to the queue whenever it is not already in there,
 * which is checked by comparing the [BottomDialogContainer.tag] field.
 */
private val queue: Deque<BottomDialogContainer> = LinkedList()

/**
 * The default tag is random, so calls without a tag always show the dialog.
 */
fun BottomDialogContainer.showDialogQueue(tag: String = UUID.randomUUID().toString()) {
    // Ensure dialogs will not get added to the queue twice
    this.tag = tag
    val current = queue.peek()
    // With an empty queue this compares the text "null", so any tag other than "null" passes.
    if (current?.tag.toString() != tag) {
        // Ensure displaying a dialog once at a time
        current?.hide(animated = true)
        // Clearing first makes shouldShowFirstDialog always true, so the queue holds at most one
        // dialog.
        queue.clear()
        val shouldShowFirstDialog = queue.isEmpty()
        queue.add(this)
        // Display only the first dialog as the first shown dialog might get hidden
        // somewhere else (see [hideDialogQueue()]
        if (shouldShowFirstDialog) showNextDialog()
    }
}

fun BottomDialogContainer.hideDialogQueue() {
    hide(animated = true)
    // Clean up the dialog queue in order to avoid having the same BDC added more than once
    queue.clear()
}

private fun showNextDialog() {
    queue.peekFirst()?.show(true)
}

/**
 * Hides only the head, which is the only dialog the queue can hold.
 */
fun hideAll() {
    queue.peek()?.hide(animated = true)
    queue.clear()
}
