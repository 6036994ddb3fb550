package com.cyvonia.dna.ui.lightweight;

import com.cyvonia.dna.ui.lightweight.elements.AbstractLWControlElement;
import com.cyvonia.dna.ui.lightweight.update.SpreadInfoNode;
import com.cyvonia.dna.ui.lightweight.update.StateUpdate;
import com.cyvonia.dna.ui.lightweight.update.UpdateManager;
import com.cyvonia.dna.ui.wt.events.SelectionChangingListener;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.grid.Grid;
import com.cyvonia.dna.ui.wt.provider.CheckedPropertyProvider;
import com.cyvonia.dna.ui.wt.provider.ClientDataProvider;
import com.cyvonia.dna.ui.wt.provider.ContentProvider;
import com.cyvonia.dna.ui.wt.provider.IdProvider;
import com.cyvonia.dna.ui.wt.provider.LWAppearanceProvider;
import com.cyvonia.dna.ui.wt.provider.LabelProvider;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Scrollable;

/**
 * 抽象的轻型组件使用数据提供器加载数据，<b>并不是任何情况下都适合采用轻型组件，不恰当的使用会导致内存溢出或效率低下等问题</b><br>
 * 
 * <b>但是可以通过数据提供器的数据加载功能懒加载数据，即展开节点时才加载数据，但是如果遇到展开全部需要加载全部数据</b>
 * <p>
 * 呈现到客户端的节点是有状态的，而数据提供器提供的数据是无状态的。<br>
 * 举例：展开后的节点称为有状态的。例如对展开的树进行设置选中或者改变可见性操作，对于这种状态的保留是需要记录到客户端中的。<br>
 * 而数据提供器是无状态的，其对于同一个输入，反复执行。
 * 
 * <p>
 * 有状态的：扩展状态、展开的状态、选中状态、可见/隐藏的状态、等改变原有行为的状态
 * <p>
 * 无状态的：{@link ContentProvider} {@link LabelProvider}
 */
public abstract class AbstractLWControl extends Scrollable {


	AbstractLWControlElement ae=(AbstractLWControlElement) getUIElement();

	/**
	 * 更新管理器
	 */
	protected UpdateManager updateManager=new UpdateManager(this);

	protected LabelProvider labelProvider;
	protected ContentProvider contentProvider;

	protected IdProvider idProvider;
	protected LWAppearanceProvider appearanceProvider;
	protected InputObject input;

	protected CheckedPropertyProvider checkedPropertyProvider;
	protected ClientDataProvider clientDataProvider;

	/**
	 * @param parent
	 *            - a composite control which will be the parent of the new
	 *            instance (cannot be null)
	 * @param style
	 *            - the style of widget to construct
	 */
	public AbstractLWControl(Composite parent,int style) {
		super(parent,style);

		//祖先中存在Grid时标记元素位于Grid中
		Composite parent2 = getParent();
		while(parent2!=null){

			if(parent2 instanceof Grid){
				ae.inGrid=true;
				break;
			}
			parent2=parent2.getParent();
		}

	}

	/**
	 * Sets the content provider for this viewer.
	 * <p>
	 * There must be a content provider set before {@link #setInput} can be
	 * called.
	 * </p>
	 * 
	 * @param contentProvider
	 *            内容提供器
	 */
	public void setContentProvider(ContentProvider contentProvider) {
		this.contentProvider = contentProvider;
	}

	/**
	 * returns the content provider for this viewer, or <code>null</code> if
	 * none has been set
	 * 
	 * @return the content provider, or <code>null</code> if none
	 */
	public ContentProvider getContentProvider() {
		return this.contentProvider;
	}

	/**
	 * 返回呈现方案，用于修改单元格，每一行或者每一行中的列的外观显示
	 * @return the appearance provider, or <code>null</code> if none
	 */
	public LWAppearanceProvider getAppearanceProvider() {
		return this.appearanceProvider;
	}

	/**
	 * 设置呈现方案，用于修改单元格，每一行或者每一行中的列的外观显示
	 * @param appearanceProvider the appearance provider
	 */
	public void setAppearanceProvider(LWAppearanceProvider appearanceProvider) {
		this.appearanceProvider = appearanceProvider;
	}

	/**
	 * <p>
	 * 设置标签提供器
	 * </p>
	 * Sets the label provider for this viewer.
	 * 
	 * @param labelProvider
	 *            标签提供器
	 */
	public void setLabelProvider(LabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

	/**
	 * returns the label provider for this viewer, or <code>null</code> if none
	 * has been set.
	 * 
	 * @return the label provider or <code>null</code> if none
	 */
	public LabelProvider getLabelProvider() {
		return this.labelProvider;
	}


	/**
	 * 设置id提供器，如果组件可获得节点，那么可以通过数据获得其id，所以，id提供器是无状态的
	 * @param idProvider
	 */
	public void setIdProvider(IdProvider idProvider) {
		this.idProvider = idProvider;
	}

	/**
	 * 获得id提供器，如果组件可获得节点，那么可以通过数据获得其id，所以，id提供器是无状态的
	 * @return
	 */
	public IdProvider getIdProvider() {
		return idProvider;
	}

	/**
	 * 获得选中提供器
	 * @return
	 */
	public CheckedPropertyProvider getCheckedProvider() {
		return checkedPropertyProvider;
	}

	/**
	 * 设置选中提供器
	 * @param provider
	 */
	public void setCheckedProvider(CheckedPropertyProvider provider){
		this.checkedPropertyProvider=provider;
	}


	/**
	 * 获得客户端数据提供器
	 * @return
	 */
	public ClientDataProvider getClientDataProvider() {
		return clientDataProvider;
	}


	/**
	 * 设置客户端数据提供器
	 * @param clientDataProvider
	 */
	public void setClientDataProvider(ClientDataProvider clientDataProvider) {
		this.clientDataProvider = clientDataProvider;
	}

	/**
	 * 选中不可拦截，如果想要拦截请实现{@link SelectionChangingListener}
	 *
	 * @param listener
	 *            the listener which should be notified
	 */
	public void addSelectionListener(SelectionListener listener) {
		ae.addListener(SelectionListener.class, listener);
	}

	/**
	 * Removes the listener from the collection of listeners who will be
	 * notified when the selection changes.
	 *
	 * @param listener
	 *            the listener which should be notified
	 */
	public void removeSelectionListener(SelectionListener listener) {
		ae.removeListener(SelectionListener.class, listener);
	}


	/**
	 * 添加选中改变前回调
	 * @param listener
	 */
	public void addSelectionChangingListener(SelectionChangingListener listener){
		ae.addListener(SelectionChangingListener.class, listener);
	}

	/**
	 * 移除选中改变前回调
	 * @param listener
	 */
	public void removeSelectionChangingListener(SelectionChangingListener listener){
		ae.removeListener(SelectionChangingListener.class, listener);
	}

	/**
	 * 设置内容提供器的输入数据，同时清空选中
	 * @param inputElment
	 */
	public final void setInput(Object inputElment) {
		ae.setProperty("selection", null);
		//需要保证content provider的存在
		checkProvider();

		//输入input容器
		if (this.input != null)
			removeAll();
		this.input = new InputObject(inputElment);
		markUpdate();

		Object[] children = getContentProvider().getElements(this.input.inputElement);

		SpreadInfoNode node=updateManager.getSpreadInfoNode(null);
		node.markSpreading();

		updateManager.processSpreadChildren(null, children);

	}

	/**
	 * 刷新输入数据<br>
	 * 本方法是调用当前内容提供器的根节点数据提供器以重新获得数据
	 * @see #setInput(Object)
	 */
	public final void refresh() {
		//清除已经选择的节点
		setSelection(new Object[] {});
		if(input!=null)
			setInput(input.inputElement);	//重新设置当前的输入数据
	}

	/**
	 * Returns the control's content provider input.
	 *
	 * @return the content provider input
	 */
	public final Object getInput() {
		if(input!=null)
			return input.inputElement;

		return null;
	}

	/**
	 * 向控件添加节点
	 *
	 * @param objects
	 */
	public final void add(Object[] objects) {
		if (objects == null)
			return;
		for (Object object : objects) {
			add(object);
		}
	}

	/**
	 * 向控件添加节点
	 *
	 * @param object
	 */
	public final void add(Object object) {
		insert(object, (String) null);
	}

	/**
	 * 在目标节点处插入节点
	 *
	 * @param object
	 *            the element to insert (must not be null)
	 * @param targetElement
	 *            the element at which the new element should be inserted;
	 *            may be null
	 */
	public final void insert(Object object,
			Object targetElement)
	{

		checkProvider();
		String insertT=null;

		//取得节点id
		if(targetElement!=null){
			insertT=getIdProvider().getElementId(targetElement);
		}
		insert(object, insertT);
	}

	/**
	 * 在目标节点处插入节点
	 *
	 * @param object
	 *            - the element to insert (must not be null)
	 * @param insertT
	 *            - the id of the element at which the new element should be
	 *            inserted; may be null
	 */
	public final void insert(Object object,
			String insertT)
	{
		if (input == null)
			return;

		//需要保证content provider的存在
		checkProvider();

		String oId=idProvider.getElementId(object);
		String parentId=getParentId(oId);

		if(parentId!=null){
			SpreadInfoNode parentSpi=updateManager.getSpreadInfoNode(parentId);
			if(parentSpi==null)
				return;//父节点未展开，不操作
		}

		updateManager.processNodeInsert(parentId, oId,object, insertT, true);

	}

	/**
	 * 插入节点在目标节点之后
	 *
	 * @param objcet
	 *            - the element to insert (must not be null)
	 * @param insertAfterEle
	 *            - the element after which this object should be inserted;
	 *            may be null
	 */
	public final void insertAfter(Object objcet,
			Object insertAfterEle)
	{

		checkProvider();
		String afterTP = null;

		if(insertAfterEle!=null)
			afterTP=getIdProvider().getElementId(insertAfterEle);

		insertAfter(objcet, afterTP);
	}

	/**
	 * 插入节点在目标节点之后
	 *
	 * @param object
	 *            - the element to insert (must not be null)
	 * @param insertAfterEle
	 *            - the id of the element after which this object should be
	 *            inserted; may be null
	 */
	public final void insertAfter(Object object,
			String insertAfterEle)
	{
		if (input == null)
			return;

		//需要保证content provider的存在
		checkProvider();

		String oId=idProvider.getElementId(object);
		String parentId=getParentId(oId);
		if(parentId!=null){
			SpreadInfoNode parentSpi=updateManager.getSpreadInfoNode(parentId);
			if(parentSpi==null)
				return;//父节点未展开，不操作
		}

		updateManager.processNodeInsert(parentId, oId,object, insertAfterEle, false);
	}


	/**
	 *
	 * 更新当前元素 <br>
	 * 如果更新节点是其他方法的插入节点，可能会出现树被刷新后，更新节点在新的树中不存在
	 *
	 * @param element
	 *            - the element which has been updated (must not be null)
	 */
	public final void update(Object element){
		if (input == null)
			return;
		//需要保证content provider的存在
		checkProvider();

		String elementId=idProvider.getElementId(element);
		updateManager.processNodeUpdated(getParentId(elementId), elementId, element);
	}

	/**
	 * 改变复选框选中状态
	 * @param object 目标节点
	 * @param checked 选中状态
	 * @return	是否设置成功
	 */
	public final boolean setChecked(Object object, boolean checked) {

		if(object==null)
			return false;

		checkProvider();
		String elementId=getIdProvider().getElementId(object);
		return setChecked(elementId, checked);
	}

	/**
	 * 改变复选框置灰状态
	 * @param object 目标节点
	 * @param grayed 是否置灰
	 * @return	是否设置成功
	 */
	public final boolean setGrayed(Object object, boolean grayed) {

		if(object==null)
			return false;

		checkProvider();
		String elementId=getIdProvider().getElementId(object);
		return setGrayed(elementId, grayed);
	}

	/**
	 * 改变目标节点选中状态
	 * @param objectId 目标节点id
	 * @param checked 是否选中
	 * @return 转态改变是否成功
	 */
	public final boolean setChecked(String objectId, boolean checked) {
		if(objectId==null)
			return false;
		//状态类型0：选中状态
		updateManager.processNodeStateChanged(getParentId(objectId), objectId,new StateUpdate(0, checked));
		return true;
	}

	/**
	 * 改变目标节点置灰状态
	 * @param objectId 目标节点
	 * @param grayed 是否置灰
	 * @return
	 */
	public final boolean setGrayed(String objectId, boolean grayed) {
		if(objectId==null)
			return false;
		//状态类型1：置灰状态
		updateManager.processNodeStateChanged(getParentId(objectId), objectId,new StateUpdate(1, grayed));
		return true;
	}


	/**
	 * 删除子节点<br>
	 * 对于轻型组件，无状态的问题只在不同时刻前端加载的数据可能已经发生了变化，如果手动调用了add，insert等方法，则原来的结构会被打破。<br>
	 * 如果IdProvider每次都可以依然定位到那个元素，<br>
	 * 	此时手动刷新组件或者重新展开，则只会读取没被手动改动过的结构，<br>
	 *<b>此时结构可能已经发生了变化，刷新后可能会删除那个不存在的对象，引起异常</b>
	 * @param objs
	 */
	public final void remove(Object[] objs) {
		if (objs != null && objs.length != 0) {
			for (Object object : objs) {
				remove(object);
			}
		}
	}

	/**
	 * 删除子节点<br>
	 * 对于轻型组件，无状态的问题只在不同时刻前端加载的数据可能已经发生了变化，如果手动调用了add，insert等方法，则原来的结构会被打破。<br>
	 * 如果IdProvider每次都可以依然定位到那个元素，<br>
	 * 此时手动刷新组件或者重新展开，则只会读取没被手动改动过的结构，<br>
	 *<b>此时结构可能已经发生了变化，刷新后可能会删除那个不存在的对象，引起异常</b>
	 * @param targetObject
	 */
	public final void remove(Object targetObject) {
		checkProvider();

		if (targetObject != null)
			remove(idProvider.getElementId(targetObject));
	}

	/**
	 * 删除子节点<br>
	 * 对于轻型组件，无状态的问题只在不同时刻前端加载的数据可能已经发生了变化，如果手动调用了add，insert等方法，则原来的结构会被打破。<br>
	 * 如果IdProvider每次都可以依然定位到那个元素，<br>
	 * 此时手动刷新组件或者重新展开，则只会读取没被手动改动过的结构，<br>
	 *<b>此时结构可能已经发生了变化，刷新后可能会删除那个不存在的对象，引起异常</b>
	 * @param objects
	 */
	public final void remove(String[] objects) {
		if (objects != null && objects.length != 0) {

			for (String obj : objects) {
				remove(obj);
			}
		}
	}

	/**
	 * 删除子节点<br>
	 * 对于轻型组件，无状态的问题只在不同时刻前端加载的数据可能已经发生了变化，如果手动调用了add，insert等方法，则原来的结构会被打破。<br>
	 * 如果IdProvider每次都可以依然定位到那个元素，<br>
	 * 	此时手动刷新组件或者重新展开，则只会读取没被手动改动过的结构，<br>
	 *<b>此时结构可能已经发生了变化，刷新后可能会删除那个不存在的对象，引起异常</b>
	 * @param object
	 */
	public final void remove(String object) {

		if (object == null)
			throw new IllegalArgumentException("被删除的节点ID为null");

		checkProvider();

		//取消该节点的选中
		ae.deselect(object);

		updateManager.processNodeRemoved(getParentId(object), object);
	}

	/**
	 * 删除全部子节点
	 */
	public final void removeAll() {
		ae.setProperty("selection", null);

		//删除根节点下的所有节点
		updateManager.processRemoveAllChildren(null);
	}


	/**
	 * 设置目标节点选中
	 * @param objs
	 */
	public final void setSelection(Object objs){

		if(objs!=null){
			checkProvider();
			setSelection(getIdProvider().getElementId(objs));
		}else{
			setSelection((String[])null);
		}
	}

	/**
	 * 设置目标节点选中
	 * @param targetId 目标节点ID
	 */
	public final void setSelection(String targetId){
		setSelection(new String[]{targetId});
	}


	/**
	 * 设置目标节点选中
	 * @param objs 目标节点数组
	 */
	public final void setSelection(Object[] objs){
		if(objs==null||objs.length<=0)
			setSelection((String[]) null);//不选中
		else{
			String[] ids=new String[objs.length];
			for (int i = 0; i < ids.length; i++) {
				ids[i]=getIdProvider().getElementId(objs[i]);
			}
			setSelection(ids);
		}
	}

	/**
	 * 设置全部节点反选
	 */
	public final void deselectAll(){
		setSelection((String[])null);
	}

	/**
	 * 设置目标节点选中
	 *
	 * @param targetIds 目标节点ID数组
	 */
	public void setSelection(String[] targetIds) {
		ae.setSelection(targetIds);
	}

	/**
	 * 返回被选中的节点ID
	 *
	 * @return 目标节点ID数组
	 */
	public final String[] getSelectedIds(){
		return ae.getSelection();
	}

	/**
	 * 只返回当前选中的第一个节点ID
	 * @return
	 */
	public final String getSeleted(){
		String[] selection = ae.getSelection();
		if (selection == null || selection.length == 0)
			return null;
		else
			return selection[0];
	}

	/**
	 * 检查内容提供器
	 */
	protected void checkProvider()
	{
		if (this.idProvider == null) {
			throw new java.lang.IllegalStateException("idProvider不能为null");
		}
		if (this.labelProvider == null) {
			throw new java.lang.IllegalStateException("labelProvider不能为null");
		}
		if (this.contentProvider == null) {
			throw new java.lang.IllegalStateException("contentProvider不能为null");
		}
	}

	/**
	 * 获得父级节点ID
	 * @param elementId
	 */
	protected  String getParentId(String elementId) {
		return null;
	}

	private static class InputObject {
		Object inputElement;

		public InputObject(Object inputElement) {
			this.inputElement = inputElement;
		}
	}

	void markUpdate() {
		((AbstractLWControlElement) this.element).markUpdate(this.updateManager);
	}

}
