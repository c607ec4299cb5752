package fr.pcsoft.wdjava.framework.hf.rmi;

import fr.pcsoft.wdjava.api.WDHF.WDHF;
import fr.pcsoft.wdjava.framework.exception.WDException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Classe représentant une référence distante de ressource
 * 
 */
public class RemoteRef implements Externalizable {

	private static final long serialVersionUID = 1L;

	/** Nom de la ressource */
	private String name = null;
	/** Mode de la ressource */
	private int mode = 0;
	/** Index de la ressource */
	private int index = 0;
	/** Valeur de la ressource (Long) */
	private long resolvedValue = -1;

	/** Drapeau d'annulation */
	public static boolean abortFlag = false;

	/**
	 * Résout la ressource
	 * 
	 * @param hf
	 *            l'objet de résolution de ressources
	 * @param handle
	 *            la poignée associée à la ressource
	 * @return la valeur de la ressource
	 * @throws WDException
	 */
	public long resolve(final WDHF hf, long handle) throws WDException {
		this.resolvedValue = hf.resolveHandle(handle, this.name);
		return this.resolvedValue;
	}

	public String getName() {
		return this.name;
	}

	public void setIndex(final int index) {
		this.index = index;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public int getIndex() {
		return this.index;
	}

	public long getResolved(final WDHF hf, long handle) throws WDException {
		return this.resolvedValue != -1 ? this.resolvedValue : this.resolve(hf, handle);
	}

	public void setMode(final int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return this.mode;
	}

	public long getResolvedValue() {
		return this.resolvedValue;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.name = in.readUTF();
		this.mode = in.readInt();
		this.index = in.readInt();
		this.resolvedValue = in.readLong();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeUTF(this.name);
		out.writeInt(this.mode);
		out.writeInt(this.index);
		out.writeLong(this.resolvedValue);
	}
}
