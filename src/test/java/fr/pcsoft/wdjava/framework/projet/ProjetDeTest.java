package fr.pcsoft.wdjava.framework.projet;

/**
 * Project of the tests (as the generator writes one): its collection of procedures GWDCPpTest lies in its package.
 */
public class ProjetDeTest extends ProjetDeBase {

	public static void installer() {
		// The new instance is not kept here, so constructing it must be what makes it the current
		// project. Repeated calls keep the first one.
		if (!(WDProjet.getInstance() instanceof ProjetDeTest)) {
			new ProjetDeTest();
		}
	}

	private ProjetDeTest() {
		setNomCollectionProcedure(new String[] {"GWDCPpTest"});
	}

	@Override
	public String getPackageRacine() {
		// GWDCPpTest is looked up under this root, so it must be the package the class lives in.
		return "fr.pcsoft.wdjava.framework";
	}
}
