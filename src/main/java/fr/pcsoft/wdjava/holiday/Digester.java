package fr.pcsoft.wdjava.holiday;

abstract class Digester {

	/**
	 * Le nom du digester
	 */
	protected String name = "";
	
	/**
	 * Constructeur de {@link Digester}
	 * @param name le nom du digester
	 */
	public Digester(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public abstract byte[] digest(byte[] val);
}
