/*
 * Holds the designer's localized strings through Eclipse NLS. The static block loads the messages
 * bundle and assigns each public static String field the value stored under the key with the same
 * name, so these fields must stay public, static and non-final. They cover palette group names and
 * descriptions, the link label text, and labels for commands on bendpoints, elements, constraints,
 * links and reparenting.
 */
package com.cyvonia.dna.ide.designer;

import org.eclipse.osgi.util.NLS;

public class DesignerMessages extends NLS {
	private static final String BUNDLE_NAME = "com.cyvonia.dna.ide.designer.messages";//$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, DesignerMessages.class);
	}

	public static String Designer_Palette_ToolsGroup_MarqueeStack;

	public static String UIDesigner_Palette_ToolsGroup_Name;

	public static String WorkflowDesigner_Palette_ToolsGroup_Name;

	public static String WorkflowDesigner_Palette_ToolsGroup_Link_Name;

	public static String WorkflowDesigner_Palette_ToolsGroup_Link_Description;

	public static String WorkflowDesigner_Link_LabelText;
	
	public static String BendPointCreateCommandLabel;
	
	public static String BendPointDeleteCommandLabel;
	
	public static String BendPointMoveCommandLabel;
	
	public static String DesignerElementChangePropertyCommandLabel;
	
	public static String DesignerElementCreateCommandLabel;
	
	public static String DesignerElementDeleteCommandLabel;
	
	public static String FigureElementChangeConstraintCommandLabel;
	
	public static String LinkChangeCommandLabel;
	
	public static String LinkCreateCommandLabel;
	
	public static String LinkDeleteCommandLabel;
	
	public static String ReparentChildCommandLabel;
}
