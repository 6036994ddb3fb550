/*
 * Holds one diagnostic artifact's kind, creation time, size, optional memo, file path and
 * completion flag, readable only through getters.
 */
package com.cyvonia.dna.diag.core.bean;

import com.cyvonia.dna.core.def.obja.StructClass;

@StructClass
public final class DiagItem {

	private String type;
	private long createTime;
	private long size;
	private String memo;
	private String path;
	private boolean finished;

	public DiagItem(DiagType type, long createTime, long size,
			String memo, String path, boolean finished) {
		// Stores the constant name rather than the toString label, which getTypeEnum turns back
		// through valueOf.
		this.type = type.name();
		this.createTime = createTime;
		this.size = size;
		this.memo = memo;
		this.path = path;
		this.finished = finished;
	}

	public DiagItem(DiagType type, long createTime, long size,
			String path) {
		// The short form leaves memo null and marks the item finished.
		this(type, createTime, size, null, path, true);
	}

	public String getType() {
		return type;
	}

	public DiagType getTypeEnum() {
		return DiagType.valueOf(type);
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getSize() {
		return size;
	}

	public String getMemo() {
		return memo;
	}

	public String getPath() {
		return path;
	}

	public boolean isFinished() {
		return finished;
	}

}
