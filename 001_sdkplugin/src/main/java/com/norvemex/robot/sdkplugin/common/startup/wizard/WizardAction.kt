/*
 * Each time it fires, opens WizardDialog with welcome steps while WizardManager says the wizard
 * should be shown, and with tutorial steps otherwise.
 */
package com.norvemex.robot.sdkplugin.common.startup.wizard

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

class WizardAction : AnAction() {
    override fun actionPerformed(e: AnActionEvent?) {
        val provider : IDEWizardStepsProvider = if (WizardManager.shouldWizardBeShown()) {
            WelcomeStepsProvider()
        } else {
            TutorialStepsProvider()
        }
        WizardDialog(provider).show()
    }
}
