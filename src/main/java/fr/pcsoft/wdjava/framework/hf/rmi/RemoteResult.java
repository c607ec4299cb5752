/*
 * Carries a row of values and its ready, modified and deleted flags across an object stream. Every
 * field is transient, so only readExternal and writeExternal decide the layout: a count, the
 * values, then three booleans.
 */
package fr.pcsoft.wdjava.framework.hf.rmi;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class RemoteResult implements Externalizable {

	private static final long serialVersionUID = 8603198793102410886L;
	private transient Object[] values = null;
	private transient boolean ready = false;
	private transient boolean modified = false;
	private transient boolean deleted = false;

	public final void setReady(final boolean b) {
		this.ready = b;
	}

	public final void setValues(final Object[] values) {
		this.values = values;
	}

	public final boolean isReady() {
		return this.ready;
	}

	public final void setModified(final boolean b) {
		this.modified = b;
	}

	public final boolean isModified() {
		return this.modified;
	}

	public final void setDeleted(final boolean b) {
		this.deleted = b;
	}

	public final Object[] getValues() {
		return this.values;
	}

	public final boolean isDeleted() {
		return this.deleted;
	}

	@Override
	public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
		// The shared abort flag is read once so the loop and the null-out below see the same
		// value; when it is set, values always ends up null.
		final boolean annulationDemandee = RemoteRef.abortFlag;
		final int valueCount = in.readInt();

		// A negative count stands for a null array, so the reader restores null instead of an
		// empty array.
		if (valueCount >= 0) {
			this.values = new Object[valueCount];
			for (int i = 0; i < valueCount; i++) {
				values[i] = in.readObject();
				if (annulationDemandee) {
					break;
				}
			}
			if (annulationDemandee) {
				this.values = null;
			}
		}
		else {
			this.values = null;
		}
		// The flags are read in the same order writeExternal writes them: modified, ready,
		// deleted.
		this.modified = in.readBoolean();
		this.ready = in.readBoolean();
		this.deleted = in.readBoolean();
	}

	@Override
	public void writeExternal(final ObjectOutput out) throws IOException {
		// -1 marks a null array so the reader can tell it apart from an empty one, which is
		// written as 0.
		int valueCount = -1;
		if (this.values != null) {
			valueCount = this.values.length;
		}
		out.writeInt(valueCount);
		if (this.values != null) {
			for (int i = 0; i < valueCount; i++) {
				out.writeObject(this.values[i]);
				if (RemoteRef.abortFlag) {
					break;
				}
			}
		}
		out.writeBoolean(this.modified);
		out.writeBoolean(this.ready);
		out.writeBoolean(this.deleted);
		out.flush();
	}

}
