// Stand-in for the IntelliJ Platform's PsiDocumentManager: links a document to the PsiFile of its file.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class PsiDocumentManager {

    private static final PsiDocumentManager INSTANCE = new PsiDocumentManager();

    /**
     * This stub ignores the project, so every project shares one manager, unlike IntelliJ, which
     * keeps one per project.
     */
    public static PsiDocumentManager getInstance(Project project) {
        return INSTANCE;
    }

    /** Nothing to parse here: the PsiFile reads its document's text. */
    public void commitDocument(Document document) {
    }

    public PsiFile getPsiFile(Document document) {
        VirtualFile file = FileDocumentManager.getInstance().getFile(document);
        // This stub makes a new PsiFile on each call, while IntelliJ returns the same PsiFile for
        // a document as long as it stays valid.
        return file == null ? null : new DocumentFile(file, document);
    }

    public Document getDocument(PsiFile file) {
        return file instanceof DocumentFile ? ((DocumentFile) file).document : null;
    }

    private static class DocumentFile implements PsiFile {

        private final VirtualFile file;
        private final Document document;

        DocumentFile(VirtualFile file, Document document) {
            this.file = file;
            this.document = document;
        }

        @Override
        public VirtualFile getVirtualFile() {
            return file;
        }

        @Override
        public PsiFile getOriginalFile() {
            return this;
        }

        @Override
        public String getText() {
            return document.getText();
        }

        // the document's file is not parsed here: it has no tree
        @Override
        public ASTNode getNode() {
            return null;
        }

        @Override
        public PsiElement[] getChildren() {
            return new PsiElement[0];
        }

        @Override
        public PsiElement getFirstChild() {
            return null;
        }

        @Override
        public PsiElement getLastChild() {
            return null;
        }

        @Override
        public PsiElement getPrevSibling() {
            return null;
        }

        @Override
        public int getTextOffset() {
            return 0;
        }

        @Override
        public Project getProject() {
            return null;
        }

        @Override
        public PsiFile getContainingFile() {
            return this;
        }

        @Override
        public PsiElement findElementAt(int offset) {
            return null;
        }

        @Override
        public void accept(PsiElementVisitor visitor) {
        }
    }
}
