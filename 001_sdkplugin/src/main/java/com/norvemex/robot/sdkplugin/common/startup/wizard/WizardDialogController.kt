package com.norvemex.robot.sdkplugin.common.startup.wizard

/**
 * What a wizard step asks of its dialog.
 */
interface WizardDialogController {
    /**
     * Sets the buttons again after the step's state changed, such as its task starting or ending.
     */
    fun updateButtons()
}
