// Stand-in for the IntelliJ Platform's CodeStyleManager: reformatting indents with spaces (4 a tab) and trims line ends.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeStyleManager {

    private static final Pattern LINE = Pattern.compile("(?m)^([ \\t]*)(.*?)[ \\t]*$");

    private final Project project;

    private CodeStyleManager(Project project) {
        this.project = project;
    }

    public static CodeStyleManager getInstance(Project project) {
        return new CodeStyleManager(project);
    }

    public void reformatText(PsiFile file, int startOffset, int endOffset) {
        Document document = PsiDocumentManager.getInstance(project).getDocument(file);
        String text = document.getText();
        Matcher matcher = LINE.matcher(text.substring(startOffset, endOffset));
        StringBuffer result = new StringBuffer(text.substring(0, startOffset));
        while (matcher.find()) {
            // This stub changes only the tabs in the indent, while IntelliJ recomputes indentation
            // from the code's structure and its style settings.
            matcher.appendReplacement(result, Matcher.quoteReplacement(matcher.group(1).replace("\t", "    ") + matcher.group(2)));
        }
        matcher.appendTail(result);
        document.setText(result.append(text.substring(endOffset)));
    }
}
