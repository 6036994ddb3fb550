/*
 * Drives the workflow editor's model through the same commands its palette and edit policies
 * create, on a plain GEF CommandStack with no workbench. Each test gets a fresh WorkflowDesigner
 * with its designer base, root element and an empty stack. The tests cover undo and redo of a
 * whole session, deleting a composite with its contents, listener vetoes and event order,
 * read-only refusal, link rules, and what catalogue parsing yields.
 */
package com.cyvonia.dna.ide.designer.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ide.designer.DesignerElementFactory;
import com.cyvonia.dna.ide.designer.commands.BendpointCreateCommand;
import com.cyvonia.dna.ide.designer.commands.BendpointDeleteCommand;
import com.cyvonia.dna.ide.designer.commands.BendpointMoveCommand;
import com.cyvonia.dna.ide.designer.commands.DesignerElementChangePropertyCommand;
import com.cyvonia.dna.ide.designer.commands.DesignerElementCreateCommand;
import com.cyvonia.dna.ide.designer.commands.DesignerElementDeleteCommand;
import com.cyvonia.dna.ide.designer.commands.FigureElementChangeConstraintCommand;
import com.cyvonia.dna.ide.designer.commands.LinkChangeCommand;
import com.cyvonia.dna.ide.designer.commands.LinkCreateCommand;
import com.cyvonia.dna.ide.designer.commands.LinkDeleteCommand;
import com.cyvonia.dna.ide.designer.elements.CompositeElement;
import com.cyvonia.dna.ide.designer.elements.FigureElement;
import com.cyvonia.dna.ide.designer.elements.ICompositeElement;
import com.cyvonia.dna.ide.designer.elements.ILayoutElement;
import com.cyvonia.dna.ide.designer.elements.IRootElement;
import com.cyvonia.dna.ide.designer.elements.LayoutElement;
import com.cyvonia.dna.ide.designer.elements.LinkElement;
import com.cyvonia.dna.ide.designer.elements.Property;
import com.cyvonia.dna.ide.designer.events.CompositeAdapter;
import com.cyvonia.dna.ide.designer.events.CompositeEvent;
import com.cyvonia.dna.ide.designer.events.DesignerElementAdapter;
import com.cyvonia.dna.ide.designer.events.DesignerElementEvent;
import com.cyvonia.dna.ide.designer.events.LinkAdapter;
import com.cyvonia.dna.ide.designer.events.LinkEvent;
import com.cyvonia.dna.ide.designer.toolkit.ToolkitElement;
import com.cyvonia.dna.ide.designer.toolkit.ToolkitManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The workflow editor's model and commands as its edit policies build them, run on a GEF command stack
 * with the element catalogue of this test's own description.xml.
 */
class WorkflowDesignerTest {

    private WorkflowDesigner editor;
    private WorkflowDesignerBase designer;
    private IRootElement root;
    private CommandStack stack;

    @BeforeAll
    static void loadCatalogue() {
        // ToolkitManager is used through static calls, so the catalogue is loaded once and shared
        // by every test.
        ToolkitManager.addElements(WorkflowDesignerTest.class);
    }

    @BeforeEach
    void openEditor() {
        // New objects for each test, so nodes, links and undo history never leak between tests;
        // the stack is created here rather than taken from the editor.
        editor = new WorkflowDesigner();
        designer = editor.designerBase;
        root = editor.getRootElement();
        stack = new CommandStack();
    }

    /** As a palette entry and DesignerXYLayoutEditPolicy place a node. */
    private FigureElement place(String toolkitId, ICompositeElement parent, int x, int y) {
        // The model class follows isContainable, the factory builds the node for this designer,
        // the bounds start at (x, y) with the node's own width and height, and the create command
        // runs on the stack so that undo removes the node again.
        ToolkitElement type = ToolkitManager.getElement(toolkitId);
        Class<?> clazz = type.isContainable() ? CompositeElement.class : FigureElement.class;
        FigureElement node = (FigureElement) new DesignerElementFactory(clazz, type, designer).getNewObject();
        node.setBounds(new Rectangle(x, y, node.getWidth(), node.getHeight()));
        stack.execute(new DesignerElementCreateCommand(node, parent));
        return node;
    }

    /** As NodeElementEditPolicy builds a link from a connection request. */
    private LinkCreateCommand linkCommand(FigureElement source, FigureElement target) {
        // Builds the command but does not execute it, so tests can ask canExecute. The link takes
        // the source's designer, and the target is set on the command's link after construction.
        LinkElement link = new LinkElement();
        link.setDesigner(source.getDesigner());
        link.setSource(source);
        LinkCreateCommand cmd = new LinkCreateCommand(link, source.getRoot());
        cmd.getLink().setTarget(target);
        return cmd;
    }

    /**
     * Executes the link command and returns the link it placed.
     */
    private LinkElement connect(FigureElement source, FigureElement target) {
        LinkCreateCommand cmd = linkCommand(source, target);
        stack.execute(cmd);
        return (LinkElement) cmd.getLink();
    }

    private void setReadOnly(boolean readOnly) throws Exception {
        // setReadOnly also disables the palette control, which exists only inside a running workbench
        Field field = WorkflowDesigner.class.getDeclaredField("readOnly");
        field.setAccessible(true);
        field.set(editor, readOnly);
    }

    @Test
    void editsAWorkflowWithUndoAndRedo() {
        FigureElement start = place("wf.start", root, 50, 60);
        FigureElement task = place("wf.task", root, 200, 60);
        FigureElement review = place("wf.task", root, 200, 200);
        assertEquals(List.of(start, task, review), root.getFigureChildren());
        // The id and text come from the catalogue, and place keeps a task's described 50 by 50
        // size at (200, 60).
        assertEquals("start", start.getId());
        assertEquals("Begin", start.getText());
        assertEquals("Task", task.getText());
        assertEquals(new Rectangle(200, 60, 50, 50), task.getBounds());

        // the drag gives canvas coordinates; the model keeps them inside the root
        stack.execute(new FigureElementChangeConstraintCommand(task, root.getX() + 300, root.getY() + 80, 50, 50));
        // Canvas coordinates root.x+300 and root.y+80 are stored as (300, 80), and the x property
        // mirrors the new value as the string "300".
        assertEquals(new Rectangle(300, 80, 50, 50), task.getBounds());
        assertEquals("300", task.getPropertyValue("x"));

        // Built from a bare name, so the value is null until it is set to low.
        Property priority = new Property("priority");
        priority.setValue("low");
        stack.execute(new DesignerElementChangePropertyCommand(task, priority));
        assertEquals("low", task.getPropertyValue("priority"));

        // One link shows up in three places: the source's source links, the target's target links
        // and the root's non-figure children.
        LinkElement link = connect(start, task);
        assertEquals(List.of(link), start.getSourceLinks());
        assertEquals(List.of(link), task.getTargetLinks());
        assertEquals(List.of(link), root.getNonFigureChildren());

        // false means the target end moves: the link leaves task for review, and task has no
        // incoming link left.
        stack.execute(new LinkChangeCommand(link, review, false));
        assertSame(review, link.getTarget());
        assertTrue(task.getTargetLinks().isEmpty());
        assertEquals(List.of(link), review.getTargetLinks());

        // Bend point trace: create at 0 gives [(120,150)], moving index 0 gives [(130,160)],
        // create at 1 gives [(130,160), (180,170)], and deleting index 0 leaves [(180,170)].
        stack.execute(new BendpointCreateCommand(link, 0, new Point(120, 150)));
        stack.execute(new BendpointMoveCommand(link, 0, new Point(130, 160)));
        stack.execute(new BendpointCreateCommand(link, 1, new Point(180, 170)));
        stack.execute(new BendpointDeleteCommand(link, 0, new Point(130, 160)));
        assertEquals(List.of(new Point(180, 170)), link.getBendpoints());

        // Deleting a node also removes its links, so the root loses the link and review loses its
        // incoming link.
        stack.execute(new DesignerElementDeleteCommand(start));
        assertEquals(List.of(task, review), root.getFigureChildren());
        assertTrue(root.getNonFigureChildren().isEmpty());
        assertTrue(review.getTargetLinks().isEmpty());

        stack.undo();
        assertEquals(List.of(start, task, review), root.getFigureChildren());
        assertEquals(List.of(link), start.getSourceLinks());
        assertEquals(List.of(link), review.getTargetLinks());

        // Undoing everything empties the root, yet the objects held by the test show the state
        // before any command: task's first bounds, priority back to the catalogue default normal,
        // the link's target back to task, and no bend points.
        while (stack.canUndo()) {
            stack.undo();
        }
        assertTrue(root.getChildren().isEmpty());
        assertEquals(new Rectangle(200, 60, 50, 50), task.getBounds());
        assertEquals("normal", task.getPropertyValue("priority"));
        assertSame(task, link.getTarget());
        assertTrue(link.getBendpoints().isEmpty());

        // Redoing everything replays to the end state, where start is deleted again; review
        // therefore has no incoming link, while the link itself keeps its last bend point.
        while (stack.canRedo()) {
            stack.redo();
        }
        assertEquals(List.of(task, review), root.getFigureChildren());
        assertEquals(new Rectangle(300, 80, 50, 50), task.getBounds());
        assertEquals("low", task.getPropertyValue("priority"));
        assertTrue(review.getTargetLinks().isEmpty());
        assertEquals(List.of(new Point(180, 170)), link.getBendpoints());
    }

    @Test
    void deletesACompositeWithItsChildrenAndLinksAndUndoesIt() {
        // wf.sub is containable, so place builds a CompositeElement that can take children.
        CompositeElement sub = (CompositeElement) place("wf.sub", root, 40, 40);
        FigureElement inner = place("wf.task", sub, 5, 5);
        FigureElement task = place("wf.task", root, 300, 40);
        // Three links touch the composite: in enters it, out leaves it, and fromInner leaves a
        // child inside it.
        LinkElement in = connect(task, sub);
        LinkElement out = connect(sub, task);
        LinkElement fromInner = connect(inner, task);

        // Deleting the composite takes its child and all three links with it, leaving task with no
        // links, and the child is no longer initialized.
        stack.execute(new DesignerElementDeleteCommand(sub));
        assertEquals(List.of(task), root.getFigureChildren());
        assertTrue(root.getNonFigureChildren().isEmpty());
        assertTrue(task.getSourceLinks().isEmpty());
        assertTrue(task.getTargetLinks().isEmpty());
        assertFalse(inner.isInitialized());

        // Undo restores the composite, its child and every link end; the order among task's target
        // links is not fixed, so only their count and membership are checked.
        stack.undo();
        assertEquals(List.of(sub, task), root.getFigureChildren());
        assertEquals(List.of(inner), sub.getFigureChildren());
        assertEquals(List.of(in), task.getSourceLinks());
        assertEquals(2, task.getTargetLinks().size());
        assertTrue(task.getTargetLinks().containsAll(List.of(out, fromInner)));
        assertEquals(List.of(fromInner), inner.getSourceLinks());
    }

    @Test
    void aListenerVetoStopsTheChangeAndListenersHearWhatHappens() {
        List<String> heard = new ArrayList<String>();
        FigureElement start = place("wf.start", root, 0, 0);
        FigureElement task = place("wf.task", root, 100, 0);
        // Vetoes deleting start only, and records by element text each delete it hears.
        designer.addDesignerElementListener(new DesignerElementAdapter() {
            @Override
            public boolean verifyDelete(DesignerElementEvent event) {
                return event.element != start;
            }

            @Override
            public void elementDelete(DesignerElementEvent event) {
                heard.add("delete " + event.element.getText());
            }
        });
        designer.addLinkListener(new LinkAdapter() {
            @Override
            public void linkCreate(LinkEvent event) {
                heard.add("link " + event.link.getSource().getText() + "->" + event.link.getTarget().getText());
            }

            @Override
            public void linkDelete(LinkEvent event) {
                heard.add("unlink " + event.link.getSource().getText());
            }
        });
        designer.addCompositeListener(new CompositeAdapter() {
            @Override
            public void layoutChangeProperty(CompositeEvent event) {
                heard.add("layout " + event.propertyName);
            }
        });
        connect(start, task);
        // A GridLayout element attached to the root by hand, outside the stack; setting numColumns
        // reaches the composite listener as layout numColumns.
        ILayoutElement grid = ToolkitManager.getLayoutDescriptor("GridLayout").createLayoutElement();
        ((LayoutElement) grid).setDesigner(designer);
        grid.setParent(root);
        grid.init();
        grid.setPropertyValue("numColumns", "3");

        // The veto makes this command refuse to execute and the stack skips it, so start stays and
        // nothing is heard.
        stack.execute(new DesignerElementDeleteCommand(start));
        assertEquals(List.of(start, task), root.getFigureChildren());

        stack.execute(new DesignerElementDeleteCommand(task));
        assertEquals(List.of(start), root.getFigureChildren());
        // Deleting task first removes the start-to-task link, heard as unlink Begin, and then
        // deletes task; the veto keeps a delete of Begin out of the list.
        assertEquals(List.of("link Begin->Task", "layout numColumns", "unlink Begin", "delete Task"), heard);
    }

    @Test
    void readOnlyRefusesEveryEdit() throws Exception {
        FigureElement start = place("wf.start", root, 0, 0);
        FigureElement task = place("wf.task", root, 100, 0);
        LinkElement link = connect(start, task);
        // A bend point is created before locking so that the move and delete commands below have
        // something to act on.
        stack.execute(new BendpointCreateCommand(link, 0, new Point(50, 50)));
        // A node that is built but not added, for the create command.
        FigureElement fresh = (FigureElement) new DesignerElementFactory(FigureElement.class,
                ToolkitManager.getElement("wf.task"), designer).getNewObject();
        Property priority = new Property("priority");
        priority.setValue("low");

        setReadOnly(true);
        List<Command> edits = List.of(
                new DesignerElementCreateCommand(fresh, root),
                new FigureElementChangeConstraintCommand(task, 400, 400, 50, 50),
                new DesignerElementChangePropertyCommand(task, priority),
                linkCommand(task, start),
                new LinkChangeCommand(link, start, true),
                new BendpointCreateCommand(link, 1, new Point(60, 60)),
                new BendpointMoveCommand(link, 0, new Point(70, 70)),
                new BendpointDeleteCommand(link, 0, new Point(50, 50)),
                new LinkDeleteCommand(link),
                new DesignerElementDeleteCommand(task));
        for (Command edit : edits) {
            assertFalse(edit.canExecute(), edit.getLabel());
        }

        setReadOnly(false);
        // Clearing the flag makes the same delete possible again, which shows the refusals came
        // from read-only mode.
        assertTrue(new DesignerElementDeleteCommand(task).canExecute());
    }

    @Test
    void linksRefuseLoopsDuplicatesAndReconnectingOntoTheirOtherEnd() {
        FigureElement a = place("wf.task", root, 0, 0);
        FigureElement b = place("wf.task", root, 100, 0);
        FigureElement c = place("wf.task", root, 200, 0);
        LinkElement ab = connect(a, b);
        LinkElement cb = connect(c, b);

        // a to a is a loop and a to b would duplicate ab, so both refuse, while b to a runs the
        // other way and is allowed. Moving ab's target onto a would join a with itself, and moving
        // cb's source onto a would make a second a to b link. Moving ab's target to c gives a to
        // c, which is allowed.
        assertFalse(linkCommand(a, a).canExecute());
        assertFalse(linkCommand(a, b).canExecute());
        assertTrue(linkCommand(b, a).canExecute());
        assertFalse(new LinkChangeCommand(ab, a, false).canExecute());
        assertFalse(new LinkChangeCommand(cb, a, true).canExecute());
        assertTrue(new LinkChangeCommand(ab, c, false).canExecute());
    }

    @Test
    void buildsTheCatalogueFromDescriptionXml() {
        assertEquals(List.of("Flow", "Misc"), ToolkitManager.getWorkflowElementCatalogs());
        assertEquals(List.of("1-Events", "2-Tasks"), ToolkitManager.getWorkflowElementGroupsByCatalog("Flow"));
        List<String> tasks = new ArrayList<String>();
        for (ToolkitElement element : ToolkitManager.getWorkflowElementsByCatalogAndGroup("Flow", "2-Tasks")) {
            tasks.add(element.getId());
        }
        assertEquals(List.of("wf.sub", "wf.task"), tasks);
        // wf.sub is containable and wf.note is hidden, the two flags the palette uses to pick the
        // model class and to skip an entry.
        assertTrue(ToolkitManager.getElement("wf.sub").isContainable());
        assertFalse(ToolkitManager.getElement("wf.note").isVisible());
        assertEquals(List.of("Form"), List.of(ToolkitManager.getUIElements().get(0).getName()));
        // The UI root composite descriptor points at the very ui.form element object.
        assertSame(ToolkitManager.getElement("ui.form"),
                ToolkitManager.getUiRootCompositeDescriptor().getCompositeElement());
        assertEquals("2", ToolkitManager.getLayoutDescriptor("GridLayout")
                .getPropertyDescriptor("numColumns").getDefaultValue());

        // a placed element takes the described defaults
        FigureElement start = (FigureElement) new DesignerElementFactory(FigureElement.class,
                ToolkitManager.getElement("wf.start"), designer).getNewObject();
        stack.execute(new DesignerElementCreateCommand(start, root));
        // Created without place, the start node keeps the described bounds (20, 30, 40, 45)
        // together with its id and text, and it has no priority value.
        assertEquals(new Rectangle(20, 30, 40, 45), start.getBounds());
        assertEquals("start", start.getId());
        assertEquals("Begin", start.getText());
        assertNull(start.getPropertyValue("priority"));
    }
}
