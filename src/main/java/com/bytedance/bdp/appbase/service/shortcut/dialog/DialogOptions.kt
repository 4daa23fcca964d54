package com.bytedance.bdp.appbase.service.shortcut.dialog

/**
 * The body of a shortcut dialog: its lines of text, whether a tap outside or back closes the
 * dialog, and the gravity of the lines.
 */
class DialogOptions(val texts: List<DialogText>, val cancelable: Boolean, val gravity: Int)
