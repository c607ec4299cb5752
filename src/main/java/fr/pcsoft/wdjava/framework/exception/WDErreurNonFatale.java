/*
 * Error that carries a message plus an optional header, detail text, silent flag, error code and
 * return value. The two-argument constructor sets the defaults, and the detail and silent variants
 * build on it. getValeurRetour counts the stack level down: while it is positive, each call lowers
 * it and rethrows the same instance. Only at zero does it hand back the value stored by
 * setReturnValue. getFormattedMessage puts the resolved header before the message when there is
 * one.
 */
package fr.pcsoft.wdjava.framework.exception;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class WDErreurNonFatale extends Error {
	private String entete;
	private String detail;
	private boolean silencieuse;
	private WDObjet m_objVr;
	private int m_nCodeErreur;
	public int m_nNiveauPile;
	/**
	 * Defaults are code 0, null detail, not silent, stack level 0 and no return value; the
	 * three-argument code constructor repeats them rather than chaining here.
	 */
	public WDErreurNonFatale(String message,String entete) {
		super(message);
		boolean tmp=FrameworkException.debugMode;
		this.silencieuse = false;
		detail = null;
		this.m_nCodeErreur = 0;		
		this.m_objVr = null;
		this.m_nNiveauPile = 0;
		this.entete = entete;
		if (WDObjet.stateFlag) {
			FrameworkException.debugMode = !tmp;
		}
	}
	
	public  WDErreurNonFatale(String message,String entete,int code)
	{
		super(message);
		boolean tmp=FrameworkException.debugMode;
		this.silencieuse = false;
		detail = null;
		this.m_nCodeErreur = 0;		
		this.m_objVr = null;
		this.m_nNiveauPile = 0;
		this.entete = entete;
		// Replaces the 0 assigned a few lines above, so this constructor is the only one that sets
		// a nonzero code.
		this.m_nCodeErreur = code;
		if (tmp) {
			WDObjet.stateFlag = !WDObjet.stateFlag;
		}
	}
   
    public WDErreurNonFatale(String param1, String entete, String param3) {
    	this(param1,entete);
        this.detail = param3;
        
    }
    
    public WDErreurNonFatale(String param1, String entete, String param3, boolean silencieuse) {
    	this(param1, entete,param3);
        this.silencieuse = silencieuse;
    }

    public final String getDetail() {
         // A null detail comes back as empty text, so callers can concatenate it without a null
         // check.
         if(this.detail == null) {
            return "";
        } else {
            return this.detail;
        }
    }

    public final String getEntete() {
         // entete must not be null because equals is called on it. Any non-empty value is passed
         // to WDMSG.getMessage rather than returned as is.
         if(this.entete.equals("")) {
            return "";
        } else {
           return WDMSG.getMessage(this.entete);
        }
    }

    public final int getErrorCode() {
         return this.m_nCodeErreur;
    }

    public final int getNiveauPile() {
         return this.m_nNiveauPile;
    }

    public WDObjet getValeurRetour() {
		// Example: with stack level 2, the first call throws and leaves 1, the second throws and
		// leaves 0, and the third returns m_objVr.
		if (this.m_nNiveauPile > 0) {
			this.m_nNiveauPile = (this.m_nNiveauPile - 1);
			
			throw this;
		} else {
			return this.m_objVr;
		}
    }

    public final boolean isSilent() {
         return this.silencieuse;
    }

    public void setReturnValue(WDObjet objet) {
       this.m_objVr = objet;
 }

    /**
     * Same as setReturnValue.
     */
    public void setValeurRetour(WDObjet objet) {
       setReturnValue(objet);
    }

    /**
     * @return le message précédé de l'entête (fonction en cours) s'il y en a un
     */
    public String getFormattedMessage() {
       String entete = getEntete();
       return entete.equals("") ? getMessage() : entete + "\n" + getMessage();
    }

    /**
     * Sets the countdown that getValeurRetour consumes before it returns the value.
     */
    public final void setStackLevel(int param1) {
         this.m_nNiveauPile = param1;
    }
}
