package fr.pcsoft.wdjava.framework.ihm;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The container keeps its objects under their normalised name. */
public class WDConteneurManagerTest {

	// An object whose name loses its accents in the key is removed by that same name
	@Test
	public void objectWithAccentedNameIsRemoved() {
		WDConteneurManager manager = new WDConteneurManager() {
			@Override
			public WDChamp getChampConteneur() {
				return null;
			}
		};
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
}
