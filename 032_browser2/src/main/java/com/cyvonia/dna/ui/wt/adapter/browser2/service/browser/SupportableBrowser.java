package com.cyvonia.dna.ui.wt.adapter.browser2.service.browser;

/**
 * A browser offered for download on the page that turns an unsupported
 * browser away (dnaServer.xml, group browser2-downloads).
 */
public class SupportableBrowser {
	private String type;
	private String version;
	private String downloadURL;
	private boolean noticeEffective = true;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public boolean isNoticeEffective() {
		return noticeEffective;
	}

	public void setNoticeEffective(boolean noticeEffective) {
		this.noticeEffective = noticeEffective;
	}
}
