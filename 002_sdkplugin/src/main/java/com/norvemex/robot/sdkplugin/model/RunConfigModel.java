package com.norvemex.robot.sdkplugin.model;

public class RunConfigModel {

    /**
     * CPU ABI
     */
    private String cpuABI;

    /**
     * Graphics
     */
    private String graphics;

    /**
     * Constructor
     *
     * @param cpuABI   the CPU ABI
     * @param graphics the graphics
     */
    public RunConfigModel(String cpuABI, String graphics) {
        this.cpuABI = cpuABI;
        this.graphics = graphics;
    }

    public String getCpuABI() {
        return cpuABI;
    }

    public String getGraphics() {
        return graphics;
    }

    /**
     * Returns true if graphics is defined.
     *
     * @return true if graphics is defined.
     */
    public boolean hasGraphics() {
        return this.graphics != null && !this.graphics.isEmpty() && !this.graphics.equals("Undefined");
    }

}
