/*
 * Drives one test run. init records start times in a result tree and runs an init invoker;
 * beginEntry then starts a worker thread that runs the configured entry case and calls stop. Each
 * nested excute pushes a child TestContext and a child RobotTestResult before a service invocation
 * and pops both afterwards, while include pushes only a context. These stacks keep currentContext
 * and currentTestResult on the innermost running case. goon, pause and stop coordinate through the
 * shared SyncHelper flags under its lock. The window, application, display and browser must be set
 * before init or stop, because both dereference them.
 */
package com.cyvonia.dna.ui.robot.application.engine;

import com.cyvonia.dna.ui.robot.application.RobotApplication;
import com.cyvonia.dna.ui.robot.application.RobotConfigServiceInvoker;
import com.cyvonia.dna.ui.robot.application.RobotInitInvoker;
import com.cyvonia.dna.ui.robot.application.RobotResultInvoker;
import com.cyvonia.dna.ui.robot.application.RobotServiceInvoker;
import com.cyvonia.dna.ui.robot.application.RobotWindow;
import com.cyvonia.dna.ui.robot.application.browser.Browser;
import com.cyvonia.dna.ui.robot.application.util.Utility;
import com.cyvonia.dna.ui.robot.application.widgets.UIElement;

import java.util.Date;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.json.JSONObject;

public final class CommonTestCaseExcutor extends TestCaseExcutor {

	
	private TestContext currentContext;
	private RobotApplication application;
	private RobotServiceInvoker invoker;
	private RobotResultInvoker resultInvoker;
	private Display display;
	private Browser browser;
	private TestResultManager result;
	private Thread currentExcuteThread;
	private RobotWindow robotWindow;
	private RobotTestResult currentTestResult;
	private RobotConfigServiceInvoker  configInvokier;
	
	public RobotWindow getRobotWindow() {
		return robotWindow;
	}
	
	private boolean stoped=false;
	private boolean start = false;
	public CommonTestCaseExcutor(){
		// display and browser are still null here; setDisplay and setBrowser pass the real values
		// into this context later.
		currentContext = new TestContext(display,browser,new MozJSScript());
	}
	
	
	public void setDisplay(Display display){
		this.display = display;
		currentContext.setDisplay(display);
	}
	
	public void setBrowser(Browser browser){
		this.browser = browser;
		// Registers this executor with the browser, so the argument must not be null.
		this.browser.setExcutor(this);
		currentContext.setBrowser(browser);
	}
	
	public RobotApplication getApplication() {
		return application;
	}

	public void setApplication(RobotApplication application) {
		this.application = application;
	}

	public void setCurrentContext(TestContext currentContext){
		this.currentContext = currentContext;
	}
	
	public TestContext getCurrentContext() {
		return currentContext;
	}
	
	
	public void init(String hostInfo,String uiEntry){
		this.start = true;
		// A new result manager is created for each run, and its virtual result is the root under
		// which each executed case adds a child.
		result = new TestResultManager();
		result.setStartTime(new Date());
		result.setUrl(this.robotWindow.getRobotURL());
		currentTestResult = result.getVirtualResult();
		currentTestResult.setStartTime(new Date());
		RobotInitInvoker initInvoker = new RobotInitInvoker(this, application);
		initInvoker.setHostInfo(hostInfo);
		initInvoker.setUiEntry(uiEntry);
		application.getPlatform().getInvokerExecutor().blockExec(initInvoker, new Runnable[]{null});
		beginEntry();
	}
	
	/**
	 * Script errors do not propagate: processException marks the current result failed, and the
	 * stop time is recorded in either case.
	 */
	public void excute(ScriptDescriptor scriptDescriptor){
		try{
			getCurrentContext().excute(scriptDescriptor);
	    }catch(ScriptException e){
	    	processException(e);
	    }
		currentTestResult.setStopTime(new Date());	
	}
	
	private void processException(ScriptException e) {
	   Throwable t = e.getCause();
	   currentTestResult.setSucceed(false);
	   // Uses the wrapped cause's message when there is one; otherwise it uses the
	   // ScriptException's own message.
	   String msg = (t==null)?e.getMessage():t.getMessage();
	   currentTestResult.setMsg(msg);
	}


	public void excute(String testCaseId,JSONObject args){
		// The test case id is also used as the result title.
		excute(testCaseId,testCaseId,args);
	}
	
	public void excute(String testCaseId,String title,JSONObject args){
		excute(testCaseId,title,null,args);
	}
	

	public void excute(String testCaseId,String title,UIElement entry,JSONObject args){
		
		// Push step: the new result is attached under the current one and becomes current, and the
		// context gains a child bound to entry; both are popped after the service call.
		RobotTestResult result = new RobotTestResult(title);
		this.currentTestResult.addChildren(result);
		currentTestResult = result;
		currentTestResult.setStartTime(new Date());
		
		currentContext = new TestContext(currentContext,entry);
		JSONObject configs = this.robotWindow.getConfigure().getConfig(testCaseId);
		if(configs!=null){
			if(args==null){
				args = new JSONObject();
			}
			// Configuration for this case is merged into args, and args is created first when the
			// caller passed null.
			Utility.jsonCat(args,configs);
		}
		invokeRobotService(testCaseId, args);
		currentContext = currentContext.getParentContext();
		currentTestResult = currentTestResult.getParent();
	}
	
	
	public void invokeConfigService(){
		// The config invoker is created once and reused, so its UI entry is fixed by the first
		// call.
		if(configInvokier == null){
			configInvokier = new RobotConfigServiceInvoker(this,application);
			configInvokier.setUIEntry(this.robotWindow.getRobotURL().getUiEntry());
		}
		application.getPlatform().getInvokerExecutor().blockExec(configInvokier, new Runnable[]{null});
	}
	
	public void handleResult(boolean result,String message){
		if(resultInvoker == null){
			resultInvoker = new RobotResultInvoker(application);
		}
		resultInvoker.setMessage(message);
		// Needs the current context to hold a script descriptor, since the reported id comes from
		// it.
		resultInvoker.setTestCaseId(currentContext.getScriptDescriptor().getId());
		resultInvoker.setResult(result);
		application.getPlatform().getInvokerExecutor().blockExec(resultInvoker, new Runnable[]{null});
	}
	
	/**
	 * Valid only after init has created the result manager.
	 */
	public TestResultLogger getLogger(){
		return result.getLogger();
	}
	

	public TestResultManager getResult() {
		return result;
	}
	
	
	public void put(String name,Object obj){
		// Binds the name in the innermost context's script engine.
		getCurrentContext().getScriptEngine().put(name,obj);
	}
	
	private void invokeRobotService(String testId,JSONObject args){
		// A single invoker is reused, and its entry and args are overwritten on every call,
		// including nested ones.
		if(invoker == null){
			invoker = new RobotServiceInvoker(this,application);
		}
		invoker.setTestEntry(testId);
		invoker.setArgs(args);
		application.getPlatform().getInvokerExecutor().blockExec(invoker, new Runnable[]{null});
	}
	
	
	/**
	 * Before the first init, goon starts execution through the window and clears both flags. After
	 * a start, a stopped run is reloaded, while a paused run resumes: pausing is cleared and any
	 * threads waiting on the helper's monitor are woken.
	 */
	public void goon() {
		SyncHelper helper  = SyncHelper.getHelper();
		if(!start){
			this.robotWindow.initExcute();
			helper.stoped = false;
			helper.pausing = false;
		}else{
			synchronized(helper){
				if(helper.stoped){
					this.robotWindow.reload();
					helper.stoped = false;
					stoped = false;
				}else{
					if(helper.pausing){
						helper.pausing = false;
						helper.notifyAll();
					}
				}
			}
		}
	}

	public void pause() {
		SyncHelper helper  = SyncHelper.getHelper();
		synchronized(helper){
			// Only raises the flag; resuming is left to goon.
			helper.pausing = true;
		}
	}


	public void stop() {
		// The guard makes repeated stops do nothing; the entry thread calls stop itself when it
		// finishes, and goon resets stoped after a reload.
		if(stoped){
			return;
		}
		// The window update is queued on the display thread, because stop can be called from the
		// worker thread.
		display.asyncExec(new Runnable(){
			@Override
			public void run() {
				CommonTestCaseExcutor.this.robotWindow.setActionState(3);
			}
		});
		if(currentExcuteThread!=null){
			// When the worker calls stop itself, this interrupts its own thread.
			currentExcuteThread.interrupt();
			currentExcuteThread = null;
		}
		stoped = true;
		SyncHelper helper = SyncHelper.getHelper();
		synchronized(helper){
			// Setting stoped and clearing pausing makes a later goon take the reload path rather
			// than the resume path.
			helper.stoped = true;
			helper.pausing = false;
		}
		
		result.setStopTime(new Date());
		application.testFinish();
	}

	
	public void setWindow(RobotWindow robotWindow) {
		this.robotWindow = robotWindow;
	}
	
	public void beginEntry(){
		// The worker runs the configured entry case, or shows an error dialog when no entry is
		// set, and then stops the run.
		currentExcuteThread = new Thread(){
			@Override
			public void run() {
				String entry = CommonTestCaseExcutor.this.robotWindow.getConfigure().getEntryId();
				if(entry==null){
					MessageDialog.openError(null, "未指定测试入口", "未指定测试入口，测试无法运行，请在测试计划中指定测试入口");
				}else{
					CommonTestCaseExcutor.this.excute(entry,null);
				}
				CommonTestCaseExcutor.this.stop();
			}
		};
		currentExcuteThread.start();
	}

	public void setServerError() {
		// Marks the current case as a failed server error, with a fixed message saying the case
		// does not exist or the server failed to parse it.
		currentTestResult.setServerError(true);
		currentTestResult.setSucceed(false);
		currentTestResult.setMsg("测试用例不存在，或服务器端解析错误");
		currentTestResult.setStopTime(new Date());
	}
	
	/**
	 * 在当前测试用例中，对另外一个测试用例进行引用
	 */
	public void include(String testid,UIElement entry,JSONObject args){
		// Unlike excute, only a context is pushed, so results from the included case are recorded
		// under the caller's result.
		currentContext = new TestContext(currentContext,entry);
		JSONObject configs = this.robotWindow.getConfigure().getConfig(testid);
		if(configs!=null){
			if(args==null){
				args = new JSONObject();
			}
			Utility.jsonCat(args,configs);
		}
		invokeRobotService(testid, args);
		currentContext = currentContext.getParentContext();
	}
}
