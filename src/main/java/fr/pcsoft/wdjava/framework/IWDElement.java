package fr.pcsoft.wdjava.framework;

/******************************************************************************/
/* Balise vide désignant la classe comme un élement d'interface                 */
/******************************************************************************/
public interface IWDElement {

}
