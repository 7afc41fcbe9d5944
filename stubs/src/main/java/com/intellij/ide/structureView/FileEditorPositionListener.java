// Stand-in for IntelliJ's FileEditorPositionListener: told when the editor's caret moves (never, here).
package com.intellij.ide.structureView;

public interface FileEditorPositionListener {
}
