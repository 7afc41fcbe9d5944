package com.norvemex.robot.sdkplugin.common.startup.wizard

import com.norvemex.robot.sdkplugin.common.startup.wizard.steps.AbstractIDEWizardStep

/**
 * Gives the steps of a wizard, in their order.
 */
interface IDEWizardStepsProvider {
    fun initSteps(dialog: WizardDialog, steps: MutableList<AbstractIDEWizardStep>)
}
