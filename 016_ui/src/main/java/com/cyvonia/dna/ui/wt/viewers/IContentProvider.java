package com.cyvonia.dna.ui.wt.viewers;

import com.cyvonia.dna.ui.wt.provider.ContentProvider;

/**
 * 内容提供器，具体请参阅ContentProvider
 * 
 * @deprecated
 * 
 * @see ContentProvider
 * 
 */
@Deprecated
public interface IContentProvider extends ContentProvider {

}
