package fr.pcsoft.wdjava.framework.ihm;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The container keeps its objects under their normalised name. */
public class WDConteneurManagerTest {

	private static WDConteneurManager conteneur() {
		return new WDConteneurManager() {
			@Override
			public WDChamp getChampConteneur() {
				return null;
			}
		};
	}

	// An object whose name loses its accents in the key is removed by that same name
	@Test
	public void objectWithAccentedNameIsRemoved() {
		WDConteneurManager manager = conteneur();
		ObjetAPCode objet = new ObjetAPCode() {
			@Override
			public String _getNom() {
				return "LIB_Défaut";
			}
		};
		manager.ajouterObjetAPCode("LIB_Défaut", objet);
		manager.supprimerObjAPCode("LIB_Défaut");
		assertTrue(manager.getLstObjetAPCode().isEmpty());
	}

	// A direct lookup for a given type does not return an object of another type (1009: button)
	@Test
	public void directLookupOfAnotherTypeFindsNothing() {
		WDConteneurManager manager = conteneur();
		manager.ajouterObjetAPCode("LIB_Nom", new ObjetAPCode() {
			@Override
			public String _getNom() {
				return "LIB_Nom";
			}
		});
		assertNull(manager.getObjAPCodeByName("LIB_Nom", 1009, false));
	}
}
