/*
 * Plain holder for a text, a count, a timestamp and a label, read and written through getters and
 * setters.
 */
package fr.pcsoft.wdjava.framework.persistance;

public class ValueState {
	private String text="";
	private int count = 0;
	private long timestamp=0L;
	private String label = "0";
	
	/**
	 * Only text and label are cleared, and to null rather than to their initial values; count and
	 * timestamp keep their values.
	 */
	public void reset() {
	  this.text = null;
      this.label = null;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setText(final String text) {
		this.text = text;
	}
	public String getText() {
		return text;
	}
	public void setLabel(final String label) {
		this.label = label;
	}
	public int getCount() {
		return count;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public String getLabel() {
		return label;
	}	
}
