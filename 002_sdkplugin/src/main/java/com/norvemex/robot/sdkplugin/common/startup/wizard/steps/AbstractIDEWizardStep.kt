package com.norvemex.robot.sdkplugin.common.startup.wizard.steps

import javax.swing.JPanel

/**
 * A step of a wizard: its panel, its title in the steps' names, its header and footer, and whether the wizard may
 * leave it.
 */
abstract class AbstractIDEWizardStep : JPanel() {

    abstract fun getTitle(): String

    abstract fun getHtmlHeader(): String

    abstract fun getHtmlFooter(): String?

    /**
     * Called each time the step is shown.
     */
    open fun initStep() {
    }

    /**
     * @return the label of the Next button on this step, null for the wizard's own
     */
    open fun getNextButtonLabel(): String? = null

    /**
     * Called when the user asks for the next step.
     *
     * @return whether the wizard may go on
     */
    open fun canDoNext(): Boolean = true

    /**
     * @return whether the user may come back to this step from the next one
     */
    open fun canGoBackTo(): Boolean = true
}
