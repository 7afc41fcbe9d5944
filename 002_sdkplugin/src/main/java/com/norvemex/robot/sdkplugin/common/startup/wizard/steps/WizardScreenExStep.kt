package com.norvemex.robot.sdkplugin.common.startup.wizard.steps

import com.intellij.openapi.ui.DialogWrapper
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer
import com.jgoodies.forms.layout.CellConstraints
import com.jgoodies.forms.layout.FormLayout
import com.norvemex.robot.sdkplugin.common.startup.I18n
import com.norvemex.robot.sdkplugin.common.startup.wizard.WizardDialogController
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.Insets
import javax.swing.BorderFactory
import javax.swing.ImageIcon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JProgressBar
import javax.swing.JScrollPane
import javax.swing.JSeparator
import javax.swing.JTextPane
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.border.TitledBorder

class WizardScreenExStep(mainController: WizardDialogController?) : AbstractWizardSdkInstallerControllerStep(mainController) {

    override fun getTitle(): String {
        return I18n.format("wizard.step.howto.tag")
    }

    override fun getHtmlHeader(): String = I18n.format("wizard.step.howto.title")

    override fun getHtmlFooter(): String? {
        return null
    }

    override fun blockNextButtonDuringTask() = false

    override fun getProgressParentPanel(): JPanel? {
        return this.toolsProgressPanel
    }

    override fun getProgressLabel(): JLabel? {
        return this.toolsProgressLabel
    }

    override fun getProgressBar(): JProgressBar? {
        return this.toolsProgressBar
    }
    // customize each step button behavior during a step task

    override fun actionButtonAction(dialog: DialogWrapper): (() -> Unit)? {
        return {
            dialog.close(DialogWrapper.OK_EXIT_CODE)
        }
    }

    private lateinit var contentPanel: JPanel
    private lateinit var scrollPane: JScrollPane
    private lateinit var toolsProgressPanel: JPanel
    private lateinit var toolsProgressLabel: JLabel
    private lateinit var toolsProgressBar: JProgressBar

    init {
        setupUI()
        scrollPane.verticalScrollBar.unitIncrement = 30
        add(this.contentPanel)
    }

    private fun setupUI() {
        contentPanel = JPanel()
        contentPanel.layout = BorderLayout(0, 0)
        contentPanel.maximumSize = Dimension(-1, -1)
        contentPanel.minimumSize = Dimension(-1, -1)
        contentPanel.preferredSize = Dimension(780, 450)
        scrollPane = JScrollPane()
        scrollPane.autoscrolls = false
        scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        scrollPane.maximumSize = Dimension(-1, -1)
        scrollPane.minimumSize = Dimension(-1, -1)
        scrollPane.preferredSize = Dimension(-1, -1)
        scrollPane.isVisible = true
        scrollPane.isWheelScrollingEnabled = true
        contentPanel.add(scrollPane, BorderLayout.CENTER)
        scrollPane.border = BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),
            null,
            TitledBorder.DEFAULT_JUSTIFICATION,
            TitledBorder.DEFAULT_POSITION,
            null,
            null
        )
        val panel1 = JPanel()
        panel1.layout = FormLayout(
            "left:30px:noGrow,fill:d:grow,left:32px:noGrow",
            "center:max(d;4px):noGrow,top:27px:noGrow,top:d:noGrow,top:30px:noGrow,top:606px:noGrow,top:60px:noGrow,center:d:noGrow,top:60px:noGrow,center:d:noGrow,center:30px:noGrow,center:109px:noGrow,top:60px:noGrow,center:d:noGrow,top:60px:noGrow,center:d:noGrow,top:30px:noGrow,center:d:noGrow"
        )
        panel1.maximumSize = Dimension(-1, -1)
        panel1.minimumSize = Dimension(-1, 1800)
        panel1.preferredSize = Dimension(-1, 1800)
        scrollPane.setViewportView(panel1)
        val toolBarImageLabel = JLabel()
        toolBarImageLabel.horizontalAlignment = SwingConstants.CENTER
        toolBarImageLabel.icon = ImageIcon(javaClass.getResource("/images/plugin_view_toolbar.png"))
        toolBarImageLabel.text = ""
        panel1.add(
            toolBarImageLabel, CellConstraints(
                2,
                17,
                1,
                1,
                CellConstraints.CENTER,
                CellConstraints.DEFAULT,
                Insets(0, 0, 0, 0)
            )
        )
        val toolBarTextPane = JTextPane()
        toolBarTextPane.autoscrolls = false
        toolBarTextPane.isEditable = false
        toolBarTextPane.isFocusCycleRoot = false
        toolBarTextPane.text = "If you can't see the toolbar (it is not shown by default), you can enable it by ticking \"Toolbar\" in the \"View\" menu."
        panel1.add(
            toolBarTextPane,
            CellConstraints(
                2,
                15,
                1,
                1,
                CellConstraints.FILL,
                CellConstraints.FILL,
                Insets(0, 0, 0, 0)
            )
        )
        val toolBarImageLabel2 = JLabel()
        toolBarImageLabel2.icon = ImageIcon(javaClass.getResource("/images/plugin_toolbar.png"))
        toolBarImageLabel2.text = ""
        panel1.add(
            toolBarImageLabel2, CellConstraints(
                2,
                11,
                1,
                1,
                CellConstraints.CENTER,
                CellConstraints.DEFAULT,
                Insets(0, 0, 0, 0)
            )
        )
        val toolBarTextPane2 = JTextPane()
        toolBarTextPane2.autoscrolls = false
        toolBarTextPane2.isEditable = false
        toolBarTextPane2.isFocusCycleRoot = false
        toolBarTextPane2.isFocusable = true
        toolBarTextPane2.text = "You can also find the tools in your IDE Toolbar."
        panel1.add(
            toolBarTextPane2,
            CellConstraints(
                2,
                9,
                1,
                1,
                CellConstraints.FILL,
                CellConstraints.FILL,
                Insets(0, 0, 0, 0)
            )
        )
        val boardLabel = JLabel()
        boardLabel.icon = ImageIcon(javaClass.getResource("/images/plugins_tools_menu.png"))
        boardLabel.text = ""
        panel1.add(
            boardLabel, CellConstraints(
                1,
                5,
                3,
                1,
                CellConstraints.CENTER,
                CellConstraints.DEFAULT,
                Insets(0, 0, 0, 0)
            )
        )
        var toolsMenuTextPane = JTextPane()
        toolsMenuTextPane.autoscrolls = false
        toolsMenuTextPane.isEditable = false
        toolsMenuTextPane.isFocusCycleRoot = false
        toolsMenuTextPane.isFocusable = true
        toolsMenuTextPane.text =
            "The plugin puts at your disposal a set of tools to help you develop on Pepper. You can find them in the \"Tools > Pepper SDK\"  menu (once the download is complete)."
        panel1.add(
            toolsMenuTextPane,
            CellConstraints(
                2,
                3,
                1,
                1,
                CellConstraints.FILL,
                CellConstraints.FILL,
                Insets(0, 0, 0, 0)
            )
        )
        val toolsToolBarSeparator = JSeparator()
        toolsToolBarSeparator.preferredSize = Dimension(200, 3)
        panel1.add(
            toolsToolBarSeparator,
            CellConstraints(
                2,
                13,
                1,
                1,
                CellConstraints.CENTER,
                CellConstraints.FILL,
                Insets(0, 0, 0, 0)
            )
        )
        val toolsFirstSeparator = JSeparator()
        toolsFirstSeparator.preferredSize = Dimension(200, 3)
        panel1.add(
            toolsFirstSeparator,
            CellConstraints(
                2,
                7,
                1,
                1,
                CellConstraints.CENTER,
                CellConstraints.FILL,
                Insets(0, 0, 0, 0)
            )
        )
        toolsProgressPanel = JPanel()
        toolsProgressPanel.layout = GridLayoutManager(1, 2, Insets(0, 0, 0, 0), -1, -1, true, false)
        toolsProgressPanel.maximumSize = Dimension(-1, -1)
        toolsProgressPanel.minimumSize = Dimension(-1, -1)
        toolsProgressPanel.preferredSize = Dimension(-1, 50)
        contentPanel.add(toolsProgressPanel, BorderLayout.SOUTH)
        val panel2 = JPanel()
        panel2.layout = GridLayoutManager(4, 1, Insets(20, 0, 0, 0), -1, -1, false, false)
        toolsProgressPanel.add(
            panel2, GridConstraints(
                0,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null,
                null,
                null
            )
        )
        val spacer1 = Spacer()
        panel2.add(
            spacer1,
            GridConstraints(
                3,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_VERTICAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW,
                null,
                null,
                null
            )
        )
        toolsProgressLabel = JLabel()
        toolsProgressLabel.text = "Label"
        panel2.add(
            toolsProgressLabel,
            GridConstraints(
                0,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                null,
                null,
                null
            )
        )
        toolsProgressBar = JProgressBar()
        panel2.add(
            toolsProgressBar,
            GridConstraints(
                1,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                null,
                null,
                null
            )
        )
        val spacer2 = Spacer()
        panel2.add(
            spacer2,
            GridConstraints(
                2,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null,
                null,
                null
            )
        )
        val panel3 = JPanel()
        panel3.layout = GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        toolsProgressPanel.add(
            panel3, GridConstraints(
                0,
                1,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null,
                null,
                null
            )
        )
    }

    fun `$$$getRootComponent$$$`(): JComponent {
        return this.contentPanel
    }

}
