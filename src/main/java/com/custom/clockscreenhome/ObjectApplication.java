/*
 * Holds one stored app slot (id, package name, use count) and orders slots by ascending count, so
 * Collections.sort puts the lowest count first.
 */
package com.custom.clockscreenhome;

public class ObjectApplication implements Comparable<ObjectApplication> {
	private String packetname;
	private int numberCount;
	private String id;

	@Override
	public int compareTo(ObjectApplication another) {

		int compareage = another.getNumberCount();
		// Negative when this count is smaller, e.g. 3 against 7 gives -4.
		return this.numberCount - compareage;
	}

	public String getPacketname() {
		return packetname;
	}

	public void setPacketname(String packetname) {
		this.packetname = packetname;
	}

	public int getNumberCount() {
		return numberCount;
	}

	public void setNumberCount(int numberCount) {
		this.numberCount = numberCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
