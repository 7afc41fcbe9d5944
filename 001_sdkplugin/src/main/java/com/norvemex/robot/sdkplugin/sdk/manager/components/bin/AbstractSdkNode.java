package com.norvemex.robot.sdkplugin.sdk.manager.components.bin;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkCheckState.UNCHECKED;
import static com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkCheckState.UPDATE;

/**
 * SDK components configuration parsed from JSON
 */
public abstract class AbstractSdkNode {

    @SerializedName("version")
    private String version;

    @SerializedName("versionCode")
    private Long versionCode;

    @SerializedName("hidden")
    private Boolean hidden;

    @SerializedName("optional")
    private Boolean optional;

    @SerializedName("collapsed")
    private Boolean collapsed;

    @SerializedName("description")
    private String description;

    private transient AbstractSdkNode parent;

    private transient SdkCheckState originalCheckState;

    private transient SdkCheckState checkState = UNCHECKED;

    private transient boolean obsolete;

    private transient String columnNameValue;

    private transient String columnVersionValue;

    private transient String columnStatusValue;

    private transient String remoteJson;

    private transient String rootPath;

    public abstract List<AbstractSdkNode> getChildren();

    public abstract void initColumnValues();

    public abstract String getName();

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public AbstractSdkNode getParent() {
        return parent;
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

    public void setCheckState(SdkCheckState checkState) {
        if (checkState != null) {
            if (originalCheckState == null) {
                originalCheckState = checkState;
            }
            this.checkState = checkState;
        }
    }

    public boolean isCollapsed() {
        return Boolean.TRUE.equals(collapsed);
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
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

    public boolean isModified() {
        List<AbstractSdkNode> children = getVisibleChildren();
        if (children != null) {
            for (AbstractSdkNode node : children) {
                if (node.isModified()) {
                    return true;
                }
            }
        }
        return originalCheckState != null && originalCheckState != checkState;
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
     * Set the next check state for this node and adapt the check state to parents and children.
     * E.g. If the parent is selected, than all children becomes also selected.
     * The update state is skipped unless it was the original state.
     */
    public void nextState() {
        setCheckState(checkState.nextState());
        if (checkState == UPDATE && originalCheckState != UPDATE) {
            checkState = checkState.nextState();
        }
        updateAllCheckStates();
    }

    public String getApiVersion() {
        if (parent == null) {
            return columnNameValue != null ? columnNameValue : version;
        } else {
            return parent.getApiVersion();
        }
    }

    /**
     * Update the state for the siblings, update the state of the children
     * and recalculate the parent's state from its children.
     */
    private void updateAllCheckStates() {
        updateSiblingsCheckState();
        updateChildrenCheckState();
        updateParentCheckState();
    }

    /**
     * If the check state is unchanged, the siblings get back their original check state.
     * Otherwise the new check state is copied to the siblings; optional nodes and siblings
     * are left out of this propagation.
     */
    private void updateSiblingsCheckState() {
        if (hasParent()) {
            if (originalCheckState == checkState) {
                if (!isOptional()) {
                    getSiblings().forEach(e -> e.setCheckState(e.getOriginalCheckState()));
                }
            }
            else {
                if (checkState == UNCHECKED) {
                    if (!isOptional()) {
                        getSiblings().forEach(e -> e.setCheckState(checkState));
                    }
                }
                else {
                    getSiblings().stream().filter(e -> !e.isOptional()).forEach(e -> e.setCheckState(checkState));
                }
            }
        }
    }

    /**
     * If the check state is unchanged, the children get back their original check state.
     * Otherwise we copy from the parent the new check state.
     */
    private void updateChildrenCheckState() {
        if (hasChildren()) {
            if (originalCheckState == checkState) {
                getChildren().forEach(e -> e.setCheckState(e.getOriginalCheckState()));
            } else {
                getChildren().forEach(e -> e.setCheckState(checkState));
            }
        }
    }

    /**
     * Recalculates the check state of the parent from its children.
     */
    private void updateParentCheckState() {
        if (hasParent()) {
            parent.updateCheckState();
        }
    }

    /**
     * Sets the update state, then takes over the check state of the visible children
     * if all of them share the same one.
     */
    public void updateCheckState() {
        setCheckState(UPDATE);
        SdkCheckState childrenCheckState = getCommonCheckStateFromVisibleChildren();
        if (childrenCheckState != null) {
            setCheckState(childrenCheckState);
        }
    }

    public Collection<AbstractSdkNode> getSiblings() {
        Collection<AbstractSdkNode> siblings = new ArrayList<>();
        if (hasParent()) {
            siblings.addAll(parent.getChildren());
        }
        siblings.remove(this);
        return siblings;
    }

    private SdkCheckState getCommonCheckStateFromVisibleChildren() {
        if (getVisibleChildren().isEmpty()) {
            return null;
        }
        SdkCheckState checkState = getVisibleChildren().get(0).getCheckState();
        for (AbstractSdkNode child : getVisibleChildren()) {
            if (child.getCheckState() != checkState) {
                return null;
            }
        }
        return checkState;
    }

    public void copyToChildren() {
        for (AbstractSdkNode child : getChildren()) {
            child.setCheckState(checkState);
            child.setColumnStatusValue(columnStatusValue);
            child.setObsolete(obsolete);
        }
    }

    public void linkChildren() {
        for (AbstractSdkNode child : getChildren()) {
            child.setParent(this);
        }
    }

    public boolean hasParent() {
        return parent != null;
    }

    public boolean hasChildren() {
        return !getChildren().isEmpty();
    }

    public boolean isHidden() {
        return Boolean.TRUE.equals(hidden);
    }

    public boolean isOptional() {
        return Boolean.TRUE.equals(optional);
    }

    public List<AbstractSdkNode> getVisibleChildren() {
        List<AbstractSdkNode> visibleChildren = new ArrayList<>();
        for (AbstractSdkNode child : getChildren()) {
            if (!child.isHidden()) {
                visibleChildren.add(child);
            }
        }
        return visibleChildren;
    }

    public String getExtractDirectoryName() {
        return null;
    }

    public String getRemoteJson() {
        return remoteJson;
    }

    public void setRemoteJson(String remoteJson) {
        this.remoteJson = remoteJson;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public Long getVersionCode() {
        if (versionCode == null) {
            return 0L;
        }
        return versionCode;
    }

    public boolean isCheckState(SdkCheckState checkState) {
        return this.checkState == checkState;
    }
}
