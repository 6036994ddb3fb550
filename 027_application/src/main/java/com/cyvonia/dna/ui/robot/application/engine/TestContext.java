/*
 * Holds the display, browser and script engine that a page test runs with, in a chain of parent
 * contexts. A context without its own display or browser reads its parent's. Contexts made from a
 * parent get a fresh engine with the browser and its shell already bound. excute binds the
 * descriptor's parameters as _args and then evaluates the descriptor in this context's engine.
 */
package com.cyvonia.dna.ui.robot.application.engine;

import com.cyvonia.dna.ui.robot.application.browser.Browser;
import com.cyvonia.dna.ui.robot.application.widgets.UIElement;

import org.eclipse.swt.widgets.Display;

/**
 * 测试上下文，上下文有父子关系。
 * 上下文包含了一些机器人页面测试要用到的数据，例如display和browser。
 *
 */
public class TestContext{
	private IScriptEngine script;
	private Display display;
	private Browser browser;
	private TestContext parentContext;
	private ScriptDescriptor scriptDescriptor;
	
	public TestContext(TestContext parentContext){
		this(parentContext, null);
	}
	
	/**
	 * getBrowser runs before this context has a browser of its own, so the value always comes from
	 * the parent chain; parentContext must be non-null and some ancestor must hold a browser.
	 */
	public TestContext(TestContext parentContext, UIElement e){
		this.parentContext = parentContext;
		this.script = new MozJSScript();
		script.put("_browser", getBrowser());
		script.put("_shell", getBrowser().getShell());
		if(e != null){
			script.put("_entry", e);
		}
	}
	
	/**
	 * A root context binds nothing into the engine it is given.
	 */
	public TestContext(Display display, Browser browser, IScriptEngine script){
		this.display = display;
		this.browser = browser;
		this.script = script;
	}
	
	/**
	 * 当前上下文未设置display时取父上下文的display。
	 * @return
	 */
	public Display getDisplay(){
		// With no value here and no parent, this throws NullPointerException; getBrowser behaves
		// the same way.
		if(display != null){
			return display;
		}else{
			return parentContext.getDisplay();
		}
	}
	
	/**
	 * 当前上下文未设置browser时取父上下文的browser。
	 * @return
	 */
	public Browser getBrowser(){
		if(browser != null){
			return browser;
		}else{
			return parentContext.getBrowser();
		}
	}
	
	public IScriptEngine getScriptEngine(){
		return script;
	}
	
	/**
	 * The replacement engine does not receive the bindings made at construction.
	 */
	public void setScriptEngine(IScriptEngine script){
		this.script = script;	
	}
	
	public void setDisplay(Display display){
		this.display = display;
	}
	
	public void setBrowser(Browser browser){
		this.browser = browser;
		// Only this context's engine is rebound; child contexts created earlier keep the browser
		// that was bound when they were built.
		this.script.put("_browser", browser);
	}
	
	public TestContext getParentContext(){
		return parentContext;
	}
	
	public ScriptDescriptor getScriptDescriptor() {
		return scriptDescriptor;
	}
	
	public void excute(ScriptDescriptor script) throws ScriptException {
		scriptDescriptor = script;
		// Parameters are bound before evaluation so the script can read them; if there are no
		// parameters, _args is bound to null.
		this.script.put("_args", script.getParams());
		this.script.eval(script);
	}
}
