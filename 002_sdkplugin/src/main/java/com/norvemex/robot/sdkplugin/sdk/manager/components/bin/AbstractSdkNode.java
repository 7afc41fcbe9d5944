/*
 * Models one node of an SDK tree read from JSON by Gson; SDK roots, their subversions and the
 * installable binaries below them all extend it. The JSON fields describe the node. The transient
 * fields hold the parent link, the check states and three display column strings, and are filled
 * after loading. After deserialization, linkChildren must run on every node that has children,
 * because Gson skips transient fields and getParentSubversion, getApiVersion and all sibling logic
 * read the parent. A click goes through nextState, which advances this node's check state and then
 * pushes it to siblings, direct children and the parent.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components.bin;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public abstract class AbstractSdkNode {

    @SerializedName("version")
    private String version;
    @SerializedName("versionCode")
    private Long versionCode;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("hidden")
    private Boolean hidden;
    @SerializedName("optional")
    private Boolean optional;
    @SerializedName("collapsed")
    private Boolean collapsed;
    @SerializedName("description")
    private String description;
    @SerializedName("dependencies")
    private String[] dependencies;

    private transient AbstractSdkNode parent;
    private transient SdkCheckState originalCheckState;
    /**
     * Starts as UNCHECKED, while originalCheckState stays null until the first non-null
     * setCheckState call.
     */
    private transient SdkCheckState checkState = SdkCheckState.UNCHECKED;
    private transient boolean obsolete;

    private transient String columnNameValue;
    private transient String columnVersionValue;
    private transient String columnStatusValue;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public AbstractSdkNode getParent() {
        return parent;
    }

    public SdkSubversion getParentSubversion() {
        if (this instanceof SdkSubversion)
            return (SdkSubversion) this;
        if (this.parent != null)
            return this.parent.getParentSubversion();
        return null;
    }

    public void setParent(AbstractSdkNode parent) {
        this.parent = parent;
    }

    public SdkCheckState getOriginalCheckState() {
        return originalCheckState;
    }

    public SdkCheckState getCheckState() {
        return checkState;
    }

    /**
     * Null is ignored. The first state ever set becomes the original state and is not replaced
     * here, so isModified and the reset-to-original paths compare against it; only
     * setOriginalCheckState changes it later.
     */
    public void setCheckState(SdkCheckState checkState) {
        if (checkState != null) {
            if (this.originalCheckState == null)
                this.originalCheckState = checkState;
            this.checkState = checkState;
        }
    }

    /**
     * A collapsed value absent from the JSON means collapsed.
     */
    public boolean isCollapsed() {
        if (this.collapsed == null)
            return true;
        return this.collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public Boolean getCollapsed() {
        return collapsed;
    }

    public boolean isObsolete() {
        return obsolete;
    }

    public void setObsolete(boolean obsolete) {
        this.obsolete = obsolete;
    }

    public boolean isLeaf() {
        return getChildren().isEmpty();
    }

    /**
     * True if any visible descendant, or this node itself, has left its original state; hidden
     * children are not examined, and a node that never received a state is not modified.
     */
    public boolean isModified() {
        List<AbstractSdkNode> children = getVisibleChildren();
        if (children != null) {
            for (AbstractSdkNode node : children) {
                if (node.isModified())
                    return true;
            }
        }
        return this.originalCheckState != null && this.originalCheckState != checkState;
    }

    public void setOriginalCheckState(SdkCheckState originalCheckState) {
        this.originalCheckState = originalCheckState;
    }

    public final String getColumnNameValue() {
        return columnNameValue;
    }

    public final void setColumnNameValue(String columnNameValue) {
        this.columnNameValue = columnNameValue;
    }

    public final String getColumnVersionValue() {
        return columnVersionValue;
    }

    public final void setColumnVersionValue(String columnVersionValue) {
        this.columnVersionValue = columnVersionValue;
    }

    public final String getColumnStatusValue() {
        return columnStatusValue;
    }

    public final void setColumnStatusValue(String columnStatusValue) {
        this.columnStatusValue = columnStatusValue;
    }

    /**
     * The cycle is UNCHECKED, UPDATE, CHECKED. UPDATE is skipped unless the original state is
     * UPDATE, so an originally UNCHECKED node goes from UNCHECKED straight to CHECKED. The skip
     * assigns the field directly, so it never records an original state.
     */
    public void nextState() {
        setCheckState(checkState.nextState());
        if (checkState == SdkCheckState.UPDATE && originalCheckState != SdkCheckState.UPDATE)
            checkState = checkState.nextState();
        updateAllCheckStates();
    }

    /**
     * Walks up to the root, so every node below a root shares that root's API version: its name
     * column, or its version when that column is unset.
     */
    public String getApiVersion() {
        if (parent == null) {
            return columnNameValue != null ? columnNameValue : this.version;
        }
        return parent.getApiVersion();
    }

    private void updateAllCheckStates() {
        updateSiblingsCheckState();
        updateChildrenCheckState();
        updateParentCheckState();
    }

    /**
     * Touches one level of siblings only. If this node is back at its original state, the siblings
     * return to theirs; if it became UNCHECKED, all siblings are unchecked; both happen only when
     * this node is not optional. Any other new state (CHECKED or UPDATE) is copied to the
     * non-optional siblings, whatever this node's own optional flag.
     */
    private void updateSiblingsCheckState() {
        if (hasParent()) {
            if (originalCheckState == checkState) {
                if (!isOptional())
                    getSiblings().forEach(e -> e.setCheckState(e.getOriginalCheckState()));
            } else if (checkState == SdkCheckState.UNCHECKED) {
                if (!isOptional())
                    getSiblings().forEach(e -> e.setCheckState(checkState));
            } else {
                getSiblings().stream().filter(e -> !e.isOptional()).forEach(e -> e.setCheckState(checkState));
            }
        }
    }

    /**
     * Reaches direct children only: setCheckState does not propagate, so grandchildren keep their
     * states.
     */
    private void updateChildrenCheckState() {
        if (hasChildren()) {
            if (originalCheckState == checkState)
                getChildren().forEach(e -> e.setCheckState(e.getOriginalCheckState()));
            else
                getChildren().forEach(e -> e.setCheckState(checkState));
        }
    }

    private void updateParentCheckState() {
        if (hasParent()) {
            parent.updateCheckState();
        }
    }

    /**
     * Sets UPDATE first, then replaces it with the state all visible children share. Children
     * CHECKED and UNCHECKED leave the parent at UPDATE; two CHECKED children make it CHECKED. It
     * does not continue to the grandparent.
     */
    public void updateCheckState() {
        setCheckState(SdkCheckState.UPDATE);
        SdkCheckState childrenCheckState = getCommonCheckStateFromVisibleChildren();
        if (childrenCheckState != null) {
            setCheckState(childrenCheckState);
        }
    }

    public abstract Collection<AbstractSdkNode> getChildren();

    /**
     * Copies the parent's children and removes the first one equal to this node by equals, so a
     * root gets an empty collection.
     */
    public Collection<AbstractSdkNode> getSiblings() {
        Collection<AbstractSdkNode> siblings = new ArrayList<>();
        if (hasParent())
            siblings.addAll(parent.getChildren());
        siblings.remove(this);
        return siblings;
    }

    public abstract void initColumnValues();

    /**
     * Returns null when there are no children, all of them are hidden, or the visible children
     * differ; otherwise returns the first visible child's state, which all visible children then
     * share.
     */
    private SdkCheckState getCommonCheckStateFromVisibleChildren() {
        List<AbstractSdkNode> visibleChildren = getVisibleChildren();
        if (hasChildren() && !visibleChildren.isEmpty()) {
            SdkCheckState checkState = visibleChildren.get(0).getCheckState();
            for (AbstractSdkNode child : visibleChildren) {
                if (child.getCheckState() != checkState)
                    return null;
            }
            return checkState;
        }
        return null;
    }

    /**
     * Pushes this node's check state, status text and obsolete flag to direct children only;
     * through setCheckState the pushed state also becomes a child's original state if it had none.
     */
    public void copyToChildren() {
        for (AbstractSdkNode child : getChildren()) {
            child.setCheckState(checkState);
            child.setColumnStatusValue(this.columnStatusValue);
            child.setObsolete(this.obsolete);
        }
    }

    /**
     * Sets the back-link for direct children only; it does not recurse, so each level needs its
     * own call.
     */
    public void linkChildren() {
        for (AbstractSdkNode child : getChildren()) {
            child.setParent(this);
        }
    }

    public boolean hasParent() {
        return parent != null;
    }

    public boolean hasParentSubversion() {
        return getParentSubversion() != null;
    }

    public boolean hasChildren() {
        return !getChildren().isEmpty();
    }

    /**
     * hidden and optional count as false when they are absent from the JSON.
     */
    public boolean isHidden() {
        return Boolean.TRUE.equals(hidden);
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isOptional() {
        return Boolean.TRUE.equals(optional);
    }

    public List<AbstractSdkNode> getVisibleChildren() {
        List<AbstractSdkNode> visibleChildren = new ArrayList<>();
        for (AbstractSdkNode child : getChildren()) {
            if (!child.isHidden())
                visibleChildren.add(child);
        }
        return visibleChildren;
    }

    /**
     * Hook that does nothing here; subclasses override it to clear data, as SdkBinary does with
     * its paths.
     */
    public void removeUselessDataForLocal() {
    }

    public abstract String getName();

    public String getExtractDirectoryName() {
        return null;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A missing versionCode reads as 0.
     */
    public Long getVersionCode() {
        if (versionCode == null)
            return 0L;
        return versionCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String[] getDependencies() {
        return dependencies;
    }

    public boolean isCheckState(SdkCheckState checkState) {
        return this.checkState == checkState;
    }

    /**
     * Only version and displayName take part. A node missing either is equal only to itself, while
     * hashCode still hashes the nulls.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof AbstractSdkNode))
            return false;
        if (this.displayName == null || this.version == null)
            return false;
        AbstractSdkNode that = (AbstractSdkNode) o;
        if (that.displayName == null || that.version == null)
            return false;
        return Objects.equals(this.version, that.version) && Objects.equals(this.displayName, that.displayName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(version, displayName);
    }

}
