/*
 * Adds a label to a remote resource reference. The label is serialized after the parent's fields,
 * so it travels with the name, mode, index and value.
 */
package fr.pcsoft.wdjava.framework.hf.rmi;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class NamedRemoteRef extends RemoteRef {

	/** Label de la ressource */
	private String label = "";

	public void setLabel(final String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		// The label is read after super.readExternal because writeExternal writes it after the
		// parent's fields, and swapping the order would misalign the stream.
		this.label = in.readUTF();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeUTF(this.label);
	}
}
