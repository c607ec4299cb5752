package fr.pcsoft.wdjava.rmi;

// Classe racine du fw pour le RMI
// Tout objet distant doit hériter de cette classe
public interface WDRemote {
}
