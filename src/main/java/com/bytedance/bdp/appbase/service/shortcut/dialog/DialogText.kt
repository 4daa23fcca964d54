package com.bytedance.bdp.appbase.service.shortcut.dialog

/**
 * One text of a shortcut dialog: the words, their colour and their size in pixels.
 */
class DialogText private constructor(val text: String, val textColor: Int, val textSize: Float) {
    class Builder {
        private var text = ""
        private var textColor = 0xFF222222.toInt()
        private var textSize = 0f

        fun text(text: String) = apply { this.text = text }

        fun textColor(textColor: Int) = apply { this.textColor = textColor }

        /** In pixels; 0 keeps the view's own size. */
        fun textSize(textSize: Float) = apply { this.textSize = textSize }

        fun build() = DialogText(text, textColor, textSize)
    }
}
