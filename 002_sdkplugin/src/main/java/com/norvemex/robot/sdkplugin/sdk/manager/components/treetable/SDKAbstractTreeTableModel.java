package com.norvemex.robot.sdkplugin.sdk.manager.components.treetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;

/**
 * The tree side of a tree table model: a root, its children given by the subclass, and the tree's listeners.
 *
 * @param <T> the type of the nodes
 */
public abstract class SDKAbstractTreeTableModel<T> implements SDKTreeTableModel<T> {

    protected T root;
    protected EventListenerList listenerList = new EventListenerList();

    public SDKAbstractTreeTableModel(T root) {
        this.root = root;
    }

    @Override
    public Object getRoot() {
        return root;
    }

    @Override
    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i).equals(child)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }
}
