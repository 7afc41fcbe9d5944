/*
 * Runs a multi-step wizard in a dialog. The provider fills the step list once, at construction,
 * and each step becomes a card named by its title, with index choosing the card that is shown.
 * Back and Next move index and call initCurrentStep, which prepares the step again and refreshes
 * the header, the footer, the step trail and the buttons. Next first hands a running installer
 * task its own action, then asks the step whether it may go on, and on the last step it closes the
 * dialog.
 */
package com.norvemex.robot.sdkplugin.common.startup.wizard

import com.intellij.openapi.ui.DialogWrapper
import com.norvemex.robot.sdkplugin.common.startup.I18n
import com.norvemex.robot.sdkplugin.common.startup.wizard.steps.AbstractIDEWizardStep
import com.norvemex.robot.sdkplugin.common.startup.wizard.steps.AbstractWizardSdkInstallerControllerStep
import com.norvemex.robot.sdkplugin.common.util.Console
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr
import java.awt.BorderLayout
import java.awt.CardLayout
import java.awt.event.ActionEvent
import java.io.IOException
import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * A wizard: the steps of a provider, one at a time, with the step's header, the steps' names and Back / Next buttons.
 */
class WizardDialog(provider: IDEWizardStepsProvider) : DialogWrapper(true), WizardDialogController {

    /**
     * Filled by the provider in init; index selects the shown step, Next never moves past the last
     * one and Back is enabled only above 0.
     */
    private val steps = mutableListOf<AbstractIDEWizardStep>()
    private val cardLayout = CardLayout()
    private val contentPanel = JPanel(cardLayout)
    private val headerLabel = JLabel()
    private val navigationLabel = JLabel()
    private val footerLabel = JLabel()
    private var index = 0

    private val backAction = object : AbstractAction("Back") {
        override fun actionPerformed(e: ActionEvent?) {
            index--
            initCurrentStep()
        }
    }

    private val nextAction = object : AbstractAction("Next") {
        override fun actionPerformed(e: ActionEvent?) {
            next()
        }
    }

    init {
        title = "Robot SDK"
        // The steps must be in the list before they are added as cards, and init() builds the
        // dialog's panels before the first step is shown.
        provider.initSteps(this, steps)
        // A step's title is also its card's name, which initCurrentStep uses to bring that card to
        // the front.
        steps.forEach { contentPanel.add(it, it.getTitle()) }
        init()
        initCurrentStep()
    }

    override fun createNorthPanel(): JComponent {
        val panel = JPanel(BorderLayout())
        panel.add(headerLabel, BorderLayout.WEST)
        panel.add(navigationLabel, BorderLayout.EAST)
        return panel
    }

    override fun createCenterPanel(): JComponent {
        val panel = JPanel(BorderLayout(5, 5))
        panel.add(contentPanel, BorderLayout.CENTER)
        panel.add(footerLabel, BorderLayout.SOUTH)
        return panel
    }

    override fun createActions(): Array<Action> = arrayOf(backAction, nextAction, cancelAction)

    private fun next() {
        val step = steps[index]
        val taskAction = (step as? AbstractWizardSdkInstallerControllerStep)
            ?.takeIf { it.isTaskRunning() }
            ?.actionButtonAction(this)
        if (taskAction != null) {
            taskAction()
            return
        }
        try {
            // An IOException from canDoNext keeps the wizard on the step and reports a connection
            // failure.
            if (!step.canDoNext()) {
                return
            }
        } catch (e: IOException) {
            Console.error(e)
            DialogMgr.e(I18n.getString("common.message.connection.fail"))
            return
        }
        // On the last step Next acts as Finish and closes the dialog with OK.
        if (index == steps.size - 1) {
            doOKAction()
        } else {
            index++
            initCurrentStep()
        }
    }

    private fun initCurrentStep() {
        val step = steps[index]
        step.initStep()
        cardLayout.show(contentPanel, step.getTitle())
        headerLabel.text = "<html><h2>${step.getHtmlHeader()}</h2></html>"
        footerLabel.text = step.getHtmlFooter()?.let { "<html>$it</html>" } ?: ""
        // With steps Tools and How-to and How-to current, this gives "Tools → <b>How-to</b>".
        navigationLabel.text = steps.joinToString(" &rarr; ", "<html>", "</html>") {
            if (it == step) "<b>${it.getTitle()}</b>" else it.getTitle()
        }
        updateButtons()
    }

    override fun updateButtons() {
        val step = steps[index]
        // Whether Back is enabled depends on the earlier step: if its canGoBackTo is false, Back
        // stays disabled.
        backAction.isEnabled = index > 0 && steps[index - 1].canGoBackTo()
        val isLast = index == steps.size - 1
        nextAction.putValue(Action.NAME, step.getNextButtonLabel() ?: if (isLast) "Finish" else "Next")
        // Next is disabled only while an installer step's task runs and that step asks to block
        // the button.
        nextAction.isEnabled = !(step is AbstractWizardSdkInstallerControllerStep
                && step.blockNextButtonDuringTask() && step.isTaskRunning())
    }
}
