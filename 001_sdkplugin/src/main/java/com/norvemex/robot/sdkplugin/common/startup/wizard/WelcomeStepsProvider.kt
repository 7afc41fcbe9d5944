package com.norvemex.robot.sdkplugin.common.startup.wizard

import com.norvemex.robot.sdkplugin.common.startup.wizard.steps.AbstractIDEWizardStep
import com.norvemex.robot.sdkplugin.common.startup.wizard.steps.WizardScreenExStep
import com.norvemex.robot.sdkplugin.common.startup.wizard.steps.WizardToolsStep

/**
 * The first-run wizard: the welcome step downloads the latest tools, the how-to step shows their progress.
 */
class WelcomeStepsProvider : IDEWizardStepsProvider {
    override fun initSteps(dialog: WizardDialog, steps: MutableList<AbstractIDEWizardStep>) {
        val howToStep = WizardScreenExStep(dialog)
        steps.add(WizardToolsStep(howToStep))
        steps.add(howToStep)
    }
}
