/*
 * An unchecked exception carrying only a message; the dispatch test expects it when no node can be
 * chosen for a user.
 */
package com.cyvonia.dna.dist;

/**
 * 分布式配置或转发失败
 */
public class DistributeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DistributeException(final String message) {
		super(message);
	}
}
