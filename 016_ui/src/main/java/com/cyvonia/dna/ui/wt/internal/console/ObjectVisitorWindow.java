/*
 * Shows a tree of the object graph reachable from one UIContainer, built by ObjectVisitor, with
 * two text fields below it for the class name and value of the selected node. The content provider
 * creates the visitor and its root node when the viewer asks for top-level elements, and stores
 * the root in rootNode. getChildren and hasChildren then follow IVisitedNode links. Each label
 * combines a node's name with its tree and node sizes. Each icon reflects whether the node was
 * already visited, holds null, or is an object, an array or another value.
 */
package com.cyvonia.dna.ui.wt.internal.console;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.ResourceFactory;
import com.cyvonia.dna.ui.wt.internal.profile.IVisitedNode;
import com.cyvonia.dna.ui.wt.internal.profile.NodeType;
import com.cyvonia.dna.ui.wt.internal.profile.ObjectVisitor;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.provider.LabelProvider;
import com.cyvonia.dna.ui.wt.provider.TreeContentProvider;
import com.cyvonia.dna.ui.wt.viewers.IElementComparer;
import com.cyvonia.dna.ui.wt.viewers.TreeViewer;
import com.cyvonia.dna.ui.wt.widgets.Text;
import com.cyvonia.dna.ui.wt.widgets.Window;

public class ObjectVisitorWindow extends Window {
	private UIContainer container;
	private TreeViewer treeViewer;
	private Text typeArea;
	private Text valueArea;
	private IVisitedNode rootNode;

	/**
	 * style is passed straight to Window. The window is fully built here, so callers only need to
	 * construct it.
	 */
	public ObjectVisitorWindow(UIContainer container,int style) {
		super(style);
		setSize(400, 600);
		setTitle("界面容器内存分析");
		this.container = container;
		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 0;
		setLayout(gridLayout);

		treeViewer = new TreeViewer(this,768);
		treeViewer.getTree().setLayoutData(
				new GridData(1808));

		treeViewer.setContentProvider(new VisitorContentProvider());
		treeViewer.setLabelProvider(new VisitorLabelProvider());
		treeViewer.setComparer(new VisitorCompparer());
		// rootNode is read on the next line, so expanding it depends on setInput having already
		// asked the content provider for its elements, which assigns the field.
		treeViewer.setInput(null);
		treeViewer.setExpandedState(rootNode, true);
		treeViewer.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent event) {
				// An empty selection clears both fields; otherwise only the first selected node is
				// shown, and a null value is written as the text null. typeArea and valueArea are
				// created below, after this listener is added but before the constructor returns.
				if(treeViewer.getSelections().length == 0){
					typeArea.setText("");
					valueArea.setText("");					
				}else{
					IVisitedNode node = (IVisitedNode)treeViewer.getSelections()[0];
					typeArea.setText(node.getClassName());
					valueArea.setText(node.getValue() == null ? "null" : node.getValue().toString());
				}				
			}
		});
		
		typeArea = new Text(this);
		GridData gd1 = new GridData(768);
		gd1.heightHint = 22;
		typeArea.setLayoutData(gd1);
		
		valueArea = new Text(this);
		GridData gd2 = new GridData(768);
		gd2.heightHint = 50;
		valueArea.setLayoutData(gd2);
	}
	
	/**
	 * Two tree elements count as equal only when they are the same instance, so distinct nodes
	 * with equal contents stay separate tree items. Identical objects share one hash, so hashCode
	 * agrees with this rule.
	 */
	public class VisitorCompparer implements IElementComparer{

		@Override
		public boolean equals(Object a, Object b) {
			
			if(a == b){
				return true;
			}
			return false;
		}

		@Override
		public int hashCode(Object element) {
			return element.hashCode();
		}
		
	}

	private class VisitorContentProvider implements TreeContentProvider {
		private Object[] EMPTY_ARRAY = new Object[0];

		public VisitorContentProvider() {
		}

		@Override
		public Object[] getElements(Object inputElement) {
			try {
				// A new visitor is created on every call, so each reload walks the container
				// again. Any exception is logged and leaves the tree empty.
				rootNode = ObjectVisitor.createObjectVisitor(container, null).getRootNode();
				return new IVisitedNode[]{rootNode};
			} catch (Exception e) {
				LogUtil.log(e);
				return EMPTY_ARRAY;
			}
		}

		@Override
		public Object[] getChildren(Object parentElement) {			
			IVisitedNode[] nodes = ((IVisitedNode)parentElement).getChildren();
			// A null child array is treated as having no children.
			return (nodes == null ? EMPTY_ARRAY : nodes);
		}

		@Override
		public Object getParent(Object element) {
			return ((IVisitedNode)element).getParent();
		}

		@Override
		public boolean hasChildren(Object element) {
			IVisitedNode[] nodes = ((IVisitedNode)element).getChildren();
			if(nodes != null && nodes.length > 0){
				return true;
			}
			return false;
		}
	}
	
	private class VisitorLabelProvider implements LabelProvider{

		@Override
		public ImageDescriptor getImage(Object element) {
			IVisitedNode node = (IVisitedNode)element;

			// The checks run in order, so a visited node gets the visited icon even when its value
			// is null. Any node that is neither an Object nor an Array gets the primary icon.
			if(node.getVisited()){
				return ResourceFactory.getImage("objects/visited.gif");
			}
			if(node.getValue() == null){
				return ResourceFactory.getImage("objects/null.gif");
			}
			if(node.getNodeType() == NodeType.Object){
				return ResourceFactory.getImage("objects/object.gif");
			}else if(node.getNodeType() == NodeType.Array){
				return ResourceFactory.getImage("objects/array.gif");
			}else{
				return ResourceFactory.getImage("objects/primary.gif");
			}
		}

		@Override
		public String getText(Object element) {
			IVisitedNode node = (IVisitedNode)element;
			// The label has the form name(treeSize/nodeSize); for example, a node named items with
			// tree size 12 and node size 3 reads items(12/3). A null name prints as null.
			return new StringBuilder(String.valueOf(node.getName())).append('(').append(node.getTreeSize()).append("/").append(node.getNodeSize()).append(")").toString();			
		}
		
	}

}
