package fr.pcsoft.wdjava.framework;

/**
 * Interface standard définissant un objet en mesure de retourner une valeur Décimale.
 */
public interface IWDDecimal {

	double getDouble();

	int getInt();

}
