package com.cyvonia.dna.ui.wt.internal.elements;

public class RichTextElement extends ScrollableElement {
	public RichTextElement(int style) {
		super(style);
	}
	
	
	/**
	 * 执行javascript代码. 
	 * <p>
	 * 先清空再设置, 使相同的script代码也会被再次提交.
	 * </p>
	 * @param script
	 */
    public void execScript(String script) {
        this.setProperty("script", "");
        this.setProperty("script", script);  
    }
    
    /**
     * 返回脚本
     * @return 返回脚本
     */
	public String getScript() {
		return (String) getProperty("script");
	}
	
	/**
	 * 设置文本信息
	 * @param content 内容信息
	 */
    public void setContent(String content) {
		setProperty("text", content);
	}
	
	/**
	 * 返回字符串信息
	 * @return
	 */
	public String getContent() {
		return (String) getProperty("text");
	}
	
	@Override
	public boolean isFocusable() {
		return true;
	}
}
