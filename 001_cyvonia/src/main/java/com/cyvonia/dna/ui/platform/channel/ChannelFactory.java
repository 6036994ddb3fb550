/*
 * Supplies new channels, plus a string of channel information.
 */
package com.cyvonia.dna.ui.platform.channel;

public interface ChannelFactory {

	public Channel createChannel();

	public String getChannelInfo();
}
