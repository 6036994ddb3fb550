/*
 * Contract for a handler that receives each config element whose group and element names it
 * reports.
 */
package com.cyvonia.dna.ui.engine.config;

import com.cyvonia.dna.core.misc.SXElement;

/**
 * UICongifGather . 
 * 
 * UI连接点
 */

public interface UICongifGather {

	String getGroupName();

	String getGroupAlias();

	String getElementName();

	void parseElement(SXElement node);
}
