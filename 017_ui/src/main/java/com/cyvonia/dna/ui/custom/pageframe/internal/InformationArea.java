/*
 * Header panel holding a title label above an indented description label, with a banner image
 * beside them. Each setter replaces one part. setBanner also resizes the banner composite to fit
 * the image and lays the panel out again.
 */
package com.cyvonia.dna.ui.custom.pageframe.internal;

import com.cyvonia.dna.ui.custom.internal.ResourceFactory;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.Page;

/**
 * 标题 : <p>
 * 描述 : 这是InformationArea
 * <pre>页信息区：包括页标题、页描述及( 如果为弹出页
 * 则还包括页面横幅)
 * </pre>
 */
public class InformationArea extends Page {
	
	//默认的页面标题横幅
	private static final ImageDescriptor default_banner = ResourceFactory.getImage("popup/title_banner.png");
	
	private Label mainLabel;
	private Label subLabel;
	private Composite titleComposite;//标签面板
	private Composite bannerComposite;//图象面板
	
	public InformationArea(Composite parent) {
		super(parent);
		
		// Three columns are declared, but only titleComposite and bannerComposite are added, in
		// that order, so the banner sits after the titles.
		GridLayout layout = new GridLayout(3);
		layout.marginLeft = 8;
		setLayout(layout);
		
		titleComposite = new Composite(this);
		bannerComposite = new Composite(this);
		
		titleComposite.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		titleComposite.setLayout(new GridLayout());
		
		mainLabel = new Label(titleComposite);
		mainLabel.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		mainLabel.setFont(new Font("宋体", 12, 2));
		subLabel = new Label(titleComposite);
		GridData gd_second = new GridData(768);
		gd_second.horizontalIndent = 8;
		subLabel.setLayoutData(gd_second);
		
		setBanner(default_banner);
	}
	
	public void setTitle(String title){
		mainLabel.setText(title);
	}
	
	public void setDescription(String desc){
		subLabel.setText(desc);
	}
	
	/**
	 * banner must not be null, since its width and height size the composite; updateHeaderArea
	 * calls this only with a non-null value.
	 */
	public void setBanner(ImageDescriptor banner){
		bannerComposite.setBackimage(banner);
		GridData bannerGridData = new GridData(1666);
		bannerGridData.widthHint = banner.getWidth();
		bannerGridData.heightHint = banner.getHeight();
		bannerComposite.setLayoutData(bannerGridData);
		layout();
	}
	
}
