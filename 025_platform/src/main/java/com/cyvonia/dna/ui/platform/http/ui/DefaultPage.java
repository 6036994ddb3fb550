/*
 * Builds a recent-history page with a header row (title and clear-all button), a separator, and a
 * TopSite grid of tiles from the history manager. The grid is padded with hidden placeholders so
 * it first holds exactly twelve cells. Clicking a tile hands its URL text to the platform toolbar.
 * A tile's delete button removes that one entry, its image and, for a host's last entry, its
 * folder. Clear-all disposes every tile, removes the entries in historyList, deletes all temp
 * files and saves. Both removal paths refresh the toolbar's combo items.
 */
package com.cyvonia.dna.ui.platform.http.ui;

import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.dna.ui.platform.http.HttpPlatformUI;
import com.cyvonia.dna.ui.platform.http.channel.DNAURL;
import com.cyvonia.dna.ui.platform.lib.HistoryBean;
import com.cyvonia.dna.ui.platform.lib.HistoryManager;
import com.cyvonia.dna.ui.platform.lib.TempFileManager;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class DefaultPage extends Composite {
	private IDNAPlatform platform;
	/**
	 * Border width in pixels, used for both the idle gray and the hover blue tile borders.
	 */
	private static final int lineWidth = 1;
	private TopSite topSite;
	/**
	 * History list fetched while building the grid. The clear-all listener removes these entries
	 * from the manager and then empties the list.
	 */
	private List<HistoryBean> historyList;

	public DefaultPage(Composite parent, int style,IDNAPlatform platform) {
		super(parent, style);
		this.platform = platform;
		init();
	}

	private void init(){
		setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 20;
		gridLayout.marginHeight = 20;
		gridLayout.verticalSpacing = 0;
		this.setLayout(gridLayout);
		this.setBackgroundMode(SWT.INHERIT_DEFAULT);
		// The default one-column GridLayout stacks children in creation order, so header,
		// separator and grid appear top to bottom in this sequence.
		createTopBody(this);
		final Label label = new Label(this,SWT.SEPARATOR | SWT.HORIZONTAL);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createMainBody(this);
	}

	private void createTopBody(Composite parent){
		final Composite composite = new Composite(parent,SWT.NONE);
		final GridLayout gridLayout = new GridLayout(2,false);
		composite.setLayout(gridLayout);
		final GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(gridData);
		createLabel(composite);
		createClearAllButon(composite);
	}

	private void createLabel(Composite parent){
		// SWT fonts are operating-system resources, so this one is released by the dispose
		// listener when the label goes away.
		final Font font = new Font(Display.getDefault(),"黑体",20,SWT.NORMAL);
		final Label label = new Label(parent,SWT.NONE);
		label.setFont(font);
		label.addDisposeListener(new DisposeListener(){
			@Override
			public void widgetDisposed(DisposeEvent e) {
				if(!font.isDisposed()){
					font.dispose();
				}
			}
		});
		label.setText("最近访问");
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		// Keeps the extra width grabbed by FILL_HORIZONTAL but centers the label in that space
		// instead of stretching it.
		gridData.horizontalAlignment = GridData.CENTER;
		label.setLayoutData(gridData);
	}

	private void createClearAllButon(Composite parent){
		final ToolBar toolBar = new ToolBar(parent,SWT.RIGHT);
		final ToolItem item = new ToolItem(toolBar,SWT.NONE);
		final Image image = ImageDescriptor.createFromFile(this.getClass(), "/icons/delete.gif").createImage();
		item.setImage(image);
		item.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
				if(image != null && !image.isDisposed()){
					image.dispose();
				}
			}});
		item.setToolTipText("清空");
		item.setText("清空历史");
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.END;
		toolBar.setLayoutData(gridData);
		item.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Cancelling the confirmation leaves history, tiles and temp files untouched.
				boolean b = MessageDialog.openConfirm(null, "提示", "确定要清空历史记录吗");
				if(!b){
					return;
				}
				if(topSite != null && !topSite.isDisposed()){
					HistoryManager hm = platform.getBaseManager().getHistoryManager();
					// Every child of the grid is disposed, placeholders included, and no new tiles
					// are added here.
					for(Control cotnrol : topSite.getChildren()){
						if(cotnrol != null && !cotnrol.isDisposed()){
							cotnrol.dispose();
						}
					}
					if(historyList != null){
						for(int i=0;i<historyList.size();i++){
							HistoryBean history = historyList.get(i);
							hm.remove(history);
						}
						historyList.clear();
					}
					// Temp files are deleted before hm.save persists the emptied history. The
					// combo is refreshed last, after both changes.
					TempFileManager tfm = platform.getBaseManager().getTempFileManager();
					tfm.deleteAllTempFiles();
					hm.save();
					HttpPlatformUI pUI = (HttpPlatformUI)platform.getDNAPlatformUI();
					pUI.getToolBar().refreshComboItems();
				}
			}});
	}

	private void createMainBody(Composite parent){
		topSite = new TopSite(parent,SWT.NONE);
		final GridData gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
		gridData.verticalIndent = 15;
		topSite.setLayoutData(gridData);
		final MouseTrackListener mouseTrackListener = new TopSiteMouseTrackListener();
		final SelectionListener selectionListener = new TopSiteSelectionListener();
		final SelectionListener deleteSelectionListener = new DeleteSelectionListener();
		final HistoryManager hisMng = platform.getBaseManager().getHistoryManager();
		historyList = hisMng.getHistoryList();
		final int max = 12;
		for(int i =0;i<max && i<historyList.size();i++){
			HistoryBean history = historyList.get(i);
			TopSiteItem item = new TopSiteItem(topSite,SWT.NONE);
			item.setBorder(lineWidth, getDisplay().getSystemColor(SWT.COLOR_GRAY), 1);
			String path = platform.getBaseManager().getBundlePathManager().getServersRootPath();
			// The root path and image path are joined with no separator added, so a root of /srv
			// and an image path of /img/a.png give /srv/img/a.png. A null class in createFromFile
			// makes this a plain file-system path.
			String pathName = path+history.getImagePath();
			item.setImage(ImageDescriptor.createFromFile(null, pathName).createImage());
			item.setIcon(history.getIcon());
			item.setText(history.getUrl());
			item.addMouseTrackListener(mouseTrackListener);
			item.addSelectionListener(selectionListener);
			item.addDeleteSelectionListener(deleteSelectionListener);
			// The delete listener reads the entry back from this key to know what to remove.
			item.setData("HistoryBean", history);
		}
		// Five history entries give five real tiles and seven placeholders; twenty entries give
		// the first twelve as tiles and no placeholders.
		if(historyList.size()<max){
			final int dd = max - historyList.size();
			for(int i=0;i<dd;i++){
				// style 23 marks an invisible placeholder item that fills the grid
				TopSiteItem item = new TopSiteItem(topSite,23);
				item.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));
			}
		}
	}

	/**
	 * Listeners sit on the tile and its children, so e.widget may be a child. The TOP_SITE_ITEM
	 * data maps any of them back to the tile.
	 */
	private class TopSiteMouseTrackListener implements MouseTrackListener{
		@Override
		public void mouseEnter(MouseEvent e) {
			TopSiteItem item = (TopSiteItem)e.widget.getData(TopSiteItem.TOP_SITE_ITEM);
			// On hover the tile gets a blue border, blue text and a hand cursor. mouseExit
			// restores the gray border, default text color and arrow.
			item.setBorder(lineWidth, getDisplay().getSystemColor(SWT.COLOR_BLUE), 1);
			item.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
			item.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		}
		@Override
		public void mouseExit(MouseEvent e) {
			TopSiteItem item = (TopSiteItem)e.widget.getData(TopSiteItem.TOP_SITE_ITEM);
			item.setBorder(lineWidth, getDisplay().getSystemColor(SWT.COLOR_GRAY), 1);
			item.setForeground(null);
			item.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
		}
		@Override
		public void mouseHover(MouseEvent e) {
		}
	}

	private class TopSiteSelectionListener implements SelectionListener{
		@Override
		public void widgetSelected(SelectionEvent e) {
			TopSiteItem item = (TopSiteItem)e.widget.getData(TopSiteItem.TOP_SITE_ITEM);
			HttpPlatformUI pUI = (HttpPlatformUI)platform.getDNAPlatformUI();
			// The tile text was set from the history URL, so this hands that URL to the toolbar.
			pUI.getToolBar().setDNAURL(item.getText());
		}
		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
		}
	}

	private class DeleteSelectionListener implements SelectionListener{
		@Override
		public void widgetSelected(SelectionEvent e) {
			// Here e.widget is the tile's delete tool item, whose data points back to the tile.
			TopSiteItem item = (TopSiteItem)e.widget.getData(TopSiteItem.TOP_SITE_ITEM);
			boolean b;
			b = MessageDialog.openConfirm(null, "提示", "确定要清空此历史记录吗？");
			if(!b){
				return;
			}
			if(item != null && !item.isDisposed()){
				HistoryBean history = (HistoryBean)item.getData("HistoryBean");
				HistoryManager hm = platform.getBaseManager().getHistoryManager();
				hm.remove(history);
				hm.save();
				TempFileManager tm = platform.getBaseManager().getTempFileManager();
				// The count is taken after hm.remove, so the folder is removed only when no other
				// entry shares this host string.
				if(hm.getHostCount(getHostinfoByURL(history.getUrl())) == 0){
					tm.removeHistoryFolder(getFolderPathByURL(history.getUrl()));
				}
				tm.removeHistoryImage(history.getImagePath());
				item.dispose();
				HttpPlatformUI pUI = (HttpPlatformUI)platform.getDNAPlatformUI();
				pUI.getToolBar().refreshComboItems();
				topSite.layout();
			}
		}
		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
		}
	}

	/**
	 * Joins protocol, host and port with semicolons: protocol http, host h and port 8080 give
	 * http;h;8080.
	 */
	private String getFolderPathByURL(String url){
		DNAURL dnaurl = new DNAURL(url);
		StringBuffer sb = new StringBuffer();
		sb.append(dnaurl.getProtocol()).append(";");
		sb.append(dnaurl.getHost()).append(";");
		sb.append(dnaurl.getProt());
		return sb.toString();
	}

	private String getHostinfoByURL(String url){
		DNAURL dnaurl = new DNAURL(url);
		StringBuffer sb = new StringBuffer();
		sb.append(dnaurl.getProtocol()).append("://");
		sb.append(dnaurl.getHost());
		if(dnaurl.getProt() != 80){
			sb.append(":").append(dnaurl.getProt());
		}
		return sb.toString();
	}

	@Override
	protected void checkSubclass() {
		super.checkSubclass();
	}

}
