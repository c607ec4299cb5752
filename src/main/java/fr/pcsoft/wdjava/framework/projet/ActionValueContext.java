package fr.pcsoft.wdjava.framework.projet;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;

/**
 * <i>Contexte d'une action qui conserve une valeur.</i><br>
 * <br>
 * La valeur est conservée sous la forme d'un objet WDObjet et sous la forme d'une chaine de caractères java.
 */
@SuppressWarnings("deprecation")
class ActionValueContext extends ActionContext {

    /**
     * Valeur sous la forme d'un objet WDObjet
     */
    private WDObjet objectValue = null;

    /**
     * Valeur sous la forme d'une chaine de caractères java
     */
    private String stringValue = "";
    final WDContexte contexte2;

    /**
     * Crée une nouvelle instance de ActionValueContext.
     */
    public ActionValueContext(WDContexte pContexte, int pActionType, ObjetAPCode affichable) {
        super(pContexte, pActionType, affichable);
        this.contexte2 = pContexte;
    }

    /**
     * Permet de récupérer la valeur de l'action sous la forme d'un objet WDObjet.
     *
     * @return La valeur de l'action sous la forme d'une valeur de type WDObjet
     */
    static WDObjet getObjectValue(final ActionValueContext ctx) {
        return ctx.objectValue;
    }

    /**
     * Permet de renseigner la valeur à l'aide d'un objet WDObjet.
     *
     * @return L'objet (WDOBjet) renseigné
     */
    static WDObjet setObjectValue(final ActionValueContext ctx, final WDObjet pObjValue) {
        ctx.objectValue = pObjValue;
        return pObjValue;
    }

    /**
     * Permet de renseigner la valeur de l'action à l'aide d'une chaine de caractères java.
     *
     * @return La chaine de caractères renseignée
     */
    static String setStringValue(final ActionValueContext ctx, final String pStrValue) {
        ctx.stringValue = pStrValue;
        return pStrValue;
    }

    /**
     * Permet de récupérer la valeur de l'action sous la forme d'une chaine de caractères java.
     *
     * @return La valeur de l'action sous la forme d'une chaine de caractères java.
     */
    static String getStringValue(final ActionValueContext ctx) {
        return ctx.stringValue;
    }

    /**
     * Méthode pour réintialiser l'ensemble des données du contexte.
     */
    @Override
    public void reset() {
        super.reset();
        objectValue = null;
    }
}
