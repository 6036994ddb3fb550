package com.cyvonia.dna.ui.wt.viewers;

import com.cyvonia.dna.ui.wt.provider.CheckedPropertyProvider;

/**
 * 选中属性提供器，具体请参阅CheckedPropertyProvider
 * 
 * @deprecated
 * 
 * @see CheckedPropertyProvider
 * 
 */
@Deprecated
public interface ICheckedPropertyProvider extends CheckedPropertyProvider {

}
