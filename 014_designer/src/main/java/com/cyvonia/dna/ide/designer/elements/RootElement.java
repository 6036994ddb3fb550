/*
 * Top-level designer element whose constructor sets its location to (10, 10) and its size to 550
 * by 400. It initializes without a parent, cannot be disposed, and keeps its title property in a
 * field.
 */
package com.cyvonia.dna.ide.designer.elements;

/**
 * 设计器根元素
 *
 */
public class RootElement extends CompositeElement implements IRootElement {
	private static final long serialVersionUID = -2092742640687206673L;

	private String title;

	public RootElement() {
		super();
		this.setLocation(10, 10);
		this.setSize(550, 400);
	}

	@Override
	public void init() {
		if (isInitialized()) {
			return;
		}
		// 初始化参数默认值
		initProperties();
		// 添加创建事件
		fireCreate();

		setInitialized(true);
	}

	@Override
	public void dispose() {
		// 根元素无法删除
	}

	@Override
	public boolean isInitializable() {
		// There is no parent check here: a root needs only a toolkit element and approval to be
		// created.
		if (getToolkitElement() != null && fireVerifyCreate()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isDisposable() {
		// 根元素无法删除
		return false;
	}

	@Override
	protected void initProperty(String propertyName) {
		super.initProperty(propertyName);
		// 赋值标题属性值
		if("title".equals(propertyName)){
			title = getPropertyValue("title");
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		// The field is always updated, but the property only when the descriptor declares it.
		if (hasProperty("title")) {
			setPropertyValue("title", title);
		}
	}
}
