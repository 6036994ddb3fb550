package com.cyvonia.dna.ui.engine.adapter;

/**
 * 事件处理响应
 *
 */
public class EventActionValue {

	private String itemEid;

	private String methodName;

	private boolean keyCtrl;

	private boolean keyAlt;

	private boolean keyShift;

	private String custom1;

	private String custom2;

	private String custom3;

	private String custom4;
	
	private int buttonType;

	public EventActionValue() {

	}

	public EventActionValue(String itemEid) {
		this(itemEid, null);
	}

	public EventActionValue(String itemEid, String methodName) {
		this.itemEid = itemEid;
		this.methodName = methodName;
	}

	/**
	 * 返回itemEid。
	 * @return itemEid
	 */
	public String getItemEid() {
		return itemEid;
	}

	/**
	 * 设置itemEid。
	 * @param itemEid itemEid。
	 */
	public void setItemEid(String itemEid) {
		this.itemEid = itemEid;
	}

	/**
	 * 返回methodName。
	 * @return methodName
	 */
	public String getMethodName() {
		return methodName;
	}

	/**
	 * 设置methodName。
	 * @param methodName methodName。
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	/**
	 * 返回keyCtrl。
	 * @return keyCtrl
	 */
	public boolean isKeyCtrl() {
		return keyCtrl;
	}

	/**
	 * 设置keyCtrl。
	 * @param keyCtrl keyCtrl。
	 */
	public void setKeyCtrl(boolean keyCtrl) {
		this.keyCtrl = keyCtrl;
	}

	/**
	 * 返回keyAlt。
	 * @return keyAlt
	 */
	public boolean isKeyAlt() {
		return keyAlt;
	}

	/**
	 * 设置keyAlt。
	 * @param keyAlt keyAlt。
	 */
	public void setKeyAlt(boolean keyAlt) {
		this.keyAlt = keyAlt;
	}

	/**
	 * 返回keyShift。
	 * @return keyShift
	 */
	public boolean isKeyShift() {
		return keyShift;
	}

	/**
	 * 设置keyShift。
	 * @param keyShift keyShift。
	 */
	public void setKeyShift(boolean keyShift) {
		this.keyShift = keyShift;
	}

	/**
	 * 返回custom1。
	 * @return custom1
	 */
	public String getCustom1() {
		return custom1;
	}

	/**
	 * 设置custom1。
	 * @param custom1 custom1。
	 */
	public void setCustom1(String custom1) {
		this.custom1 = custom1;
	}

	/**
	 * 返回custom2。
	 * @return custom2
	 */
	public String getCustom2() {
		return custom2;
	}

	/**
	 * 设置custom2。
	 * @param custom2 custom2。
	 */
	public void setCustom2(String custom2) {
		this.custom2 = custom2;
	}

	/**
	 * 返回custom3。
	 * @return custom3
	 */
	public String getCustom3() {
		return custom3;
	}

	/**
	 * 设置custom3。
	 * @param custom3 custom3。
	 */
	public void setCustom3(String custom3) {
		this.custom3 = custom3;
	}

    /**
     * 设置custom4。
     * @param custom4 custom4。
     */
    public void setCustom4(String custom4) {
        this.custom4 = custom4;
    }

    /**
     * 返回custom4。
     * @return custom4
     */
    public String getCustom4() {
        return custom4;
    }
    
    
    public int getButtonType() {
        return buttonType;
    }
    
    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }
}
