/*
 * Supplies the GEF layout edit policy to install for a given layout descriptor.
 */
package com.cyvonia.dna.ide.designer.policies;

import com.cyvonia.dna.ide.designer.toolkit.LayoutDescriptor;

import org.eclipse.gef.editpolicies.LayoutEditPolicy;

public interface ILayoutEditPolicyProvider {
	LayoutEditPolicy createLayoutEditPolicy(LayoutDescriptor layout);
}
