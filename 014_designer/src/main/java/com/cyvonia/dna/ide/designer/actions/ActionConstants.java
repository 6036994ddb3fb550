/*
 * Collects the shared identifiers for the designer's editing actions: integer action kinds, short
 * string action ids and fully qualified menu group ids. addStandardActionGroups turns the group
 * ids into named separators on a JFace menu. Other code can then place actions into a section by
 * its group name.
 */
package com.cyvonia.dna.ide.designer.actions;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;

public class ActionConstants {
   
   public static final int ActionType_None = 0;
   public static final int ActionType_SelectionAction = 1;
   public static final int ActionType_PropertyAction = 2;
   public static final int ActionType_StackAction = 2;

   public static final String ActionId_SelectAll = "selectAll";
   public static final String ActionId_Delete = "delete";
   public static final String ActionId_Copy = "copy";
   public static final String ActionId_Paste = "paste";
   public static final String ActionId_Print = "print";
   public static final String ActionId_Save = "save";
   
   public static final String ActionId_Undo = "undo";
   public static final String ActionId_Redo = "redo";

   public static final String Group_Undo = "com.cyvonia.dna.ide.group.undo";
   public static final String Group_Copy = "com.cyvonia.dna.ide.group.copy";
   public static final String Group_Print = "com.cyvonia.dna.ide.group.print";
   public static final String Group_Edit = "com.cyvonia.dna.ide.group.edit";
   public static final String Group_View = "com.cyvonia.dna.ide.group.view";
   public static final String Group_Find = "com.cyvonia.dna.ide.group.find";
   public static final String Group_Add = "com.cyvonia.dna.ide.group.add";
   public static final String Group_Rest = "com.cyvonia.dna.ide.group.rest";
   public static final String Group_Additions = "com.cyvonia.dna.ide.group.additions";
   public static final String Group_Save = "com.cyvonia.dna.ide.group.save";

   /**
    * Holds the group ids in the same order that addStandardActionGroups adds them, so code walking
    * this array sees the menu's section order from undo down to save.
    */
   public static final String[] Groups = new String[] { Group_Undo,
         Group_Copy, Group_Print, Group_Edit, Group_View, Group_Find,
         Group_Add, Group_Rest, Group_Additions, Group_Save };

   /**
    * Adds one named separator per group. Each separator draws a divider and also serves as the
    * anchor that IMenuManager.appendToGroup finds by id. So this must run before any action is
    * placed into one of these groups.
    */
   public static void addStandardActionGroups(IMenuManager menu) {
      menu.add(new Separator(Group_Undo));
      menu.add(new Separator(Group_Copy));
      menu.add(new Separator(Group_Print));
      menu.add(new Separator(Group_Edit));
      menu.add(new Separator(Group_View));
      menu.add(new Separator(Group_Find));
      menu.add(new Separator(Group_Add));
      menu.add(new Separator(Group_Rest));
      menu.add(new Separator(Group_Additions));
      menu.add(new Separator(Group_Save));
   }
}
