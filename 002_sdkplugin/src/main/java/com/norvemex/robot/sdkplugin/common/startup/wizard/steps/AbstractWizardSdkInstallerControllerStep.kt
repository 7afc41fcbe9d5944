package com.norvemex.robot.sdkplugin.common.startup.wizard.steps

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.DialogWrapper
import com.norvemex.robot.sdkplugin.common.startup.I18n
import com.norvemex.robot.sdkplugin.common.startup.wizard.WizardDialogController
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkInstallerState
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkInstallerTaskController
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JProgressBar

/**
 * A wizard step that shows the progress of an SDK install started by an earlier step.
 */
abstract class AbstractWizardSdkInstallerControllerStep(private val mainController: WizardDialogController?) :
    AbstractIDEWizardStep(), SdkInstallerTaskController {

    @Volatile
    private var state: SdkInstallerState? = null
    private var failed = false

    /**
     * @return whether the Next button waits for the end of the install
     */
    abstract fun blockNextButtonDuringTask(): Boolean

    abstract fun getProgressParentPanel(): JPanel?

    abstract fun getProgressLabel(): JLabel?

    abstract fun getProgressBar(): JProgressBar?

    /**
     * @return what the Next button does while the install runs, null for its usual action
     */
    open fun actionButtonAction(dialog: DialogWrapper): (() -> Unit)? = null

    /**
     * @return whether the install that this step follows has started and not ended yet
     */
    fun isTaskRunning(): Boolean {
        val current = state
        return current != null && current != SdkInstallerState.TERMINATED && current != SdkInstallerState.CANCELED
                && current != SdkInstallerState.ERROR
    }

    override fun initStep() {
        getProgressParentPanel()?.isVisible = state != null
    }

    override fun progressValue(value: Double) {
        ApplicationManager.getApplication().invokeLater { getProgressBar()?.value = (value * 100).toInt() }
    }

    override fun textValue(text: String?) {
        ApplicationManager.getApplication().invokeLater { getProgressLabel()?.text = text }
    }

    override fun isCanceled(): Boolean = false

    override fun onChangeState(state: SdkInstallerState) {
        this.state = state
        ApplicationManager.getApplication().invokeLater {
            getProgressParentPanel()?.isVisible = true
            getProgressBar()?.isIndeterminate = state == SdkInstallerState.EXTRACTING
            when (state) {
                SdkInstallerState.ERROR, SdkInstallerState.CANCELED -> failed = true
                SdkInstallerState.TERMINATED -> if (!failed) {
                    getProgressBar()?.value = 100
                    getProgressLabel()?.text = I18n.getString("sdk_update_finish_dialog_text")
                }
                else -> {
                }
            }
            mainController?.updateButtons()
        }
    }
}
