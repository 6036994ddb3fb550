/*
 * Kinds of diagnostic output, each paired with a display label and a storage root path taken from
 * Utils.
 */
package com.cyvonia.dna.diag.core.bean;

import com.cyvonia.dna.diag.core.util.Utils;

public enum DiagType {
    TDUMP("线程Dump", Utils.FILE_ROOT_TDUMP),
    HDUMP("堆Dump", Utils.FILE_ROOT_HDUMP),
    JMX("监控数据", Utils.FILE_ROOT_JMX),
    JFR("飞行记录", Utils.FILE_ROOT_JFR),
    JFR_DNA("DNA飞行记录", Utils.FILE_ROOT_JFR_DNA);

    private String name;
    private String path;

    private DiagType(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /**
     * toString yields the label, so name() must be used where the constant identifier is needed.
     */
    @Override
    public String toString() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
