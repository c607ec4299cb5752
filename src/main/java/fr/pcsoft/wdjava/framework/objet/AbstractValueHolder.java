/*
 * Forwards every WDObjet operation to an object the subclass supplies through getDelegate, so a
 * holder behaves like the value it wraps. Calls take one of two routes. Conversions, comparisons,
 * arithmetic, increments and setValeur go straight to the delegate. Substring extraction, shifts,
 * bitwise operators, power and modulo go through getValeur, which returns the delegate's own
 * getValeur. getDelegate is called again on each forwarded call, so a subclass can change its
 * target between calls.
 */
package fr.pcsoft.wdjava.framework.objet;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDOperationResultat;

import java.math.BigDecimal;

public abstract class AbstractValueHolder extends WDObjet {
	/**
	 * Called on each forwarded operation and not cached here; it must return a non-null object
	 * whenever any method of this class runs, because each one dereferences the result without a
	 * check.
	 */
	abstract public WDObjet getDelegate();

	@Override
	public WDChaine extraireChaine(final int nombre) {
		return getValeur().extraireChaine(nombre);
	}

	@Override
	public WDChaine extraireChaine(final int nombre, final String separateur) {
		return getValeur().extraireChaine(nombre, separateur);
	}

	@Override
	public WDChaine extraireDebutChaine(final int nombre) {
		return getValeur().extraireDebutChaine(nombre);
	}

	@Override
	public WDChaine extraireDebutChaine(final int nombre, final String separateur) {
		return getValeur().extraireDebutChaine(nombre, separateur);
	}

	@Override
	public WDChaine extraireFinChaine(final int nombre) {
		return getValeur().extraireFinChaine(nombre);
	}

	@Override
	public WDChaine extraireFinChaine(final int nombre, final String separateur) {
		return getValeur().extraireFinChaine(nombre, separateur);
	}

	@Override
	public WDChaine extrairePartieChaine(final int rang, final int longueur) {
		return getValeur().extrairePartieChaine(rang, longueur);
	}

	@Override
	public WDChaine extrairePartieChaine(final int rang, final int longueur, final String separateur) {
		return getValeur().extrairePartieChaine(rang, longueur, separateur);
	}

	@Override
	public WDChaine extraireSousChaine(final int premiere, final int derniere) {
		return getValeur().extraireSousChaine(premiere, derniere);
	}

	@Override
	public WDChaine extraireSousChaine(final int premiere, final int derniere, final String separateur) {
		return getValeur().extraireSousChaine(premiere, derniere, separateur);
	}

	@Override
	public boolean getBoolean() {
		return getDelegate().getBoolean();
	}

	@Override
	public String getDate() {
		return getDelegate().getDate();
	}

	@Override
	public String getDateHeure() {
		return getDelegate().getDateHeure();
	}

	@Override
	public double getDouble() {
		return getDelegate().getDouble();
	}

	@Override
	public long getDuree() {
		return getDelegate().getDuree();
	}

	@Override
	public WDObjet getElement(final String vNomElement) {
		return getDelegate().getElement(vNomElement);
	}

	@Override
	public String getHeure() {
		return getDelegate().getHeure();
	}

	@Override
	public int getInt() {
		return getDelegate().getInt();
	}

	@Override
	public long getLong() {
		return getDelegate().getLong();
	}

	@Override
	public String getMessageMauvaisePropriete(final String propriete) {
		return getDelegate().getMessageMauvaisePropriete(propriete);
	}

	@Override
	public BigDecimal getMonetaire() {
		return getDelegate().getMonetaire();
	}

	@Override
	public String getNomType() {
		return getDelegate().getNomType();
	}

	@Override
	public String getString() {
		return getDelegate().getString();
	}

	@Override
	public int getTypeVar() {
		return getDelegate().getTypeVar();
	}

	@Override
	public WDObjet getValeur() {
		return getDelegate().getValeur();
	}

	@Override
	public boolean isNotNull() {
		return getDelegate().isNotNull();
	}

	@Override
	public boolean isNull() {
		return getDelegate().isNull();
	}

	@Override
	public boolean opCommencePar(final WDObjet cmp) {
		return getDelegate().opCommencePar(cmp);
	}

	@Override
	public WDOperationResultat opDec() {
		return getDelegate().opDec();
	}

	@Override
	public WDOperationResultat opDecalageBinaireDroite(final int decalage) {
		return getValeur().opDecalageBinaireDroite(decalage);
	}

	@Override
	public WDOperationResultat opDecalageBinaireGauche(final int decalage) {
		return getValeur().opDecalageBinaireGauche(decalage);
	}

	@Override
	public boolean opDiff(final WDObjet cmp) {
		return getDelegate().opDiff(cmp);
	}

	@Override
	public WDOperationResultat opDiv(final WDObjet diviseur) {
		return getDelegate().opDiv(diviseur);
	}

	@Override
	public boolean opEgal(final WDObjet cmp) {
		return getDelegate().opEgal(cmp);
	}

	@Override
	public boolean opEgalSouple(final WDObjet cmp) {
		return getDelegate().opEgalSouple(cmp);
	}

	@Override
	public boolean opEgalTresSouple(final WDObjet cmp) {
		return getDelegate().opEgalTresSouple(cmp);
	}

	@Override
	public WDOperationResultat opEtBinaire(final double reel) {
		return getValeur().opEtBinaire(reel);
	}

	@Override
	public WDOperationResultat opEtBinaire(final int entier) {
		return getValeur().opEtBinaire(entier);
	}

	@Override
	public WDOperationResultat opEtBinaire(final long entier8) {
		return getValeur().opEtBinaire(entier8);
	}

	@Override
	public WDOperationResultat opEtBinaire(final WDObjet val) {
		return getValeur().opEtBinaire(val);
	}

	@Override
	public WDOperationResultat opEtBinaire(final String de) {
		return getValeur().opEtBinaire(de);
	}

	@Override
	public WDOperationResultat opEtBinaire(final boolean dn) {
		return getValeur().opEtBinaire(dn);
	}

	@Override
	public WDOperationResultat opInc() {
		return getDelegate().opInc();
	}

	@Override
	public boolean opInf(final WDObjet cmp) {
		return getDelegate().opInf(cmp);
	}

	@Override
	public boolean opInfEgal(final WDObjet cmp) {
		return getDelegate().opInfEgal(cmp);
	}

	@Override
	public WDOperationResultat opMod(final WDObjet diviseur) {
		return getValeur().opMod(diviseur);
	}

	@Override
	public WDOperationResultat opMoins(final WDObjet diviseur) {
		return getDelegate().opMoins(diviseur);
	}

	@Override
	public WDOperationResultat opMult(final WDObjet diviseur) {
		return getDelegate().opMult(diviseur);
	}

	@Override
	public WDOperationResultat opNonBinaire() {
		return getValeur().opNonBinaire();
	}

	@Override
	public WDOperationResultat opOuBinaire(final double reel) {
		return getValeur().opOuBinaire(reel);
	}

	@Override
	public WDOperationResultat opOuBinaire(final int entier) {
		return getValeur().opOuBinaire(entier);
	}

	@Override
	public WDOperationResultat opOuBinaire(final long entier8) {
		return getValeur().opOuBinaire(entier8);
	}

	@Override
	public WDOperationResultat opOuBinaire(final WDObjet val) {
		return getValeur().opOuBinaire(val);
	}

	@Override
	public WDOperationResultat opOuBinaire(final String de) {
		return getValeur().opOuBinaire(de);
	}

	@Override
	public WDOperationResultat opOuBinaire(final boolean dn) {
		return getValeur().opOuBinaire(dn);
	}

	@Override
	public WDOperationResultat opOuExclusifBinaire(final double reel) {
		return getValeur().opOuExclusifBinaire(reel);
	}

	@Override
	public WDOperationResultat opOuExclusifBinaire(final int entier) {
		return getValeur().opOuExclusifBinaire(entier);
	}

	@Override
	public WDOperationResultat opOuExclusifBinaire(final long entier8) {
		return getValeur().opOuExclusifBinaire(entier8);
	}

	@Override
	public WDOperationResultat opOuExclusifBinaire(final WDObjet val) {
		return getValeur().opOuExclusifBinaire(val);
	}

	@Override
	public WDOperationResultat opOuExclusifBinaire(final String de) {
		return getValeur().opOuExclusifBinaire(de);
	}

	@Override
	public WDOperationResultat opOuExclusifBinaire(final boolean dn) {
		return getValeur().opOuExclusifBinaire(dn);
	}

	@Override
	public WDOperationResultat opPlus(final WDObjet diviseur) {
		return getDelegate().opPlus(diviseur);
	}

	@Override
	public WDOperationResultat opPuissance(final double reel) {
		return getValeur().opPuissance(reel);
	}

	@Override
	public WDOperationResultat opPuissance(final int entier) {
		return getValeur().opPuissance(entier);
	}

	@Override
	public WDOperationResultat opPuissance(final long entier8) {
		return getValeur().opPuissance(entier8);
	}

	@Override
	public WDOperationResultat opPuissance(final WDObjet val) {
		return getValeur().opPuissance(val);
	}

	@Override
	public WDOperationResultat opPuissance(final String de) {
		return getValeur().opPuissance(de);
	}

	@Override
	public WDOperationResultat opPuissance(final boolean dn) {
		return getValeur().opPuissance(dn);
	}

	@Override
	public boolean opSup(final WDObjet cmp) {
		return getDelegate().opSup(cmp);
	}

	@Override
	public boolean opSupEgal(final WDObjet cmp) {
		return getDelegate().opSupEgal(cmp);
	}

	@Override
	public void setValeur(final WDObjet v) {
		getDelegate().setValeur(v);
	}
}
