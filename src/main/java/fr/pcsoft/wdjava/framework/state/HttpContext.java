/*
 * Keeps a label, a name and a byte array in static fields, so every instance reads and writes the
 * same values. Two sets of accessors map onto the same three fields: content means data, headers
 * set label and content type sets name. clear and reset restore empty strings and null data, while
 * release sets all three to null.
 */
package fr.pcsoft.wdjava.framework.state;

public class HttpContext implements Releasable {
	/**
	 * Static, so shared by every HttpContext rather than per instance.
	 */
	private static byte[] data;
	private static String label;
	private static String name;
	static {
        label = "";
        name = "";
        data = null;
    }

    public void clear() {
        label = "";
        data = null;
        name = "";
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String newValue) {
        label = newValue;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] newValue) {
        data = newValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String newValue) {
        name = newValue;
    }

    // Request side: received content, headers (kept as label) and content type (kept as name)
    public void reset() {
        clear();
    }

    public byte[] getContent() {
        return data;
    }

    public void setContent(byte[] newValue) {
        data = newValue;
    }

    public String getText() {
        // Null data gives empty text; otherwise the bytes are decoded with the platform default
        // charset.
        return data == null ? "" : new String(data);
    }

    public void setHeaders(String newValue) {
        label = newValue;
    }

    public void setContentType(String newValue) {
        name = newValue;
    }

    @Override
    public void release() {
    	// After release, getLabel and getName return null rather than empty until clear, reset or
    	// a setter runs.
    	name = null;
    	label = null;
    	data = null;
    }
}
