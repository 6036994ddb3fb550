/*
 * Runs one simulated user session against the server, executing its action list in order over
 * channels from the given factory. After each step it updates its own ExecuteResult and each
 * action's, and pushes them to the viewer. An init action opens the page and captures the session
 * id and verification code that later channels carry. Request actions send synchronize data and
 * may fetch iframe content, assemble actions wait at a shared AssembleManager, and think actions
 * sleep. exec runs once, or loops until stop is called or a run fails.
 */
package com.cyvonia.dna.ui.robot.application.lr.exec;

import com.cyvonia.dna.ui.platform.channel.Channel;
import com.cyvonia.dna.ui.platform.http.channel.HttpChannelFactory;
import com.cyvonia.dna.ui.robot.application.lr.actions.ActionInstance;
import com.cyvonia.dna.ui.robot.application.lr.actions.AssembleActionInstance;
import com.cyvonia.dna.ui.robot.application.lr.actions.InitActionInstance;
import com.cyvonia.dna.ui.robot.application.lr.actions.RequestActionInstance;
import com.cyvonia.dna.ui.robot.application.lr.actions.ThinkActionInstance;
import com.cyvonia.util.StringUtils;

import java.util.List;

public class LoadRunner {
	/**
	 * These markers surround the argument list of the page-open call in the init response; the
	 * text between them holds the quoted session id and verification code.
	 */
	private static final String BROWSER_PAGE_OPEN_PREFIX = "new DNA.adapter.BrowserPage(";
	private static final String BROWSER_PAGE_OPEN_SUFFIX = ").open();";
	private static final String SERVICE_ID_synchronize = "synchronize";
	private static final String SERVICE_ID_browserHtmlRender = "browser-html-render2";
	private static final String SERVICE_ID_browserScriptRender = "browser-script-render2";
	private static final String SERVICE_ID_disposeSession = "dispose-session";

	private static final String PARA_NAME_EntryName = "entryName";
	private static final String PARA_NAME_ServiceId = "serviceId";
	private static final String PARA_NAME_Eid = "eid";
	private static final String PARA_NAME_SessionId = "sessionId";
	private static final String PARA_NAME_VerificationCode = "verificationCode";

	private String entryName;
	private String name;
	private int index;
	private ExecuteSession executeSession;
	private ExecuteResult executeResult;
	private ExecuteWindow.ExecuteViewer viewer;
	private HttpChannelFactory channelFactory;
	private boolean isRepeat;
	private boolean disposeSession;

	/**
	 * stopping asks a repeating loop to end, and running tells stop whether the finally block of
	 * exec will report finished.
	 */
	private boolean stopping;
	private boolean running;

	public LoadRunner(int index, String name, HttpChannelFactory channelFactory, String entryName, ExecuteWindow.ExecuteViewer viewer, List<ActionInstance> actionInstanceList, boolean isRepeat,
			boolean disposeSession) {
		this.index = index;
		this.name = name;
		this.viewer = viewer;
		this.entryName = entryName;
		this.channelFactory = channelFactory;
		this.isRepeat = isRepeat;
		this.disposeSession = disposeSession;
		this.executeSession = new ExecuteSession(actionInstanceList);
		this.executeResult = new ExecuteResult();
		// The viewer is told started as soon as the runner is built, before exec runs.
		this.viewer.started();
	}

	public ExecuteResult getExecuteResult() {
		return this.executeResult;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Channels for every step after init carry the captured session id, verification code and
	 * entry name; the init request uses a channel with only the entry name, because the others are
	 * not known yet.
	 */
	private Channel createChannel() {
		Channel channel = this.channelFactory.createChannel();
		channel.setParameter(PARA_NAME_SessionId, this.executeSession.getSessionId());
		channel.setParameter(PARA_NAME_VerificationCode, this.executeSession.getVerificationCode());
		channel.setParameter(PARA_NAME_EntryName, this.entryName);
		return channel;
	}

	/**
	 * If exec is not running, nothing else will report finished, so stop does it here; otherwise
	 * the loop sees the flag after its current run.
	 */
	public void stop() {
		if (!this.stopping) {
			this.stopping = true;
			if (!this.running) {
				this.viewer.finished();
			}
		}
	}

	public void exec() {
		this.stopping = false;
		this.running = true;
		try {
			if (this.isRepeat) {
				while (!this.stopping) {
					// A failed run stores its exception, so the loop stops after the first
					// failure; the NA reset that clears the exception only happens inside the next
					// _exec.
					if (this.executeResult.getException() == null) {
						_exec();
					} else {
						break;
					}
					try {
						// Pauses 100 ms between runs; an interruption is ignored, and only the
						// stopping flag ends the loop.
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}
			} else {
				_exec();
			}
		} finally {
			// Reports finished and marks the runner idle and stopped even if a run threw.
			this.viewer.finished();
			this.running = false;
			this.stopping = true;
		}
	}

	/**
	 * One pass over the action list: each action goes to EXECUTING and then to SUCCESS or FAILURE,
	 * with the viewer updated before and after. The first failing action rethrows, which skips the
	 * remaining actions and marks the whole run FAILURE with that exception.
	 */
	private void _exec() {
		List<ActionInstance> actionInstanceList = this.executeSession.getActionInstanceList();

		try {
			// NA followed by EXECUTING clears the previous run's time and exception, stamps the
			// start and counts the attempt; the actions are reset to NA so the viewer shows a
			// fresh run.
			this.executeResult.setState(ExecuteState.NA);
			this.executeResult.setState(ExecuteState.EXECUTING);
			for (ActionInstance actionInstance : actionInstanceList) {
				ExecuteResult actionExecuteResult = actionInstance.getExecuteResult();
				actionExecuteResult.setState(ExecuteState.NA);
			}
			updateViewer(this);

			for (ActionInstance actionInstance : actionInstanceList) {
				ExecuteResult actionExecuteResult = actionInstance.getExecuteResult();
				actionExecuteResult.setState(ExecuteState.EXECUTING);
				updateViewer(actionInstance);
				try {
					if (actionInstance instanceof InitActionInstance) {
						Channel channel = this.channelFactory.createChannel();
						try {
							channel.setParameter(PARA_NAME_EntryName, this.entryName);
							channel.flush();
							if (channel.getStatus() != 200) {
								throw new IllegalStateException("初始化界面引擎失败，返回代码" + channel.getStatus());
							} else {
								String responseText = channel.getResponseAsString();
								// For example, a response containing new
								// DNA.adapter.BrowserPage("s1","v1").open(); yields the text
								// "s1","v1", which is split at the comma. The first and last
								// character of each part are then dropped to strip the quotes,
								// giving s1 and v1.
								int start = responseText.indexOf(BROWSER_PAGE_OPEN_PREFIX) + BROWSER_PAGE_OPEN_PREFIX.length();
								int end = responseText.indexOf(BROWSER_PAGE_OPEN_SUFFIX);
								String[] arr = StringUtils.split(responseText.substring(start, end), ",");
								this.executeSession.setSessionId(arr[0].substring(1, arr[0].length() - 1));
								this.executeSession.setVerificationCode(arr[1].substring(1, arr[1].length() - 1));
							}
						} finally {
							channel.close();
						}
					} else if (actionInstance instanceof RequestActionInstance) {
						RequestActionInstance requestActionInstance = (RequestActionInstance) actionInstance;
						String requestData = requestActionInstance.getRequestData();
						// Blank request data sends nothing and moves on to the next action; the
						// finally block still refreshes the viewer.
						if (requestData == null || requestData.trim().length() == 0) {
							continue;
						}
						Channel channel = createChannel();
						try {
							channel.setParameter(PARA_NAME_ServiceId, SERVICE_ID_synchronize);
							channel.setRequestDataType(1);
							channel.setRequestData(requestData);
							channel.flush();
							if (channel.getStatus() != 200) {
								throw new IllegalStateException("执行同步请求失败，返回代码" + channel.getStatus());
							} else {
								// When key data is set, the response must contain its trimmed
								// text, or the action fails with the response in the message.
								String data = requestActionInstance.getKeyData();
								if (data != null && data.trim().length() > 0) {
									data = data.trim();
									String responseStr = channel.getResponseAsString();
									if (responseStr.indexOf(data) == -1) {
										throw new IllegalStateException("执行请求失败，返回值不匹配-->" + responseStr);
									}
								}
							}
						} finally {
							channel.close();
						}

						// Each listed iframe element id needs two more requests, HTML first and
						// then script, and a non-200 status on either fails the action.
						String[] eids = requestActionInstance.getIframeRenderEids();
						if (eids != null) {
							for (String eid : eids) {
								Channel auxChannel = createChannel();
								try {
									auxChannel.setParameter(PARA_NAME_ServiceId, SERVICE_ID_browserHtmlRender);
									auxChannel.setParameter(PARA_NAME_Eid, eid);
									auxChannel.flush();
									if (auxChannel.getStatus() != 200) {
										throw new IllegalStateException("下载Iframe页面失败，返回代码" + auxChannel.getStatus());
									}
								} finally {
									auxChannel.close();
								}

								auxChannel = createChannel();
								try {
									auxChannel.setParameter(PARA_NAME_ServiceId, SERVICE_ID_browserScriptRender);
									auxChannel.setParameter(PARA_NAME_Eid, eid);
									auxChannel.flush();
									if (auxChannel.getStatus() != 200) {
										throw new IllegalStateException("下载Iframe脚本失败，返回代码" + auxChannel.getStatus());
									}
								} finally {
									auxChannel.close();
								}
							}
						}
					} else if (actionInstance instanceof AssembleActionInstance) {
						// Assembly waits only in single-run mode; repeating runners pass straight
						// through and never block on the shared counter.
						if (!this.isRepeat) {
							AssembleManager currAssembleManager = ((AssembleActionInstance) actionInstance).getAssembleManager();
							currAssembleManager.waitAssemble();
						}
					} else if (actionInstance instanceof ThinkActionInstance) {
						ThinkActionInstance thinkActionInstance = (ThinkActionInstance) actionInstance;
						// The think time is passed to Thread.sleep, so it is in milliseconds.
						Thread.sleep(thinkActionInstance.getTime());
					}
					actionExecuteResult.setState(ExecuteState.SUCCESS);
				} catch (Throwable t) {
					actionExecuteResult.setState(ExecuteState.FAILURE);
					// Rethrowing ends the action loop and reaches the outer handler.
					throw t;
				} finally {
					updateViewer(actionInstance);
				}
			}
			this.executeResult.setState(ExecuteState.SUCCESS);
		} catch (Throwable t) {
			// A failed runner deregisters from every assemble point in its list so the threads
			// waiting there are not held for it; this also happens for points it has already
			// passed.
			for (ActionInstance actionInstance : actionInstanceList) {
				if (actionInstance instanceof AssembleActionInstance) {
					((AssembleActionInstance) actionInstance).getAssembleManager().threadTerminate();
				}
			}
			this.executeResult.setState(ExecuteState.FAILURE);
			this.executeResult.setException(t);
		} finally {
			// Refreshes the runner row whether the run succeeded or failed.
			updateViewer(this);
		}
		// Session disposal is best effort: its errors are swallowed and do not change the run's
		// result.
		if (this.disposeSession) {
			Channel channel = createChannel();
			try {
				channel.setParameter(PARA_NAME_ServiceId, SERVICE_ID_disposeSession);
				channel.flush();
			} catch (Throwable t) {

			} finally {
				channel.close();
			}
		}
	}

	public List<ActionInstance> getActionInstanceList() {
		return this.executeSession.getActionInstanceList();
	}

	private void updateViewer(Object target) {
		this.viewer.update(target);
	}
}
