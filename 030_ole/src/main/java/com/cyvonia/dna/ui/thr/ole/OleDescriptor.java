/*
 * Contract OleFrame reads to set up a control: identity strings, the content bytes, a parameter
 * map and an event handler name. AbstractOleDescriptor implements everything except getContent.
 */
package com.cyvonia.dna.ui.thr.ole;

import java.util.Map;

/**
 * OleDescriptor代表着一个ole资源，<br>
 * 现在支持两种描述方式：<br>
 * 1、FileOleDescriptor：通过原始的ole文件去描述<br>
 * 2、ThrOleDescriptor: 通过codeBase去定义的上传ole，即先将ole上传到云上的某个地址 <br>
 * 必须通过OleDescriptor去描述一个Ole
 * 
 */
public interface OleDescriptor {

    /**
     * 获取Ole的ProgId
     */
    public String getProgId();

    /**
     * 获取Ole的ClsId
     */
    public String getClsId();

    /**
     * 获取ole的标识，这个标识是由程序生成的。主要用来让OleFrame知道谁是谁
     */
    public String getId();

    /**
     * 获取OleDescriptor的版本号，版本号不同，可能代表ole的内容也不一样
     */
    public String getVersion();

    /**
     * 返回Ole的内容，OleFrame从此处获取Ole文件的二进制流，创建Ole控件
     */
    public byte[] getContent();

    public Map<String, Object> getParams();

    /**
     * AbstractOleDescriptor answers onAction unless it has been changed.
     */
    public String getEventHandlerName();

}
