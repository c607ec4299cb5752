package fr.pcsoft.wdjava.framework.ihm;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.persistance.SessionManager;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.StringTokenizer;

public class WDInterrupteur extends WDGroupeOptions {

	private static String[] tokens={
			decode(toCharArray("")),
			decode(toCharArray(""))
	};

	protected int initialValue = 0;

	protected CompoundButton.OnCheckedChangeListener checkedChangeListener = null;

	public WDInterrupteur() {
		super();
		checkedChangeListener = new InterrupteurCheckedListener(this);
	}


	private static String decode(char[] buffer) {
		char c;
		int limit = buffer.length;
		for (int i=0;i<limit;i++) {
			c=buffer[i];
			switch (i%5) {
				case 0 : { c^=39; break; }
				case 1 : { c^=103; break; }
				case 2 : { c^=13; break; }
				case 3 : { c^=69; break; }
				default : { c^=49; break; }
			}
			buffer[i]=c;
		}
		return new String(buffer).intern();
	}

	private static char[] toCharArray(String text) {
		char[] chars= text.toCharArray();
		if (chars.length == 1) {
			chars[0]^=49;
		}
		return chars;
	}

	@Override
	protected boolean ajouterOption(WDOptionCochable pOption) {
		boolean ok = super.ajouterOption(pOption);
		if( initialValue > 0 && optionCount == 1 ){
			pOption.setValeur(true);
		}
		if( checkedChangeListener != null ) {
			pOption.getComposant().setOnCheckedChangeListener(checkedChangeListener);
		}
	   return ok;
	}

	/*-@pdoc
	 * <p>
	 * Ajoute une case a cocher portant le libelle donne.
	 * </p>
	  */
	@Override
	public boolean ajouterOption(String pLabel) {
		WDCaseACocher lOption = new WDCaseACocher();
		lOption.setLibelle(pLabel);
		return ajouterOption(lOption);
	}

	@Override
	protected ViewGroup creerConteneur() {
		return new WDLayout(ActivityHolder.getCurrentActivity());
	}

	/*+@pdoc
	 * <p>
	 * Renvoie le type du controle.<br>
	 * </p>
	 @<categorie> Controle
	 */
	@Override
	public String getNomType() {
		return WDMSG.getMessage(tokens[1]);
	}

	/*+@pdoc
	 * <p>
	 * Permet de recuperer la valeur de l'interrupteur.<br>
	 * </p>
	 @<return> Variable de type BOOL<br>
	 */
	@Override
	public WDObjet getValeur() {
		return optionCount > 0 ? new WDBooleen(options[0].isSelectionnee()) : new WDBooleen(false);
	}

	/*+@pdoc
	 * <p>
	 * Permet de recuperer la valeur initiale de l'interrupteur.<br>
	 * </p>
	 @<return> Variable de type ENTIER<br>
	 */
	@Override
	public WDObjet getValeurInitiale() {
		return new WDEntier(initialValue);
	}

	@Override
	public void raz(boolean pFerme) {
		updating = true;
		for (int i = 0; i < optionCount ; i++) {
			options[i].setValeur(false);
			if( LoopControl.breakFlag != 0 ) {
				break;
			}
		}
		setValeur(initialValue);
		updating = false;
	}

	@Override
	public void release() {
		super.release();
		checkedChangeListener = null;
	}

	@Override
	public boolean restaurerValeur() {
		boolean ok = false;
		if( persistant ) {
			String persistanceValue = SessionManager.getCurrent().readChamp(this);
			if (persistanceValue != null) {
				ok = true;
				StringTokenizer tk = new StringTokenizer(persistanceValue, "");
				int i = 0;

				while (tk.hasMoreElements()) {
					String elem = tk.nextToken();
					if ( i < optionCount) {
						options[i].setValeur(elem.equals(""));
					}
					i++;
					if( LoopControl.breakFlag != 0 ) {
						break;
					}
				}
			}
		}
		return ok;
	}

	/*+@pdoc
	 * <p>
	 * Sauvegarde la valeur de l'interrupteur.<br>
	 * </p>
	 */
	@Override
	public void sauverValeur() {
		int breakFlag = LoopControl.breakFlag;
		if( persistant ){
			String persistanceValue	= "";
			for (int i = 0; i < optionCount ; i++) {
				persistanceValue += options[i].isSelectionnee() && breakFlag == 0 ? "" : tokens[0];
				if (i < optionCount - 1) {
					persistanceValue += "";
				}
				if( breakFlag != 0 ) {
					break;
				}
			}
			SessionManager.getCurrent().writeChamp(this, persistanceValue);
		}
	}

	/*-@pdoc
	 * <p>
	 * Permet d'attribuer une valeur booleenne a un interrupteur.<br>
	 * </p>
	 * @param pValeur Variable de type WDObjet<br>
	 * <ul>
	 * <li>La valeur booleenne attribuee a l'interrupteur est vraie si la valeur en entree est superieure a zero</li>
	 * <li>La valeur booleenne attribuee a l'interrupteur est fausse si la valeur en entree est inferieure ou egale a zero</li>
	 * <li>Les valeurs de type autre qu'entier sont traitees comme des entiers</li>
	 * </ul>
	 */
	@Override
	public void setValeur(WDObjet pValeur) {
		setValeur( pValeur.getInt() > 0 );
	}

	/*-@pdoc
	 * <p>
	 * Permet d'attribuer une valeur booleenne a un interrupteur.<br>
	 * </p>
	 * @param pValeur Variable de type BOOL<br>
	 */
	@Override
	public void setValeur(boolean pValeur) {
		updating = true;
		if(optionCount>0) {
			options[0].setValeur(pValeur);
		}
		updating = false;
	}

	/*-@pdoc
	 * <p>
	 * Permet d'attribuer une valeur booleenne initiale a un interrupteur.<br>
	 * </p>
	 * @param pValeur Variable de type ENTIER<br>
	 * <ul>
	 * <li>La valeur initiale attribuee a l'interrupteur est vraie si la valeur en entree est superieure a zero</li>
	 * <li>La valeur initiale attribuee a l'interrupteur est fausse si la valeur en entree est inferieure ou egale a zero</li>
	 * </ul>
	 */
	@Override
	public void setValeurInitiale(int pValeur) {
		initialValue = pValeur;
		setValeur(initialValue > 0);
	}

	/*-@pdoc
	 * <p>
	 * Permet d'attribuer une valeur booleenne initiale a un interrupteur.<br>
	 * </p>
	 * @param pValeur Variable de type WDObjet<br>
	 * <ul>
	 * <li>La valeur initiale attribuee a l'interrupteur est vraie si la valeur en entree est superieure a zero</li>
	 * <li>La valeur initiale attribuee a l'interrupteur est fausse si la valeur en entree est inferieure ou egale a zero</li>
	 * <li>Les valeurs de type autre qu'entier sont traitees comme des entiers</li>
	 * </ul>
	 */
	@Override
	public void setValeurInitiale(WDObjet pValeur) {
		initialValue = pValeur.getInt() ;
		setValeur(initialValue > 0);
	}

	/*-@pdoc
	 * <p>
	 * Permet d'attribuer une valeur booleenne initiale a un interrupteur.<br>
	 * </p>
	 * @param pValeur Variable de type BOOL<br>
	 * <ul>
	 * <li>La valeur initiale attribuee a l'interrupteur sera vraie si la valeur en entree est vraie</li>
	 * <li>La valeur initiale attribuee a l'interrupteur sera fausse si la valeur en entree est fausse</li>
	 * </ul>
	 */
	@Override
	public void setValeurInitiale(boolean pValeur) {
		initialValue = pValeur?1:0;
		setValeur(pValeur);
	}
	
}
