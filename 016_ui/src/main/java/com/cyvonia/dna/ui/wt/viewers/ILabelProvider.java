package com.cyvonia.dna.ui.wt.viewers;

import com.cyvonia.dna.ui.wt.provider.LabelProvider;

/**
 * 标签属性提供器，具体请参阅LabelProvider
 * 
 * @deprecated
 * 
 * @see LabelProvider
 * 
 */
@Deprecated
public interface ILabelProvider extends LabelProvider {

}
