package com.norvemex.robot.sdkplugin.common.startup.wizard.steps

import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer
import com.norvemex.robot.sdkplugin.common.extensions.setHTMLText
import com.norvemex.robot.sdkplugin.common.startup.I18n
import com.norvemex.robot.sdkplugin.common.util.term.components.TermDialog
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkInstallerManager
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkInstallerTaskController
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkType
import java.awt.Color
import java.awt.Dimension
import java.awt.Image
import java.awt.Insets
import java.awt.Toolkit
import java.util.ResourceBundle
import javax.swing.ImageIcon
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.JPanel

class WizardToolsStep(private val controller: SdkInstallerTaskController?) : AbstractIDEWizardStep() {

    override fun getTitle(): String {
        return I18n.format("wizard.step.welcome.tag")
    }

    override fun getHtmlHeader(): String = I18n.format("wizard.step.welcome.title")

    override fun getHtmlFooter(): String? {
        return null
    }

    override fun initStep() {

    }
    override fun getNextButtonLabel(): String? {
        return I18n.format("wizard.step.welcome.next")
    }

    override fun canDoNext(): Boolean {
        //load a bunch of tools here
        if (TermDialog.checkTermOfService()) {
            val sdkVersionManager = SdkVersionManager.getInstance()
            val tools =
                sdkVersionManager.latestApiVersionToInstall?.binaries?.filter { it.isType(SdkType.TOOLS) } ?: listOf()
            SdkInstallerManager.install(tools, null, controller)
            return true
        }
        return false
    }

    override fun canGoBackTo(): Boolean {
        return false
    }
    private lateinit var contentPane: JPanel
    private lateinit var welcomeText: JEditorPane

    init {
        setupUI()
        setHTMLText(this.welcomeText, "wizard.step.welcome.label")
        iconField.icon = ImageIcon(
            Toolkit.getDefaultToolkit().getImage(javaClass.getResource("/images/pepper_1.jpg"))
                .getScaledInstance(616, 283, Image.SCALE_SMOOTH)
        )
        add(this.contentPane)
    }

    private lateinit var iconField: JLabel

    private fun setupUI() {
        contentPane = JPanel()
        contentPane.layout = GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        contentPane.maximumSize = Dimension(-1, -1)
        contentPane.minimumSize = Dimension(-1, -1)
        contentPane.preferredSize = Dimension(800, 500)
        val panel1 = JPanel()
        panel1.layout = GridLayoutManager(4, 1, Insets(0, 30, 30, 30), -1, -1, false, false)
        panel1.maximumSize = Dimension(-1, -1)
        panel1.minimumSize = Dimension(-1, -1)
        panel1.isOpaque = true
        panel1.preferredSize = Dimension(750, 450)
        contentPane.add(
            panel1, GridConstraints(
                0,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null,
                null,
                null
            )
        )
        welcomeText = JEditorPane()
        welcomeText.autoscrolls = true
        welcomeText.contentType = "text/html"
        welcomeText.isEditable = false
        welcomeText.margin = Insets(0, 0, 0, 0)
        welcomeText.selectionColor = Color(-12312230)
        welcomeText.text = ResourceBundle.getBundle("locales/PepperResourceBundle")
            .getString("wizard.step.welcome.label")
        panel1.add(
            welcomeText, GridConstraints(
                2,
                0,
                1,
                1,
                GridConstraints.ANCHOR_NORTH,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW,
                null,
                Dimension(150, 50),
                null
            )
        )
        iconField = JLabel()
        iconField.text = ""
        panel1.add(
            iconField, GridConstraints(
                0,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED,
                null,
                null,
                null
            )
        )
        val spacer1 = Spacer()
        panel1.add(
            spacer1,
            GridConstraints(
                1,
                0,
                1,
                1,
                GridConstraints.ANCHOR_NORTH,
                GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_FIXED,
                Dimension(-1, 30),
                Dimension(-1, 30),
                Dimension(-1, 30)
            )
        )
    }

    /** @noinspection ALL
     */
    fun `$$$getRootComponent$$$`(): JComponent {
        return contentPane
    }
}
