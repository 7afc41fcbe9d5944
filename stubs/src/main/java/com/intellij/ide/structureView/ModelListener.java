// Stand-in for IntelliJ's ModelListener: told when a structure view model changes (never, here).
package com.intellij.ide.structureView;

public interface ModelListener {
}
