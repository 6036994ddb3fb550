/*
 * Runs a load test in a modal SWT window and shows its progress and results. prepare turns the
 * action list into one LoadRunner per simulated user, filling each user's request text from one
 * JSON line of user arguments. execute starts those runners on a scheduled thread pool, spaced out
 * by the ramp-up rate. The inner ExecuteViewer counts runners as they start and finish, adds each
 * result into a total summary and per-action summaries, and refreshes the detail tree on the UI
 * thread; a one-second timer refreshes the summary tree. When the running count falls back to zero
 * the controls are enabled again, the pool is shut down, and the summary and per-user times can be
 * saved as a tab-separated text file.
 */
package com.cyvonia.dna.ui.robot.application.lr.exec;

import com.cyvonia.dna.ui.robot.application.util.Utility;
import com.cyvonia.dna.ui.robot.application.lr.actions.Action;
import com.cyvonia.dna.ui.robot.application.lr.actions.ActionInstance;
import com.cyvonia.dna.ui.robot.application.lr.actions.AssembleAction;
import com.cyvonia.dna.ui.robot.application.lr.actions.AssembleActionInstance;
import com.cyvonia.dna.ui.robot.application.lr.actions.InitAction;
import com.cyvonia.dna.ui.robot.application.lr.actions.InitActionInstance;
import com.cyvonia.dna.ui.robot.application.lr.actions.RequestAction;
import com.cyvonia.dna.ui.robot.application.lr.actions.RequestActionInstance;
import com.cyvonia.dna.ui.robot.application.lr.actions.ThinkAction;
import com.cyvonia.dna.ui.robot.application.lr.actions.ThinkActionInstance;
import com.cyvonia.util.StringUtils;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;

public class ExecuteWindow extends Window {
	/**
	 * Created on the first execute and set back to null in stopExecutor, so each run after a stop
	 * gets a new pool.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	private String entryName;

	/**
	 * One JSON object per line; line i holds the parameters for user i, and users past the last
	 * line get no substitution.
	 */
	private String userArguments;

	private Action actions[];

	/**
	 * Copied from the hidden real-time checkbox when a run starts; when false, update only adds to
	 * the summaries and does not refresh the detail tree.
	 */
	private boolean updateRealtime;

	/**
	 * Copied from the repeat checkbox when a run starts; it decides whether the saved file
	 * includes the per-user rows.
	 */
	private boolean repeatMode;

	private int userCount;

	/**
	 * Users started per second; execute divides 1000 by it, so it must be nonzero.
	 */
	private int rampup;

	/**
	 * Number of runners currently running; prepare resets it, and otherwise only ExecuteViewer's
	 * synchronized methods change it.
	 */
	private int started;

	private TabFolder tabFolder;

	private TreeViewer runnerViewer;

	private TreeViewer summaryViewer;

	private Text detailText;

	private Button updateRTButton;

	private Button repeatButton;

	private Button disposeButton;

	private Button execButton;

	private Button saveButton;

	private Button closeButton;

	/**
	 * One runner per user, and each runner's index is its position in this array; prepare replaces
	 * the whole array.
	 */
	private LoadRunner loadRunners[] = null;

	/**
	 * Expanded state of each runner's row in the detail tree, indexed like loadRunners; update
	 * skips refreshing action rows under collapsed runners.
	 */
	private boolean viewExpanded[] = null;

	/**
	 * Totals over whole-runner results, shown as the root row of the summary tree.
	 */
	private ExecuteSummary totalSummary;

	/**
	 * Per-action totals, indexed like actions and selected by ActionInstance.getIndex().
	 */
	private ExecuteSummary actionSummarys[];

	private ChannelFactoryManager channelFactoryManager;

	/**
	 * create() builds the widgets, and through createContents runs prepare, before the shell is
	 * sized. The window is the primary monitor's client area minus 100 pixels each way, centered:
	 * a 1920x1040 area gives an 1820x940 shell at (50, 50).
	 */
	public ExecuteWindow( Shell parentShell, String entryName, Action actions[], int userCount, int rampup, String userArguments, ChannelFactoryManager channelFactoryManager ) {
		super( parentShell );
		this.entryName = entryName;
		this.userArguments = userArguments;
		this.actions = actions;
		this.userCount = userCount;
		this.rampup = rampup;
		this.channelFactoryManager = channelFactoryManager;
		setShellStyle( SWT.SYSTEM_MODAL | SWT.TITLE | SWT.RESIZE );
		create();
		Shell shell = getShell();
		Display display = Display.getCurrent();
		Rectangle clientArea = display.getPrimaryMonitor().getClientArea();
		int width = clientArea.width - 100;
		int height = clientArea.height - 100;
		shell.setSize( width, height );
		shell.setLocation( ( clientArea.width - width ) / 2, ( clientArea.height - height ) / 2 );
		shell.setText( "性能测试执行过程和结果" );
	}

	/**
	 * Empty, so the title-bar close does nothing and the window closes only through the close
	 * button, which is disabled while a run is active.
	 */
	@Override
	protected void handleShellCloseEvent() {

	}

	/**
	 * Builds a fresh set of runners and summaries and resets both viewers, dropping all results
	 * from the previous run. It reads the repeat and dispose checkboxes, so it can only run after
	 * createContents has made them.
	 */
	private void prepare() {
		this.started = 0;
		ExecuteViewer executeViewer = new ExecuteViewer();
		AssembleManager assembleManagers[] = new AssembleManager[actions.length];
		this.loadRunners = new LoadRunner[userCount];
		this.viewExpanded = new boolean[userCount];
		BufferedReader br = new BufferedReader( new StringReader( this.userArguments ) );
		for( int i = 0; i < loadRunners.length; i++ ) {
			Map<String, String> paras = null;
			try {
				// Each user takes the next line of the arguments. An exhausted reader, an empty
				// object or unparseable JSON leaves paras null; an error partway through the keys
				// keeps the keys added so far, because the catch below ignores every failure.
				String line = br.readLine();
				if( line != null ) {
					JSONObject data = new JSONObject( line );
					if( data.length() > 0 ) {
						paras = new HashMap<String, String>();
						for( Iterator<?> it = data.keys(); it.hasNext(); ) {
							String key = (String)it.next();
							String value = data.getString( key );
							// Keys become placeholders with a dollar prefix: the line {"city":"x"}
							// makes every "$city" in this user's request and key data read "x".
							paras.put( '$' + key, value );
						}
					}
				}
			} catch( Throwable e ) {
			}
			// Each action gets its own instance holding its position j. Only the four action types
			// below add an instance; any other type is skipped.
			List<ActionInstance> actionInstanceList = new ArrayList<ActionInstance>();
			for( int j = 0; j < actions.length; j++ ) {
				Action action = actions[j];
				if( action instanceof InitAction ) {
					actionInstanceList.add( new InitActionInstance( j, action.toString() ) );
				} else if( action instanceof ThinkAction ) {
					actionInstanceList.add( new ThinkActionInstance( j, action.toString(), ( (ThinkAction)action ).getTime() ) );
				} else if( action instanceof AssembleAction ) {
					// One AssembleManager is created per assemble action, sized for all users, and
					// shared by every user's instance of that action.
					if( assembleManagers[j] == null )
						assembleManagers[j] = new AssembleManager( this.userCount );
					actionInstanceList.add( new AssembleActionInstance( j, action.toString(), assembleManagers[j] ) );
				} else if( action instanceof RequestAction ) {
					RequestAction requestAction = (RequestAction)action;
					String requestData = requestAction.getRequestData();
					String keyData = requestAction.getKeyData();
					// Placeholders are replaced in HashMap iteration order, which is unspecified,
					// so keys where one is a prefix of another may not substitute predictably.
					if( !StringUtils.isEmpty( requestData ) && paras != null ) {
						for( String key : paras.keySet() )
							requestData = StringUtils.replace( requestData, key, paras.get( key ) );
					}
					if( !StringUtils.isEmpty( keyData ) && paras != null ) {
						for( String key : paras.keySet() )
							keyData = StringUtils.replace( keyData, key, paras.get( key ) );
					}
					actionInstanceList.add( new RequestActionInstance( j, action.toString(), requestData, keyData, requestAction.getIframeRenderEids() ) );
				}
			}
			// The channel factory is chosen by user index, and the repeat and auto-dispose flags
			// are taken from the checkboxes at this point.
			this.loadRunners[i] = new LoadRunner( i, "用户" + ( i + 1 ), this.channelFactoryManager.getChannelFactory( i ), this.entryName, executeViewer, actionInstanceList, this.repeatButton.getSelection(), this.disposeButton.getSelection() );
			// Links each instance back to its runner; update uses this link to find the runner's
			// expanded state.
			for( ActionInstance actionInstance : actionInstanceList )
				actionInstance.setLoadRunner( this.loadRunners[i] );
		}
		this.totalSummary = new ExecuteSummary( "所有动作" );
		this.actionSummarys = new ExecuteSummary[actions.length];
		for( int i = 0; i < this.actions.length; i++ ) {
			this.actionSummarys[i] = new ExecuteSummary( this.actions[i].toString() );
		}
		ExecuteSummarySource summarySource = new ExecuteSummarySource( this.totalSummary, this.actionSummarys );
		this.summaryViewer.setContentProvider( summarySource );
		this.summaryViewer.setLabelProvider( summarySource );
		// A new placeholder input makes the viewer rebuild its rows from the new source.
		this.summaryViewer.setInput( new Object() );
		this.summaryViewer.setExpandedState( this.totalSummary, true );
		LoadRunnerSource runnerSource = new LoadRunnerSource( this.loadRunners );
		this.runnerViewer.setContentProvider( runnerSource );
		this.runnerViewer.setLabelProvider( runnerSource );
		this.runnerViewer.setInput( new Object() );
		this.detailText.setText( "" );
	}

	/**
	 * Locks the controls and turns the execute button into a stop button; ExecuteViewer.finished
	 * reverses this when the last runner ends.
	 */
	private void execute() {
		this.closeButton.setEnabled( false );
		this.saveButton.setEnabled( false );
		this.repeatButton.setEnabled( false );
		this.disposeButton.setEnabled( false );
		this.updateRTButton.setEnabled( false );
		this.execButton.setText( "停止" );
		int i = 0;
		if( this.scheduledExecutorService == null )
			this.scheduledExecutorService = Executors.newScheduledThreadPool( 2000 );
		for( i = 0; i < this.loadRunners.length; i++ ) {
			final LoadRunner loadRunner = this.loadRunners[i];
			this.scheduledExecutorService.schedule( new Runnable() {
				@Override
				public void run() {
					loadRunner.exec();
				}
			}, 1000 / this.rampup * i, TimeUnit.MILLISECONDS );
		}
	}

	/**
	 * Called both from the stop button and from finished. It asks every runner to stop, then
	 * interrupts the pool's threads with shutdownNow and drops the reference so the next run
	 * creates a new pool.
	 */
	private void stopExecutor() {
		for( int i = 0; i < this.loadRunners.length; i++ ) {
			this.loadRunners[i].stop();
		}
		if( this.scheduledExecutorService != null ) {
			this.scheduledExecutorService.shutdownNow();
			this.scheduledExecutorService.shutdown();
			this.scheduledExecutorService = null;
		}
	}

	/**
	 * Builds a summary tab and a detail tab, the checkboxes and the buttons, then calls prepare
	 * last because it needs both viewers and the checkboxes.
	 */
	@Override
	protected Control createContents( Composite parent ) {
		parent.setBackground( parent.getDisplay().getSystemColor( SWT.COLOR_WHITE ) );
		GridLayout gl = new GridLayout();
		gl.marginHeight = 10;
		gl.marginWidth = 10;
		gl.verticalSpacing = 10;
		parent.setLayout( gl );
		GridData gd;
		this.tabFolder = new TabFolder( parent, SWT.NULL );
		this.tabFolder.setLayoutData( new GridData( GridData.FILL_BOTH ) );
		TabItem tabItem1 = new TabItem( tabFolder, SWT.NULL );
		tabItem1.setText( "概要" );
		TabItem tabItem2 = new TabItem( tabFolder, SWT.NULL );
		tabItem2.setText( "明细" );
		this.summaryViewer = new TreeViewer( tabFolder, SWT.FULL_SELECTION );
		tabItem1.setControl( this.summaryViewer.getTree() );
		this.summaryViewer.getTree().setHeaderVisible( true );
		this.summaryViewer.getTree().setLinesVisible( true );
		TreeColumn columns[] = new TreeColumn[4];
		columns[0] = new TreeColumn( this.summaryViewer.getTree(), SWT.NULL );
		columns[0].setText( "名称" );
		columns[0].setWidth( 300 );
		columns[1] = new TreeColumn( this.summaryViewer.getTree(), SWT.NULL );
		columns[1].setText( "执行/失败" );
		columns[1].setWidth( 100 );
		columns[1].setAlignment( SWT.RIGHT );
		columns[2] = new TreeColumn( this.summaryViewer.getTree(), SWT.NULL );
		columns[2].setText( "平均响应时间" );
		columns[2].setWidth( 100 );
		columns[2].setAlignment( SWT.RIGHT );
		columns[3] = new TreeColumn( this.summaryViewer.getTree(), SWT.NULL );
		columns[3].setText( "最大响应时间" );
		columns[3].setWidth( 100 );
		columns[3].setAlignment( SWT.RIGHT );
		Composite detailArea = new Composite( tabFolder, SWT.NULL );
		tabItem2.setControl( detailArea );
		gl = new GridLayout();
		gl.marginHeight = 3;
		gl.marginWidth = 3;
		gl.verticalSpacing = 10;
		detailArea.setLayout( gl );
		this.runnerViewer = new TreeViewer( detailArea, SWT.FULL_SELECTION );
		this.runnerViewer.getTree().setLayoutData( new GridData( GridData.FILL_BOTH ) );
		// Records expansion by runner index; elements in this tree that expand are cast to
		// LoadRunner.
		this.runnerViewer.addTreeListener( new ITreeViewerListener() {
			@Override
			public void treeExpanded( TreeExpansionEvent event ) {
				LoadRunner lr = (LoadRunner)event.getElement();
				viewExpanded[lr.getIndex()] = true;
			}

			@Override
			public void treeCollapsed( TreeExpansionEvent event ) {
				LoadRunner lr = (LoadRunner)event.getElement();
				viewExpanded[lr.getIndex()] = false;
			}
		} );
		this.runnerViewer.getTree().setLayoutData( new GridData( GridData.FILL_BOTH ) );
		this.runnerViewer.getTree().setHeaderVisible( true );
		this.runnerViewer.getTree().setLinesVisible( true );
		Utility.setBorder(this.runnerViewer.getTree(), 1, Display.getCurrent().getSystemColor( SWT.COLOR_DARK_GRAY ), 1 );
		columns = new TreeColumn[7];
		columns[0] = new TreeColumn( this.runnerViewer.getTree(), SWT.NULL );
		columns[0].setText( "用户请求" );
		columns[0].setWidth( 300 );
		columns[1] = new TreeColumn( this.runnerViewer.getTree(), SWT.NULL );
		columns[1].setText( "执行状态" );
		columns[1].setWidth( 100 );
		columns[2] = new TreeColumn( this.runnerViewer.getTree(), SWT.NULL );
		columns[2].setText( "响应时间" );
		columns[2].setWidth( 100 );
		columns[2].setAlignment( SWT.RIGHT );
		columns[3] = new TreeColumn( this.runnerViewer.getTree(), SWT.NULL );
		columns[3].setText( "执行/失败" );
		columns[3].setWidth( 100 );
		columns[3].setAlignment( SWT.RIGHT );
		columns[4] = new TreeColumn( this.runnerViewer.getTree(), SWT.NULL );
		columns[4].setText( "平均响应时间" );
		columns[4].setWidth( 100 );
		columns[4].setAlignment( SWT.RIGHT );
		columns[5] = new TreeColumn( this.runnerViewer.getTree(), SWT.NULL );
		columns[5].setText( "最大响应时间" );
		columns[5].setWidth( 100 );
		columns[5].setAlignment( SWT.RIGHT );
		// A failed runner shows its exception's stack trace. Any other runner, and any action
		// instance, shows only its state title.
		this.runnerViewer.addSelectionChangedListener( new ISelectionChangedListener() {
			@Override
			public void selectionChanged( SelectionChangedEvent event ) {
				StructuredSelection selection = (StructuredSelection)runnerViewer.getSelection();
				if( !selection.isEmpty() ) {
					Object o = selection.getFirstElement();
					if( o instanceof LoadRunner ) {
						LoadRunner loadRunner = (LoadRunner)o;
						if( loadRunner.getExecuteResult().getState() == ExecuteState.FAILURE ) {
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter( sw );
							loadRunner.getExecuteResult().getException().printStackTrace( pw );
							detailText.setText( sw.getBuffer().toString() );
						} else
							detailText.setText( loadRunner.getExecuteResult().getState().getTitle() );
					} else if( o instanceof ActionInstance ) {
						detailText.setText( ( (ActionInstance)o ).getExecuteResult().getState().getTitle() );
					}
				}
			}
		} );
		// Refreshes the summary tree once a second and schedules itself again each time, so
		// refreshing continues between runs until the tree is disposed.
		Display.getCurrent().timerExec( 1000, new Runnable() {
			@Override
			public void run() {
				if( summaryViewer.getTree().isDisposed() )
					return;
				summaryViewer.refresh( totalSummary, true );
				Display.getDefault().timerExec( 1000, this );
			}
		} );
		Label label = new Label( detailArea, SWT.NULL );
		label.setText( "详细" );
		this.detailText = new Text( detailArea, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL );
		gd = new GridData( GridData.FILL_HORIZONTAL );
		gd.heightHint = 100;
		this.detailText.setLayoutData( gd );
		Utility.setBorder(this.detailText, 1, Display.getCurrent().getSystemColor( SWT.COLOR_DARK_GRAY ), 1 );
		this.detailText.setEditable( false );
		Label line = new Label( parent, SWT.SEPARATOR | SWT.HORIZONTAL );
		line.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
		gl = new GridLayout();
		gl.numColumns = 6;
		gd = new GridData();
		gd.heightHint = 25;
		gd.widthHint = 90;
		Composite buttonArea = new Composite( parent, SWT.NULL );
		buttonArea.setBackground( buttonArea.getDisplay().getSystemColor( SWT.COLOR_WHITE ) );
		buttonArea.setLayout( gl );
		buttonArea.setLayoutData( new GridData( GridData.HORIZONTAL_ALIGN_END ) );
		this.updateRTButton = new Button( buttonArea, SWT.CHECK );
		this.updateRTButton.setText( "实时状态" );
		// Hidden but selected, so updateRealtime is true unless something clears this checkbox.
		this.updateRTButton.setVisible( false ); //不让用户选择
		this.updateRTButton.setSelection( true );
		this.repeatButton = new Button( buttonArea, SWT.CHECK );
		this.repeatButton.setText( "循环执行" );
		this.repeatButton.addSelectionListener( new SelectionListener() {
			@Override
			public void widgetSelected( SelectionEvent e ) {
				// Repeat mode forces real-time display and locks the choice; clearing repeat mode
				// unlocks it again.
				if( repeatButton.getSelection() ) {
					updateRTButton.setSelection( true );//循环执行 默认为实时显示状态
					updateRTButton.setEnabled( false ); //循环执行 状态 实时显示状态不让用户设置
				} else {
					updateRTButton.setEnabled( true );
				}
			}

			public void widgetDefaultSelected( SelectionEvent e ) {
			}
		} );
		this.disposeButton = new Button( buttonArea, SWT.CHECK );
		this.disposeButton.setText( "自动注销" );
		this.disposeButton.setSelection( true );
		this.execButton = new Button( buttonArea, SWT.PUSH );
		this.execButton.setLayoutData( gd );
		this.execButton.setText( "执行" );
		// Acts on the button's caption. While the caption is the intermediate stopping text,
		// clicks do nothing until finished sets it back to execute.
		this.execButton.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected( SelectionEvent e ) {
				if( execButton.getText().equals( "停止" ) ) {
					execButton.setText( "正在停止" );
					stopExecutor();
				} else if( execButton.getText().equals( "执行" ) ) {
					doExecute();
				}
			}
		} );
		this.saveButton = new Button( buttonArea, SWT.PUSH );
		this.saveButton.setLayoutData( gd );
		this.saveButton.setText( "保存结果" );
		this.saveButton.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected( SelectionEvent e ) {
				// Writes a summary line with total runs and failures, then a header line with one
				// column per action, then the average-time and maximum-time lines. Outside repeat
				// mode it adds a separator and one row of times per user. With two actions the
				// header reads "#total", "#a1", "#a2", each followed by a tab.
				FileDialog fd = new FileDialog( Display.getCurrent().getActiveShell(), SWT.SAVE );
				fd.setFileName( "test-result.txt" );
				String path = fd.open();
				if( !StringUtils.isEmpty( path ) ) {
					File file = new File( path );
					if( file.exists() ) {
						if( !MessageDialog.openConfirm( Display.getCurrent().getActiveShell(), "确认覆盖", "指定的文件已经存在，是否覆盖？" ) )
							return;
					}
					RandomAccessFile raf = null;
					try {
						raf = new RandomAccessFile( file, "rw" );
						// Opening in "rw" mode does not remove old contents, so the length is cut
						// to zero first to stop a shorter report from leaving stale bytes.
						raf.setLength( 0 );
						StringBuffer buffer = new StringBuffer();
						buffer.append( "#summary\t" );
						// The run count is successes plus failures.
						buffer.append( totalSummary.getSuccessCount() + totalSummary.getFailCount() );
						buffer.append( '\t' );
						buffer.append( totalSummary.getFailCount() );
						buffer.append( "\r\n" );

						buffer.append( "#total\t" );
						for( Action action : actions ) {
							buffer.append( "#" + action.toString() + "\t" );
						}
						buffer.append( "\r\n" );
						buffer.append( totalSummary.getAverageTime() );
						buffer.append( '\t' );
						for( int i = 0; i < actions.length; i++ ) {
							buffer.append( actionSummarys[i].getAverageTime() );
							if( i < actions.length - 1 )
								buffer.append( '\t' );
						}
						buffer.append( "\r\n" );
						buffer.append( totalSummary.getMaxTime() );
						buffer.append( '\t' );
						for( int i = 0; i < actions.length; i++ ) {
							buffer.append( actionSummarys[i].getMaxTime() );
							if( i < actions.length - 1 )
								buffer.append( '\t' );
						}
						buffer.append( "\r\n" );

						if( !repeatMode ) {
							buffer.append( "--------------------" );
							buffer.append( "\r\n" );
							for( int i = 0; i < loadRunners.length; i++ ) {
								buffer.append( loadRunners[i].getExecuteResult().getExecuteTime() );
								buffer.append( '\t' );
								for( int j = 0; j < actions.length; j++ ) {
									// Reads user i's instance list at position j, counting on one
									// instance per action in the same order as actions.
									buffer.append( loadRunners[i].getActionInstanceList().get( j ).getExecuteResult().getExecuteTime() );
									if( j < actions.length - 1 )
										buffer.append( '\t' );
								}
								buffer.append( "\r\n" );
							}
						}
						// getBytes uses the platform's default charset, so action names with
						// non-ASCII characters are encoded according to the machine.
						raf.write( buffer.toString().getBytes() );
					} catch( Throwable t ) {
						// Any failure while writing is shown in an error dialog; the finally block
						// still closes the file.
						MessageDialog.openError( Display.getCurrent().getActiveShell(), "错误", t.getMessage() );
					} finally {
						if( raf != null ) {
							try {
								raf.close();
							} catch( IOException e1 ) {
							}
						}
					}
				}
			}
		} );
		// Saving stays disabled until the first run finishes and finished enables it.
		this.saveButton.setEnabled( false );
		this.closeButton = new Button( buttonArea, SWT.PUSH );
		this.closeButton.setLayoutData( gd );
		this.closeButton.setText( "关闭" );
		this.closeButton.addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected( SelectionEvent e ) {
				close();
			}
		} );
		prepare();
		return parent;
	}

	/**
	 * The checkbox choices are captured before prepare so that the new runners and the later
	 * updates use the same settings. Every run starts from fresh runners and summaries.
	 */
	private void doExecute() {
		this.updateRealtime = this.updateRTButton.getSelection();
		this.repeatMode = this.repeatButton.getSelection();
		this.prepare();
		this.execute();
	}

	/**
	 * One instance is created per prepare and handed to every runner. started and finished
	 * synchronize on that instance to keep the shared running count consistent across pool
	 * threads.
	 */
	class ExecuteViewer {

		public synchronized void started() {
			started += 1;
		}

		/**
		 * When the count reaches zero, the UI thread enables the controls again, restores the
		 * execute caption, refreshes the detail tree and shuts down the pool. syncExec blocks the
		 * calling thread, while it holds this object's lock, until the UI thread has done this.
		 */
		public synchronized void finished() {
			started -= 1;
			if( started == 0 ) {
				Display.getDefault().syncExec( new Runnable() {
					@Override
					public void run() {
						// The window may already be closed, so the disposed check prevents
						// touching widgets that no longer exist.
						if( closeButton.isDisposed() )
							return;
						closeButton.setEnabled( true );
						saveButton.setEnabled( true );
						repeatButton.setEnabled( true );
						disposeButton.setEnabled( true );
						updateRTButton.setEnabled( true );
						execButton.setText( "执行" );
						runnerViewer.refresh();
						stopExecutor();
					}
				} );
			}
		}

		/**
		 * Only successes add to the accumulated time and can raise the maximum; failures only
		 * raise the failure count, and other states change nothing. The locks are the shared enum
		 * constants, so every success update for the total and all actions goes through one lock,
		 * and every failure update through another.
		 */
		private void summary( Object target ) {
			if( target instanceof LoadRunner ) {
				LoadRunner lr = (LoadRunner)target;
				ExecuteState state = lr.getExecuteResult().getState();
				if( state == ExecuteState.SUCCESS ) {
					synchronized( state ) {
						totalSummary.setSuccessCount( totalSummary.getSuccessCount() + 1 );
						totalSummary.setExecuteTime( totalSummary.getExecuteTime() + lr.getExecuteResult().getExecuteTime() );
						if( lr.getExecuteResult().getExecuteTime() > totalSummary.getMaxTime() )
							totalSummary.setMaxTime( lr.getExecuteResult().getExecuteTime() );
					}
				} else if( state == ExecuteState.FAILURE ) {
					synchronized( state ) {
						totalSummary.setFailCount( totalSummary.getFailCount() + 1 );
					}
				}
			} else {
				// Any target that is not a LoadRunner is treated as an ActionInstance, and its
				// index picks the matching action summary.
				ActionInstance ai = (ActionInstance)target;
				ExecuteState state = ai.getExecuteResult().getState();
				ExecuteSummary actionsSummary = actionSummarys[ai.getIndex()];
				if( state == ExecuteState.SUCCESS ) {
					synchronized( state ) {
						actionsSummary.setSuccessCount( actionsSummary.getSuccessCount() + 1 );
						actionsSummary.setExecuteTime( actionsSummary.getExecuteTime() + ai.getExecuteResult().getExecuteTime() );
						if( ai.getExecuteResult().getExecuteTime() > actionsSummary.getMaxTime() )
							actionsSummary.setMaxTime( ai.getExecuteResult().getExecuteTime() );
					}
				} else if( state == ExecuteState.FAILURE ) {
					synchronized( state ) {
						actionsSummary.setFailCount( actionsSummary.getFailCount() + 1 );
					}
				}
			}
		}

		/**
		 * Always adds the result to the summaries first, so the saved totals are complete even
		 * when the detail tree is not refreshed in real time.
		 */
		public void update( final Object target ) {
			summary( target );
			if( !updateRealtime )
				return;
			if( target instanceof ActionInstance ) {
				ActionInstance actionInstance = (ActionInstance)target;
				// Refreshes of action rows are skipped while their runner's row is collapsed,
				// which avoids a UI-thread round trip for rows that are hidden.
				if( !viewExpanded[actionInstance.getLoadRunner().getIndex()] )
					return;
			}
			Display.getDefault().syncExec( new Runnable() {
				@Override
				public void run() {
					if( closeButton.isDisposed() )
						return;

					// Refreshes the row and its labels, and blocks the calling thread until this
					// finishes.
					runnerViewer.refresh( target, true );
					StructuredSelection selection = (StructuredSelection)runnerViewer.getSelection();
					// Setting the same selection again makes the selection listener rewrite the
					// detail text with the target's new state.
					if( selection.getFirstElement() == target )
						runnerViewer.setSelection( selection );
				}
			} );
		}
	}
}
