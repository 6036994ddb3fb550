package com.cyvonia.dna.ui.wt.viewers;

import com.cyvonia.dna.ui.wt.provider.TreeContentProvider;

/**
 * 树形结构内容提供器，请参阅TreeContentProvider
 * 
 * @deprecated
 * 
 * 
 */
@Deprecated
public interface ITreeContentProvider extends TreeContentProvider {

    /**
     * 获取子节点
     * 
     * @param parentElement
     * @return
     */
    public Object[] getChildren(Object parentElement);

    /**
     * 是否有子节点
     * 
     * @param element
     * @return
     */
    public boolean hasChildren(Object element);

    /**
     * 获取父节点
     * 
     * @param element
     * @return
     */
    public Object getParent(Object element);

}
