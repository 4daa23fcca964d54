package com.bytedance.bdp.appbase.service.shortcut.dialog

/**
 * A titled part of a shortcut dialog (its title or one of its two buttons), shown with its text.
 */
class DialogButton(val text: DialogText)
