package fr.pcsoft.wdjava.framework.projet;

/**
 * Base of the tests' projects: what a generated project declares about itself.
 */
public abstract class ProjetDeBase extends WDProjet {

	/**
	 * Nothing to set up here; subclasses register their windows and procedures in their
	 * constructors.
	 */
	@Override
	public void initProjet() {
	}

	@Override
	public String getVersionApplication() {
		return "1.0";
	}

	@Override
	public String getNomApplication() {
		return "Test";
	}

	@Override
	public String getPackageRacine() {
		return "com.zalrelix.wm_radar";
	}

	@Override
	public int getIdIconeApplication() {
		return 0;
	}
}
