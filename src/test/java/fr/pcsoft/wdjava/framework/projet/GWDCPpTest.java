package fr.pcsoft.wdjava.framework.projet;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;

/** Collection of global procedures of the test project. */
class GWDCPpTest extends WDCollProc {
	public static WDObjet fWD_double(WDObjet x) {
		// finally pairs every initExecProcGlobale with finExecProcGlobale, even when getInt
		// throws.
		initExecProcGlobale("Double");
		try {
			return new WDEntier(x.getInt() * 2);
		} finally {
			finExecProcGlobale();
		}
	}

	public static void fWD_rien() {
	}
}
