// Stand-in for the IntelliJ Platform's FileDocumentManager: a file's document is read from the disk when asked for
// and written back by saveDocument (no editor keeps documents here, so there is nothing to reload).
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class FileDocumentManager {

    private static final FileDocumentManager INSTANCE = new FileDocumentManager();

    public static FileDocumentManager getInstance() {
        return INSTANCE;
    }

    /** The document of a text file, or null when the file can't be read. */
    public Document getDocument(VirtualFile file) {
        try {
            return new FileDocument(file, new String(file.contentsToByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
    }

    public VirtualFile getFile(Document document) {
        return document instanceof FileDocument ? ((FileDocument) document).file : null;
    }

    public void saveDocument(Document document) {
        try {
            getFile(document).setBinaryContent(document.getText().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadFiles(VirtualFile... files) {
    }

    private static class FileDocument extends Document {

        private final VirtualFile file;

        FileDocument(VirtualFile file, String text) {
            super(text);
            this.file = file;
        }
    }
}
