/*
 * Plain holder with public fields for a space id, a channel id, an avatar URL and an unread count.
 */
package com.veltetro.lava.data;

public class ChannelActivityNotify {
	
	public long space_id;
	
	public long channel_id;
	
	public String avatar_url;

	public int unread_count;

}
