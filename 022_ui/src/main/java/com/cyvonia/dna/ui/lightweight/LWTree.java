package com.cyvonia.dna.ui.lightweight;

import com.cyvonia.dna.ui.lightweight.elements.LWTreeElement;
import com.cyvonia.dna.ui.lightweight.update.SpreadInfoNode;
import com.cyvonia.dna.ui.lightweight.update.StateUpdate;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.provider.ContentProvider;
import com.cyvonia.dna.ui.wt.provider.TreeContentProvider;
import com.cyvonia.dna.ui.wt.provider.TreeSourceAdapter;
import com.cyvonia.dna.ui.wt.widgets.Composite;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 轻型树控件<br>
 * 子节点在展开时通过内容提供器加载
 * <p>
 * 支持选中自动展开父级根节点路径
 *
 */
public class LWTree extends AbstractLWControl {


	public LWTree(Composite parent, int style) {
		super(parent, style);
	}

	protected WidgetElement createUIElement(int ignorableStyle){
		return new LWTreeElement(ignorableStyle);
	}

	/**
	 * 设置树的内容提供器
	 * @param provider
	 */
	public void setContentProvider(ContentProvider provider) {

		if(!(provider instanceof TreeContentProvider))
			throw new IllegalArgumentException("LWTree的contentProvider类型必须是TreeContentProvider");

		setContentProvider((TreeContentProvider)provider);
	}

	/**
	 * 设置树的内容提供器
	 * @param provider
	 */
	public void setContentProvider(TreeContentProvider provider) {
		super.setContentProvider(provider);
	}

	/**
	 * 使用同一个数据源同时设置标签、内容、选中、客户端数据和id提供器
	 *
	 * @param tree
	 *            树数据源
	 */
	public void setSource(TreeSourceAdapter tree) {

		setLabelProvider(tree);
		setContentProvider(tree);
		setCheckedProvider(tree);
		setClientDataProvider(tree);
		setIdProvider(tree);
	}

	/**
	 * 改变树中节点的展开状态，如果父节点未展开则不操作
	 * @param ele	目标节点
	 * @param f			展开/收缩
	 */
	public void setExpand(Object ele,boolean f){
		checkProvider();
		setExpand(getIdProvider().getElementId(ele), f);
	}

	/**
	 * 改变树中节点的展开状态，如果父节点未展开则不操作
	 * @param guid	目标节点guid
	 * @param f			展开/收缩
	 */
	public void setExpand(String guid,boolean f){

		if(guid==null)
			return;

		SpreadInfoNode ss=updateManager.getSpreadInfoNode(guid);
		String parentGuid=getParentId(guid);
		if(ss==null){
			SpreadInfoNode parentSpi=updateManager.getSpreadInfoNode(parentGuid);
			if(parentSpi==null)
				return;//父节点未展开，不操作
			ss=updateManager.createSpreadInfoNode(parentGuid,guid);
		}

		if(ss.isExpanded()==f)	//展开状态不变直接返回
			return;

		ss.setExpanded(f);
		//更新展开状态，状态类型2：展开状态
		updateManager.processNodeStateChanged(parentGuid,guid,
				new StateUpdate(2,f));

		if(f){

			//未读取过的节点进行初始化
			if(ss.isDefaultState()){
				checkProvider();
				Object target=idProvider.getElementById(guid);
				TreeContentProvider tc=(TreeContentProvider)contentProvider;
				Object[] children=tc.getChildren(target);
				ss.markSpreading();
				updateManager.processSpreadChildren(guid, children);
			}
		}
	}

	/**
	 * 刷新目标节点
	 * @param targetObject 元素
	 */
	public void refresh(Object targetObject){
		checkProvider();
		refresh(idProvider.getElementId(targetObject));
	}

	/**
	 * 刷新目标节点<br>
	 * 清除其子节点并恢复为未读取状态，原先展开且仍有子节点时重新展开
	 * @param guid
	 */
	public void refresh(String guid){

		super.setSelection(new String[]{guid});

		Object target=idProvider.getElementById(guid);

		SpreadInfoNode ss=updateManager.getSpreadInfoNode(guid);
		if(guid==null)
			throw new IllegalArgumentException();

		if(ss==null){
			ss=updateManager.createSpreadInfoNode(getParentId(guid),guid);
		}

		boolean exp=ss.isExpanded();
		ss.setExpanded(false);

		//清除子节点
		updateManager.processRemoveAllChildren(guid);

		ss.markDefaultState();
		boolean hasChildren=((TreeContentProvider)contentProvider).hasChildren(target);
		if(hasChildren&&exp){
			setExpand(guid, true);
		}else{
			updateManager.processNodeReset(getParentId(guid), guid, hasChildren);
		}

		//更新当前需要刷新的节点
		updateManager.processNodeUpdated(getParentId(guid), guid,target);
	}

	/**
	 * 从相应的父节点删除子节点
	 *
	 * @param guid
	 *            - the id of the parent node
	 * @param objs
	 *            - the elements to remove
	 */
	public final void remove(String guid, Object[] objs) {
		if (objs != null && objs.length != 0) {
			for (Object object : objs) {
				remove(guid, object);
			}
		}
	}

	/**
	 * 从相应的父节点删除子节点
	 *
	 * @param guid 父级
	 * @param objcet 需要删除的对象
	 */
	public final void remove(String guid, Object objcet) {
		checkProvider();

		if (objcet != null)
			remove(guid, idProvider.getElementId(objcet));
	}

	/**
	 * 从相应的父节点删除子节点
	 *
	 * @param targetGuid
	 *            - the id of the parent node
	 * @param guids
	 *            - the ids of the elements to remove
	 */
	public final void remove(String targetGuid, String[] guids) {
		if (guids != null && guids.length != 0) {

			for (String guid : guids) {
				remove(targetGuid, guid);
			}
		}
	}

	/**
	 * 从相应的父节点删除子节点
	 *
	 * @param targetGuid
	 *            - the id of the parent node
	 * @param guid
	 *            - the id of the element to remove (must not be null)
	 */
	public final void remove(String targetGuid, String guid) {

		if (guid == null)
			throw new IllegalArgumentException("被删除的节点ID为null");

		checkProvider();

		//取消该节点的选中
		ae.deselect(guid);

		updateManager.processNodeRemoved(targetGuid, guid);
	}

	/**
	 * 判断目标节点是否是展开的
	 * @param ele
	 * @return
	 */
	public boolean isExpanded(Object ele){
		checkProvider();
		return isExpanded(idProvider.getElementId(ele));
	}

	/**
	 * 判断目标节点是否是展开的
	 * @param guid
	 * @return
	 */
	public boolean isExpanded(String guid){

		SpreadInfoNode ssnode=updateManager.getSpreadInfoNode(guid);
		if(ssnode==null)
			return false;
		return ssnode.isExpanded();
	}

	/**
	 * <p>
	 * 设置选中节点，选中前先展开从根节点到被选中节点的路径
	 * @param targetIds
	 */
	@Override
	public void setSelection(String[] targetIds) {

		if (targetIds != null && targetIds.length > 0) {

			for (int i = 0; i < targetIds.length; i++) {
				ensurePathExpanded(targetIds[i]);
			}
		}
		super.setSelection(targetIds);
	}

	@Override
	protected String getParentId(String targetId) {

		Object element = idProvider.getElementById(targetId);
		TreeContentProvider tc=(TreeContentProvider)contentProvider;

		Object parent=tc.getParent(element);
		if (parent == null)
			return null;

		if (parent instanceof String)// 父节点直接以id字符串给出
			return (String) parent;

		return idProvider.getElementId(parent);
	}

	private void ensurePathExpanded(String startGuid){

		//收集目标节点的所有祖先节点
		List<String> needExpandSegments = new ArrayList<String>();

		String guid=startGuid;
		while(true){
			guid=getParentId(guid);
			if(guid!=null){
				needExpandSegments.add(guid);
			}else{
				break;
			}
		}

		//从根向下逐级展开
		for (int i = needExpandSegments.size()-1; i >= 0; i--) {
			if (!isExpanded(needExpandSegments.get(i)))
				setExpand(needExpandSegments.get(i), true);
		}
	}

}
