package fr.pcsoft.wdjava.framework.projet;

/**
 * Project of the tests (as the generator writes one): its collection of procedures GWDCPpTest lies in its package.
 */
public class ProjetDeTest extends WDProjet {

	public static void installer() {
		if (!(WDProjet.getInstance() instanceof ProjetDeTest)) {
			new ProjetDeTest();
		}
	}

	private ProjetDeTest() {
		setNomCollectionProcedure(new String[] {"GWDCPpTest"});
	}

	@Override
	public String getNomApplication() {
		return "Test";
	}

	@Override
	public String getPackageRacine() {
		return "fr.pcsoft.wdjava.framework";
	}

	@Override
	public String getVersionApplication() {
		return "1.0";
	}

	@Override
	public int getIdIconeApplication() {
		return 0;
	}

	@Override
	public void initProjet() {
	}
}
