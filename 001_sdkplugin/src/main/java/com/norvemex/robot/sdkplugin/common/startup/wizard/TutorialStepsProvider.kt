package com.norvemex.robot.sdkplugin.common.startup.wizard

import com.norvemex.robot.sdkplugin.common.startup.wizard.steps.AbstractIDEWizardStep
import com.norvemex.robot.sdkplugin.common.startup.wizard.steps.WizardScreenExStep

/**
 * The wizard once the tools are installed: the how-to step only.
 */
class TutorialStepsProvider : IDEWizardStepsProvider {
    override fun initSteps(dialog: WizardDialog, steps: MutableList<AbstractIDEWizardStep>) {
        steps.add(WizardScreenExStep(dialog))
    }
}
