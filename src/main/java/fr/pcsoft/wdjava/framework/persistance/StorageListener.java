/*
 * Declares what a persistence back end must provide to the framework. It covers reading, writing
 * and removing named values under a namespace key, storing the values of controls, rows, records
 * and options, and building the names those values are stored under. It also lists stored entries
 * and receives close and change events. The interface fixes only the signatures; how keys are
 * split or joined is left to each implementation.
 */
package fr.pcsoft.wdjava.framework.persistance;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDObjetAPCode;

/**
 * Support de persistance des valeurs (paramètres, valeurs des champs persistants).
 */
public interface StorageListener {
	// Valeurs nommées
	String readValue(String sNamespaceKey);
	void writeValue(String sNamespaceKey, String sValeur);
	/**
	 * Returns a boolean, unlike writeValue, so a caller can tell whether the removal succeeded.
	 */
	boolean removeValue(String sNamespaceKey);
	String[] splitKey(String sNamespaceKey);
	boolean clearAll();

	// Valeurs des champs
	String readChamp(WDChamp champ);
	void writeChamp(WDChamp champ, String sValeur);
	String buildNodeName(WDObjetAPCode noeud);
	String buildQualifiedName(String name, WDChamp champ, String sep);
	String getCodeExtended(WDObjetAPCode codeExt);
	String getSeparator();
	int getStorageType();
	void saveRow(String sNamespace, String sField, String sValue, String sRowgroup, String sPersistanceId);
	void saveRecord(String sNamespace, String sName, String sFieldList, String sValueList, String sView1, String sView2, String sViewList, String sPersistanceId, boolean bAdd);
	void saveOptions(String sName, String sWww1, boolean bWww2, boolean bWww3, boolean bWww4, boolean bWww5);
	WDEntier[] getEntries(WDObjetAPCode noeud);
	WDEntier getEntry(WDChamp champ);
	WDEntier[] getWindowEntries(WDFenetre fenetre);
	WDEntier[] listEntries();

	// Evénements
	void onClose();
	void onChampChanged(WDChamp champ, boolean isNew);
	void onFenetreChanged(WDFenetre fen);
}
