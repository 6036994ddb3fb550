/*
 * Turns the server-side state of a lightweight list-like control into JavaScript that the browser
 * widget runs. The constructor registers two property transforms. "selection" sends the selected
 * ids as one comma-separated string. "contentUpdated" walks the control's spread-info tree and
 * turns each pending change into a call on the client "__widget" object. Subclasses supply the
 * HTML for the whole body, for one inserted item and for one updated item, and each script call is
 * written through doJS.
 */
package com.cyvonia.dna.ui.lightweight.adapter.browser2;

import com.cyvonia.dna.ui.engine.adapter.IOAdapter;
import com.cyvonia.dna.ui.lightweight.elements.AbstractLWControlElement;
import com.cyvonia.dna.ui.lightweight.update.ChangeStateDenotation;
import com.cyvonia.dna.ui.lightweight.update.Denotation;
import com.cyvonia.dna.ui.lightweight.update.DisposeAllChildrenDenotation;
import com.cyvonia.dna.ui.lightweight.update.DisposeDenotation;
import com.cyvonia.dna.ui.lightweight.update.InsertDenotation;
import com.cyvonia.dna.ui.lightweight.update.ResetDenotation;
import com.cyvonia.dna.ui.lightweight.update.SpreadInfoNode;
import com.cyvonia.dna.ui.lightweight.update.StateUpdate;
import com.cyvonia.dna.ui.lightweight.update.UpdateDenotation;
import com.cyvonia.dna.ui.lightweight.update.UpdateManager;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ControlAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;

import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * 所有轻量级控件服务类adapter的父类
 *
 */
public abstract class AbstractLWControlAdapter extends
		ControlAdapter<AbstractLWControlElement> implements
		IOAdapter<AbstractLWControlElement, IOContextImpl> {
	

	/**
	 * 构造方法.<br>
	 * 首先调用父类的构造方法<br>
	 * 之后根据轻量级控件数据更新方式来重写相应的transform
	 */
	public AbstractLWControlAdapter() {
		
		// Selected ids are parsed and joined by commas, so ids a and b become "a,b". A null or
		// empty selection sends an empty string.
		addPropertyTransform("selection",
				new PropertyTransform() {
					@Override
					public void transformToJSON(
							AbstractLWControlElement element,
							StreamedJSONObject json, Object obj, boolean isInit)
							throws JSONException {
						if (element.getSelection() != null
								&& element.getSelection().length > 0) {
							StringBuffer ids = new StringBuffer();
							int len = element.getSelection().length;
							for (int i = 0; i < len; i++) {
								ids.append(ScriptTransform.parseId(element.getSelection()[i],true));
								// The comma goes only between entries, so a single selected id
								// gets no trailing separator.
								if (i < len - 1) {
									ids.append(",");
								}
							}

							json.put("selection",
									ids);
						} else {
							json.put("selection",
									new StringBuffer());
						}
					}

				});

		addPropertyTransform("contentUpdated",
				new PropertyTransform() {
			@Override
			public void transformToJSON(AbstractLWControlElement element,
					StreamedJSONObject json,Object obj, boolean isInit)
					throws JSONException {
				// The first render already carries the full HTML, so replaying queued changes here
				// would apply them a second time.
				if (isInit) {// 初始化时不输出更新脚本
					return;
				}
				StringBuffer sb=new StringBuffer();
				StringBuffer epBuffer = new StringBuffer();
				// The walk starts at the root node. Expand and collapse calls collect in epBuffer
				// and go out under the separate key "treeExpand", apart from all other calls.
				writeUpdateJavaScript(sb, epBuffer,element, null);
				json.put("treeExpand", epBuffer.toString());
				json.put("contentUpdated",
						sb.toString());
			}

			// Handles the given node first, then recurses into each child in the order its Set
			// yields them. A node that is neither spreading nor spreaded writes nothing itself,
			// but its children are still visited.
			private void writeUpdateJavaScript(StringBuffer ioContext,
					StringBuffer epBuffer,AbstractLWControlElement element, SpreadInfoNode node) {
				AbstractLWControlElement widgetElement=element;
				UpdateManager manager = widgetElement.getUpdateManager();
				// A null node marks the top-level call, so the root is fetched from the update
				// manager.
				if(node==null){
					node = manager.getSpreadInfoNode(null);
				}
				// A node that is still spreading has no client DOM to patch yet, so its whole body
				// is rebuilt with one "refresh" call. Marking it spreaded makes later passes send
				// only incremental denotations.
				if(node.isSpreading()){	
					
					String nodeId=node.getId();
					// A node without an id is passed as the text "null", which the client receives
					// quoted as 'null'.
					if(nodeId==null){
						nodeId = "null";
					}else{
						nodeId = ScriptTransform.parseId(nodeId, true);
					}
					doJS(ioContext, "refresh",
							createBodyHtml(element,node), nodeId);
					
					node.markSpreaded();
				}else if(node.isSpreaded()){
					List<Denotation> denotationList=node.getDenotationList();
					if(denotationList!=null&&denotationList.size()>0){
						
						// Denotations are replayed in list order, so a removeAll followed by
						// inserts rebuilds the content from empty.
						for(Denotation denotation:denotationList ){
							if(denotation instanceof DisposeAllChildrenDenotation){
								doJS(ioContext, "removeAll");
							}else if(denotation instanceof DisposeDenotation){
								doJS(ioContext,"remove",ScriptTransform.parseId(((DisposeDenotation)denotation).elementId,true));
							}else if(denotation instanceof InsertDenotation){
								InsertDenotation insertDenotation=(InsertDenotation)denotation;
								// The insert position uses the most specific reference given. That
								// is beside a target item (beforeOrAfter sent as "true" or
								// "false"), else under a parent, else a plain insert.
								if(insertDenotation.targetId!=null){
									doJS(ioContext,"insertToTarget",
											createItemHtml(insertDenotation,widgetElement),
											ScriptTransform.parseId(insertDenotation.targetId, true),
											insertDenotation.beforeOrAfter?"true":"false");
								}else if(insertDenotation.parentId!=null){
									doJS(ioContext,"insertToParent",
											createItemHtml(insertDenotation,widgetElement),
											ScriptTransform.parseId(insertDenotation.parentId, true));
								}else{
									doJS(ioContext,"insert",
											createItemHtml(insertDenotation,widgetElement));
								}
							}else if(denotation instanceof UpdateDenotation ){
								UpdateDenotation updateDenotation=(UpdateDenotation)denotation;
								doJS(ioContext,"update",
										createUpdateHtml(updateDenotation,widgetElement),
										ScriptTransform.parseId(updateDenotation.elementId,true));
							}else if(denotation instanceof ChangeStateDenotation){
								ChangeStateDenotation changeStateDenotation=(ChangeStateDenotation)denotation;
								StateUpdate[] stateUpdates=changeStateDenotation.stateUpdates;
								// Null entries are skipped. Each entry's mask picks the state (0
								// checked, 1 grayed, 2 expanded) and its value picks the on or off
								// call. Any other mask sends nothing.
								for(int i=0;i<stateUpdates.length;i++){
									if(stateUpdates[i]!=null){
										switch(stateUpdates[i].mask){
											case 0://勾选状态
												if(stateUpdates[i].value){
													doJS(ioContext,"check",ScriptTransform.parseId(changeStateDenotation.elementId,true));
												}else{
													doJS(ioContext,"unCheck",ScriptTransform.parseId(changeStateDenotation.elementId,true));
												}
												break;
											case 1://灰化状态
												if(stateUpdates[i].value){
													doJS(ioContext,"gray",ScriptTransform.parseId(changeStateDenotation.elementId,true));
												}else{
													doJS(ioContext,"unGray",ScriptTransform.parseId(changeStateDenotation.elementId,true));
												}
												break;
											case 2://展开状态,写入展开脚本
												if(stateUpdates[i].value){
													// Expand calls go to epBuffer, not the main script.
													doJS(epBuffer,"expand",ScriptTransform.parseId(changeStateDenotation.elementId,true));
												}else{
													doJS(epBuffer,"unExpand",ScriptTransform.parseId(changeStateDenotation.elementId,true));
												}
												break;
										}
									}
								}
							}else if (denotation instanceof ResetDenotation){
								doJS(ioContext,"reset",
										ScriptTransform.parseId(((ResetDenotation)denotation).elementId,true),
										String.valueOf(((ResetDenotation)denotation).hasChildren));
							}
						}
						// Clearing after emitting keeps the same denotations from being sent again
						// on the next update.
						node.clearDenotation();
					}
				}
				
				
				Set<SpreadInfoNode> childrenNodes=node.getChildren();
				if(childrenNodes!=null&&childrenNodes.size()>0){
					for(SpreadInfoNode childNode:childrenNodes){
						writeUpdateJavaScript(ioContext,epBuffer,element, childNode);
					}
				}
				return;
				
			}
		});
	

		
	}
	
	
	
	/**
	 * 构建节点下所有显示element的html,由子类实现
	 * @param widgetElement
	 * @param sNode
	 * @return
	 */
	protected abstract String createBodyHtml(AbstractLWControlElement widgetElement,SpreadInfoNode sNode);
	
	/**
	 * 创建已经构建dom后的某一个控件item的html文本<br>
	 * 返回的文本主要放在div中,渲染的时候需要放在div的最后位置<br>
	 * 如果在此方法中生成的html的最外层不是div相关标签,
	 * 则需要重写{@link #createBodyHtml(AbstractLWControlElement, SpreadInfoNode)
	 * createBodyHtml(AbstractLWControlElement, SpreadInfoNode)}方法
	 * @param denotation
	 * @param widgetElement
	 * @return 
	 */
	protected abstract String createItemHtml(Denotation denotation, AbstractLWControlElement widgetElement);
	
	/**
	 * 生成更新控件某一项内容的html文本<br>
	 * 在更新数据操作进行比较大的变动的时候,<br>
	 * 或者性能要求不太严格的时候大可以刷新整个控件,
	 * @param denotation
	 * @param widgetElement
	 * @return
	 */
	protected abstract String createUpdateHtml(Denotation denotation,AbstractLWControlElement widgetElement);
	
	/**
	 * 执行普通调用的方法
	 * @param sb buffer
	 * @param funcName 方法名(方法要定义在了widget中)
	 * @param strings 参数(输出时每个参数都以单引号包裹)
	 */
	protected void doJS(StringBuffer sb,String funcName,String... strings){
		// Builds a call such as __widget.remove('a1'); with each argument in single quotes and
		// separated by commas. With no arguments the result is __widget.removeAll();.
		sb.append("__widget."+funcName+"(");
		for(int i=0;i<strings.length;i++){
			if(i==strings.length-1){
				sb.append("'"+strings[i]+"'");
			}else{
				sb.append("'"+strings[i]+"',");
			}
		}
		sb.append(");");
	}
}
