package com.cyvonia.dna.ide.designer.workflow;

import com.cyvonia.dna.ide.designer.connection.IConnectionAnchorProvider;
import com.cyvonia.dna.ide.designer.connection.IConnectionProvider;
import com.cyvonia.dna.ide.designer.elements.IDesignerElement;
import com.cyvonia.dna.ide.designer.elements.IFigureElement;
import com.cyvonia.dna.ide.designer.elements.ILinkElement;
import com.cyvonia.dna.ide.designer.elements.IRootElement;
import com.cyvonia.dna.ide.designer.events.BendpointAdapter;
import com.cyvonia.dna.ide.designer.events.BendpointEvent;
import com.cyvonia.dna.ide.designer.events.DesignerElementAdapter;
import com.cyvonia.dna.ide.designer.events.DesignerElementEvent;
import com.cyvonia.dna.ide.designer.events.FigureAdapter;
import com.cyvonia.dna.ide.designer.events.FigureEvent;
import com.cyvonia.dna.ide.designer.events.IBendpointListener;
import com.cyvonia.dna.ide.designer.events.ICompositeListener;
import com.cyvonia.dna.ide.designer.events.IDesignerElementListener;
import com.cyvonia.dna.ide.designer.events.IFigureListener;
import com.cyvonia.dna.ide.designer.events.ILinkListener;
import com.cyvonia.dna.ide.designer.events.ISelectionListener;
import com.cyvonia.dna.ide.designer.events.LinkAdapter;
import com.cyvonia.dna.ide.designer.events.LinkEvent;
import com.cyvonia.dna.ide.designer.figure.IFigureProvider;
import com.cyvonia.dna.ide.designer.parts.DesignerEditPartFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.RoutingAnimator;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.GraphicalEditorWithPalette;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.TransferDropTargetListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.ui.actions.ActionFactory;

public class WorkflowDesigner extends GraphicalEditorWithPalette {

    public WorkflowDesigner() {
        this.setEditDomain(new DefaultEditDomain(this));
        getEditDomain().setPaletteRoot(this.getPaletteRoot());

        this.designerBase.addDesignerElementListener(this.elementListener);
        this.designerBase.addFigureListener(this.figureListener);
        this.designerBase.addLinkListener(this.linkListener);
        this.designerBase.addBendpointListener(this.bendpointListener);
    }

    /**
     * Overrides method <code>paletteDocksAtLeft</code> to return whether
     * {@link #paletteDockPosition} is <code>SWT.LEFT</code>.
     */
    protected boolean paletteDocksAtLeft() {
        if (this.paletteDockPosition == SWT.LEFT) {
            return true;
        }
        return false;
    }

    /**
     * Returns the {@link #paletteDockPosition paletteDockPosition}.
     * 
     * @return <code>paletteDockPosition.</code>
     */
    public int getPaletteDockPosition() {
        return this.paletteDockPosition;
    }

    /**
     * Sets the <code>paletteDockPosition</code>, which must be either
     * <code>SWT.LEFT</code> or <code>SWT.RIGHT</code>. Defaults to
     * <code>SWT.LEFT</code>.
     * 
     * @param paletteDockPosition
     *            <code>SWT.LEFT</code> or <code>SWT.RIGHT</code>.
     */
    public void setPaletteDockPosition(int paletteDockPosition) {
        this.paletteDockPosition = paletteDockPosition;
    }

    /**
     * Configures the {@link GraphicalViewer}.
     */
    protected void configureGraphicalViewer() {
        super.configureGraphicalViewer();

        final GraphicalViewer viewer = this.getGraphicalViewer();
        viewer.setEditPartFactory(this.createEditPartFactory());
        viewer.setRootEditPart(new ScalableFreeformRootEditPart());
        viewer.setKeyHandler(this.createKeyHandler(viewer));
        viewer.addSelectionChangedListener(this.selectionChangeListener);
        ContextMenuProvider cmProvider = new WorkflowDesignerContextMenuProvider(
                viewer, this);
        viewer.setContextMenu(cmProvider);
    }

    /**
     * 创建EditPart的工厂，就是负责Model的展现。
     * <p>
     * 如果需要自定义展现方式，可以为<code>EditPartFactory</code>指定其它类型的
     * {@link IFigureProvider 图形}、{@link IConnectionAnchorProvider 连接锚点}
     * 、{@link IConnectionProvider 连接} 提供者。
     * 
     * @return <code>EditPartFactory</code> 实例。
     */
    protected EditPartFactory createEditPartFactory() {
        DesignerEditPartFactory editPartFactory = new DesignerEditPartFactory();

        editPartFactory.setFigureProvider(new IFigureProvider() {
            @Override
            public IFigure getFigure(IFigureElement element) {
                IFigure created, figure = null;

                if (element instanceof IRootElement) {
                    created = new FreeformLayer() {
                        protected void paintFigure(Graphics graphics) {
                            graphics.setAntialias(SWT.ON);
                            super.paintFigure(graphics);
                        };
                    };
                    created.setBorder(new MarginBorder(3));
                    created.setLayoutManager(new FreeformLayout());
                } else {
                    WorkflowNodeFigure nodeFigure = new WorkflowNodeFigure();
                    nodeFigure.setFigureElement(element);
                    created = nodeFigure;
                }

                figure = created;
                return figure;
            }
        });

        editPartFactory
                .setConnectionAnchorProvider(new IConnectionAnchorProvider() {
                    @Override
                    public ConnectionAnchor getConnectionAnchor(
                            IFigureElement element, IFigure figure) {
                        return new ChopboxAnchor(figure);
                    }
                });

        editPartFactory.setConnectionProvider(new IConnectionProvider() {
            @Override
            public Connection getConnection(ILinkElement link) {
                PolylineConnection conn = new PolylineConnection() {
                    @Override
                    public void paintFigure(Graphics graphics) {
                        graphics.setAntialias(SWT.ON);
                        super.paintFigure(graphics);
                    }
                };
                conn.addRoutingListener(RoutingAnimator.getDefault());
                conn.setTargetDecoration(new PolygonDecoration());
                return conn;
            }
        });

        return editPartFactory;
    }

    /**
     * Creates the <code>KeyHandler</code> with key bindings.
     * 
     * @param viewer
     *            The GraphicalViewer
     * @return The KeyHandler with key bindings.
     */
    protected KeyHandler createKeyHandler(GraphicalViewer viewer) {
        GraphicalViewerKeyHandler keyHandler = new GraphicalViewerKeyHandler(
                viewer);

        ActionRegistry registry = getActionRegistry();

        // delete action
        keyHandler.put(KeyStroke.getPressed(SWT.DEL, 127, 0),
                registry.getAction(ActionFactory.DELETE.getId()));

        // Ctrl组合键的字符为对应的控制字符
        // select action
        keyHandler.put(KeyStroke.getPressed('\u0001', 97, SWT.CTRL),
                registry.getAction(ActionFactory.SELECT_ALL.getId()));

        // redo action
        keyHandler.put(KeyStroke.getPressed('\u0019', 121, SWT.CTRL),
                registry.getAction(ActionFactory.REDO.getId()));

        // undo action
        keyHandler.put(KeyStroke.getPressed('\u001a', 122, SWT.CTRL),
                registry.getAction(ActionFactory.UNDO.getId()));

        return keyHandler;
    }

    /**
     * 创建菜单上的Actions。
     * <p>
     * 在默认实现中，将undo、redo、全选和删除Action添加到右键菜单中。
     */
    protected void createActions() {
        super.createActions();

        ActionRegistry registry = getActionRegistry();
        IAction action;

        action = registry.getAction(ActionFactory.UNDO.getId());
        this.designerBase.addContextMenuAction(
                "com.cyvonia.dna.ide.group.undo", action);
        action = registry.getAction(ActionFactory.REDO.getId());
        this.designerBase.addContextMenuAction(
                "com.cyvonia.dna.ide.group.undo", action);

        action = registry.getAction(ActionFactory.SELECT_ALL.getId());
        this.designerBase.addContextMenuAction(
                "com.cyvonia.dna.ide.group.rest", action);
        action = registry.getAction(ActionFactory.DELETE.getId());
        this.designerBase.addContextMenuAction("com.cyvonia.dna.ide.group.edit",
                action);
    }

    /**
     * Create TransferDropTargetListener. 默认情况下，创建并返回一个用于处理拖动框(drag)效果的GEF
     * TemplateTransferDropTargetListener。
     * 
     * @return (TransferDropTargetListener) 放置目标监听器
     */
    private TransferDropTargetListener createTransferDropTargetListener() {
        return new TemplateTransferDropTargetListener(this.getGraphicalViewer()) {
            protected CreationFactory getFactory(Object template) {
                return new SimpleFactory((Class<?>) template);
            }
        };
    }

    /**
     * 获取调色板内容.
     * 
     * @return 完成后的调色板
     */
    protected PaletteRoot getPaletteRoot() {
        if (PALETTE_MODEL == null) {
            PALETTE_MODEL = WorkflowDesignerPaletteFactory
                    .createPalette(this.designerBase);
        }
        return PALETTE_MODEL;
    }

    /**
     * 设置GraphicalViewer.
     */
    protected void initializeGraphicalViewer() {
        final GraphicalViewer viewer = this.getGraphicalViewer();
        viewer.setContents(this.getRootElement()); // set the contents of this
        // editor
        // listen for dropped parts
        viewer.addDropTargetListener(this.createTransferDropTargetListener());
    }

    /**
     * 实现IEditorPart接口的成员函数.
     * 
     * @param monitor
     *            IProgressMonitor
     */
    public void doSave(IProgressMonitor monitor) {
        // 为IEditorPart接口的抽象函数.
    }

    /**
     * 根据DesignerNode元素，获取它的EditPart元素。
     * 
     * @param element
     *            IDesignerElement 工作流节点元素
     * @return EditPart 工作流节点元素的编辑部件
     */
    protected EditPart getEditPart(IDesignerElement element) {
        EditPart editpart = null;
        GraphicalViewer viewer = this.getGraphicalViewer();

        EditPart root = viewer.getRootEditPart();
        if (root.getModel() == element) {
            editpart = root;
        } else {
            editpart = this.getEditPart(element, root);
        }

        return editpart;
    }

    /**
     * 根据DesignerNode元素，获取它的EditPart元素。
     * 
     * @param element
     *            IDesignerElement 工作流节点元素
     * @param parent
     *            EditPart 指定的父节点
     * @return EditPart 工作流节点元素的编辑部件
     */
    private EditPart getEditPart(IDesignerElement element, EditPart parent) {
        EditPart child, editpart;
        List<?> children = parent.getChildren();

        for (Iterator<?> iter = children.iterator(); iter.hasNext();) {
            Object obj = iter.next();
            if (!(obj instanceof EditPart)) {
                continue;
            }
            child = (EditPart) obj;
            if (child.getModel() == element) {
                return child;
            }
            editpart = this.getEditPart(element, child);
            if (editpart != null) {
                return editpart;
            }
        }

        return null;
    }

    /**
     * 增加绘图元素监听器。
     * 
     * @param listener
     *            IDesignerElementListener
     */
    public void addDesignerElementListener(IDesignerElementListener listener) {
        this.designerBase.addDesignerElementListener(listener);
    }

    /**
     * 删除绘图元素监听器。
     * 
     * @param listener
     *            IDesignerElementListener
     */
    public void removeDesignerElementListener(IDesignerElementListener listener) {
        this.designerBase.removeDesignerElementListener(listener);
    }

    /**
     * 增加绘图元素监听器。
     * 
     * @param listener
     *            IFigureListener
     */
    public void addFigureListener(IFigureListener listener) {
        this.designerBase.addFigureListener(listener);
    }

    /**
     * 删除绘图元素监听器。
     * 
     * @param listener
     *            IFigureListener
     */
    public void removeFigureListener(IFigureListener listener) {
        this.designerBase.removeFigureListener(listener);
    }

    /**
     * 增加绘图容器元素监听器。
     * 
     * @param listener
     *            ICompositeListener
     */
    public void addCompositeListener(ICompositeListener listener) {
        this.designerBase.addCompositeListener(listener);
    }

    /**
     * 删除绘图容器元素监听器。
     * 
     * @param listener
     *            ICompositeListener
     */
    public void removeCompositeListener(ICompositeListener listener) {
        this.designerBase.removeCompositeListener(listener);
    }

    /**
     * 增加选择事件监听器。
     * 
     * @param listener
     *            ISelectionListener
     */
    public void addSelectionListener(ISelectionListener listener) {
        this.designerBase.addSelectionListener(listener);
    }

    /**
     * 删除选择事件监听器。
     * 
     * @param listener
     *            ISelectionListener
     */
    public void removeSelectionListener(ISelectionListener listener) {
        this.designerBase.removeSelectionListener(listener);
    }

    /**
     * 返回根元素。
     * 
     * @return IRootElement
     */
    public IRootElement getRootElement() {
        return this.designerBase.getRootElement();
    }

    /**
     * 创建图形元素。
     * 
     * @param clazz
     *            Class<T>
     * @return T
     */
    public <T extends IDesignerElement> T createElement(Class<T> clazz) {
        return this.designerBase.createElement(clazz);
    }

    /**
     * 设置根元素。
     * 
     * @param rootElement
     *            IRootElement
     */
    public void setRootElement(IRootElement rootElement) {
        this.designerBase.setRootElement(rootElement);

        GraphicalViewer viewer = this.getGraphicalViewer();
        viewer.setContents(this.getRootElement()); // set the contents of this
        // editor
        viewer.flush();
    }

    /**
     * 将一个绘图元素设置为已选中的。
     * 
     * @param element
     *            IDesignerElement
     */
    public void addSelectedElement(IDesignerElement element) {
        if (element == null) {
            throw new NullPointerException("参数element不能为NULL！");
        }

        GraphicalViewer viewer = this.getGraphicalViewer();
        viewer.appendSelection(this.getEditPart(element));
        this.designerBase.addSelectedElement(element);
    }

    /**
     * 将绘图元素设置为已选中的。
     * 
     * @param elements
     *            IDesignerElement[]
     */
    public void addSelectedElements(IDesignerElement[] elements) {
        if (elements == null) {
            throw new NullPointerException("参数elements不能为NULL！");
        }

        GraphicalViewer viewer = this.getGraphicalViewer();

        for (IDesignerElement element : elements) {
            viewer.appendSelection(this.getEditPart(element));
        }

        this.designerBase.addSelectedElements(elements);
    }

    /**
     * 获取工作流中已被选择的节点列表。
     * 
     * @return IDesignerElement[]
     */
    public IDesignerElement[] getSelectedElements() {
        return this.designerBase.getSelectedElements();
    }

    /**
     * 设置工作流中已被选择的节点。
     * 
     * @param element
     *            IDesignerElement
     */
    public void setSelectedElement(IDesignerElement element) {
        if (element == null) {
            throw new NullPointerException("参数element不能为NULL！");
        }

        this.setSelectedElements(new IDesignerElement[] { element });
    }

    /**
     * 设置工作流中已被选择的节点列表。
     * 
     * @param elements
     *            IDesignerElement[]
     */
    public void setSelectedElements(IDesignerElement[] elements) {
        if (elements == null) {
            throw new NullPointerException("参数elements不能为NULL！");
        }

        List<EditPart> list = new ArrayList<EditPart>(elements.length);
        for (IDesignerElement element : elements) {
            list.add(this.getEditPart(element));
        }

        StructuredSelection selection = new StructuredSelection(list);

        GraphicalViewer viewer = this.getGraphicalViewer();
        viewer.setSelection(selection);
        this.designerBase.setSelectedElements(elements);
    }

    /**
     * 将一个绘图元素取消选中。
     * 
     * @param element
     *            IDesignerElement
     */
    public void removeSelectedElement(IDesignerElement element) {
        GraphicalViewer viewer = this.getGraphicalViewer();
        viewer.deselect(this.getEditPart(element));
        this.designerBase.removeSelectedElement(element);
    }

    /**
     * 向ContextMenu中添加Action。
     * 
     * @param groupName
     *            String
     * @param action
     *            IAction
     * @param type
     *            位标志：1 加入选择相关的Action，2 加入命令栈相关的Action
     */
    public void addContextMenuAction(String groupName, IAction action, int type) {
        this.designerBase.addContextMenuAction(groupName, action);

        ActionRegistry registry = getActionRegistry();
        registry.registerAction(action);
        if ((1 & type) != 0) {
            getSelectionActions().add(action.getId());
        }
        if ((2 & type) != 0) {
            getStackActions().add(action.getId());
        }
    }

    /**
     * 从ContextMenu中删除Action。
     * 
     * @param groupName
     *            String
     * @param actionId
     *            String
     */
    public IAction removeContextMenuAction(String groupName, String actionId) {
        IAction action = this.designerBase.getContextMenuAction(groupName,
                actionId);
        if (action != null) {
            ActionRegistry registry = getActionRegistry();
            registry.removeAction(action);
        }

        return this.designerBase.removeContextMenuAction(groupName, actionId);
    }

    /**
     * 删除ContextMenu中指定组的所有Action。
     * 
     * @param groupName
     *            String
     * @return IAction[]
     */
    public IAction[] removeContextMenuGroup(String groupName) {
        IAction[] group = this.getMenuGroup(groupName);
        if (group != null) {
            ActionRegistry registry = getActionRegistry();
            for (IAction action : group) {
                registry.removeAction(action);
            }
        }

        return this.designerBase.removeContextMenuGroup(groupName);
    }

    /**
     * 获取ContextMenu中的Action组名称列表。
     * 
     * @return String[]
     */
    public String[] getMenuGroupNames() {
        return this.designerBase.getMenuGroupNames();
    }

    /**
     * 获取ContextMenu中指定组的Action。
     * 
     * @param groupName
     * @return IAction[]
     */
    public IAction[] getMenuGroup(String groupName) {
        return this.designerBase.getMenuGroup(groupName);
    }

    /**
     * @return the readOnly
     */
    public boolean isReadOnly() {
        return this.readOnly;
    }

    /**
     * @param readOnly
     *            the readOnly to set
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        this.getPaletteViewer().getControl().setEnabled(!readOnly);
    }

    /** <code>PALETTE_MODEL</code>：调色板的模型 */
    private static PaletteRoot PALETTE_MODEL;
    /** <code>designerBase</code>：设计器核心实现。 */
    protected WorkflowDesignerBase designerBase = new WorkflowDesignerBase();

    /**
     * <code>paletteDockPosition</code>：指示调色板出现在可见区域的左
     * (<code>SWT.LEFT</code>)还是右(<code>SWT.RIGHT</code>)，默认为
     * <code>LEFT</code>。
     */
    private int paletteDockPosition = SWT.LEFT;

    private boolean readOnly = false;

    /** 图形元素监听器。 */
    private IDesignerElementListener elementListener = new DesignerElementAdapter() {
        @Override
        public boolean verifyChangeProperty(DesignerElementEvent event) {
            return !readOnly;
        }

        @Override
        public boolean verifyCreate(DesignerElementEvent event) {
            return !readOnly;
        }

        @Override
        public boolean verifyDelete(DesignerElementEvent event) {
            return !readOnly;
        }
    };

    /** 图形元素监听器。 */
    private IFigureListener figureListener = new FigureAdapter() {
        @Override
        public boolean verifyResize(FigureEvent event) {
            return false;
        }

        @Override
        public boolean verifyMove(FigureEvent event) {
            return !readOnly;
        }
    };

    private ILinkListener linkListener = new LinkAdapter() {
        @Override
        public boolean verifyChange(LinkEvent event) {
            if (WorkflowDesigner.this.readOnly) {
                return false;
            }

            if (event.sourceChanged) {
                if (event.node.equals(event.link.getTarget())) {
                    return false;
                }

                for (ILinkElement linkElem : event.node.getSourceLinks()) {
                    if (linkElem.getTarget().equals(event.link.getTarget())) {
                        if (!event.link.equals(linkElem)) {
                            return false;
                        }
                    }
                }
            } else {
                if (event.node.equals(event.link.getSource())) {
                    return false;
                }

                for (ILinkElement linkElem : event.node.getTargetLinks()) {
                    if (linkElem.getSource().equals(event.link.getSource())) {
                        if (!event.link.equals(linkElem)) {
                            return false;
                        }
                    }
                }
            }

            return super.verifyChange(event);
        }

        @Override
        public boolean verifyCreate(LinkEvent event) {
            if (WorkflowDesigner.this.readOnly) {
                return false;
            }

            ILinkElement link = event.link;
            for (ILinkElement elem : link.getSource().getSourceLinks()) {
                if (link.equals(elem)) {
                    return false;
                }
            }

            return super.verifyCreate(event);
        }

        @Override
        public boolean verifyDelete(LinkEvent event) {
            return !readOnly;
        }
    };

    private IBendpointListener bendpointListener = new BendpointAdapter() {
        @Override
        public boolean verifyChange(BendpointEvent event) {
            return !readOnly;
        }

        @Override
        public boolean verifyCreate(BendpointEvent event) {
            return !readOnly;
        }

        @Override
        public boolean verifyDelete(BendpointEvent event) {
            return !readOnly;
        }
    };

    /**
     * <code>selectionChangeListener</code>：selection发生变化时的监听器。
     */
    private ISelectionChangedListener selectionChangeListener = new ISelectionChangedListener() {
        public void selectionChanged(SelectionChangedEvent e) {
            ISelection selection = e.getSelection();
            if ((designerBase != null)
                    && (selection instanceof StructuredSelection)) {
                StructuredSelection structuredSelection = (StructuredSelection) selection;
                Object[] array = structuredSelection.toArray();
                IDesignerElement[] elements = new IDesignerElement[array.length];
                for (int i = 0; i < elements.length; ++i) {
                    elements[i] = (IDesignerElement) ((EditPart) array[i])
                            .getModel();
                }
                designerBase.setSelectedElements(elements);
            }
        }
    };
}
