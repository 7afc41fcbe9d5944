package com.norvemex.robot.sdkplugin.common.extensions

import com.intellij.ide.BrowserUtil
import com.norvemex.robot.sdkplugin.common.startup.I18n
import javax.swing.JEditorPane
import javax.swing.event.HyperlinkEvent

/**
 * Shows the HTML text of a bundle key in a pane, its links opening in the browser.
 */
fun setHTMLText(pane: JEditorPane, key: String) {
    pane.contentType = "text/html"
    pane.isEditable = false
    pane.text = I18n.getString(key)
    pane.addHyperlinkListener {
        if (it.eventType == HyperlinkEvent.EventType.ACTIVATED) {
            BrowserUtil.browse(it.url?.toString() ?: it.description)
        }
    }
}
