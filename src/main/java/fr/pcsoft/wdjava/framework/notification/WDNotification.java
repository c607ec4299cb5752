package fr.pcsoft.wdjava.framework.notification;

import java.io.File;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.poo.WDDino;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.RawResourceCopier;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.FilePathResolver;

public class WDNotification extends WDDino implements Parcelable {
	private static String[] strings = {
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray(""))};
	/**
	 * Liste des propriétés de la classe Notification
	 */
	public final static String[] TAB_PROP_NOTIFICATION = {
			decode(toCharArray("")), decode(toCharArray("")),
			decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")),
			decode(toCharArray("")), decode(toCharArray("")),
			decode(toCharArray("")), decode(toCharArray(""))};
	public final static Parcelable.Creator	CREATOR				= new NotificationCreator();
	private Notification					notification		= null;
	private String							title				= "";
	private String							message				= "";
	private String							actionClic			= "";
	private int								id					= -1;
	private String							icone				= "";

	public WDNotification() {
		super();
		notification = new Notification();
		notification.ledARGB = 0xff00ff00;
	}

	public WDNotification(Parcel in) {
		super();
		boolean obfusqueActif = NotificationManagerHelper.sticky;
		notification = Notification.CREATOR.createFromParcel(in);
		title = in.readString();
		message = in.readString();
		actionClic = in.readString();
		id = in.readInt();
		icone = in.readString();
		if (toggleFlag) {
			NotificationManagerHelper.sticky = !obfusqueActif;
		}
	}

	/**
	 * Retourne l'objet Notification natif.
	 */
	public final Notification getNotification() {
		return notification;
	}

	/**
	 * Retourne l'identifiant de la notification.
	 */
	public final int getId() {
		return id;
	}

	/**
	 * Retourne le nom de la procédure à appeler lors du clic sur la notification.
	 */
	final String getActionClicValue() {
		return actionClic;
	}

	/**
	 * Construit et retourne le nom de l'action permettant d'intercepter un clic sur une notification.<br>
	 * <br>
	 * NB : Cette action pourra être utilisée pour créer un BroadcastReceiver adéquate.
	 */
	public final String buildIntentAction() {
		boolean obfusqueActif = NotificationManagerHelper.sticky;
		if (id == -1) {
			id = WDProjet.getInstance().getNouvelIdentifiant();
		}

		Activity actLocal = ActivityHolder.getActivity();
		notification.when = System.currentTimeMillis();
		String tmp = title;
		if (tmp.equals("")) {
			tmp = WDProjet.getInstance().getNomApplication();
		}
		if (notification.icon == 0) {
			notification.icon = WDProjet.getInstance().getIdIconeApplication();
		}
		notification.setLatestEventInfo(actLocal, tmp, message, null);
		String strAction = strings[3] + id;
		Intent intent = new Intent(strAction);
		intent.putExtra(strings[5], this);
		intent.putExtra(strings[4], NotificationManagerHelper.MODE_SHOW);
		PendingIntent contentIntent = PendingIntent.getBroadcast(actLocal.getApplicationContext(), 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = contentIntent;
		if (obfusqueActif) {
			toggleFlag = !toggleFlag;
		}
		return strAction;
	}

	/**
	 * Accesseur de la propriété "ActionClic".
	 * 
	 * @return Chaîne Le nom de la procédure à appeler lors du clic sur la notification.
	 */
	@Override
	public WDChaine getActionClic() {
		return new WDChaine(getActionClicValue());
	}

	/**
	 * Accesseur de la propriété "AffichageLED".
	 * 
	 * @return Booléen Vrai si un effet lumineux est affiché à l'arrivée de la notification.
	 */
	@Override
	public final WDBooleen getAffichageLED() {
		return new WDBooleen((notification.defaults & Notification.DEFAULT_LIGHTS) == Notification.DEFAULT_LIGHTS);
	}

	@Override
	public WDObjet getClone() {
		WDNotification copie = (WDNotification) super.getClone();
		copie.copyNotificationFields(notification);
		return copie;
	}

	/**
	 * Copies notification fields from a source Notification.
	 */
	private final void copyNotificationFields(Notification src) {
		notification.audioStreamType = src.audioStreamType;
		notification.defaults = src.defaults;
		notification.flags = src.flags;
		notification.icon = src.icon;
		notification.ledARGB = src.ledARGB;
		notification.ledOffMS = src.ledOffMS;
		notification.ledOnMS = src.ledOnMS;
		notification.number = src.number;
		notification.sound = src.sound;
		notification.tickerText = src.tickerText;
		notification.vibrate = src.vibrate;
		notification.when = src.when;
	}

	/**
	 * Accesseur de la propriété "CouleurLED".
	 * 
	 * @return Entier La couleur RVB de la LED lors de la réception de la notification.
	 */
	@Override
	public WDEntier getCouleurLED() {
		return new WDEntier(ColorUtils.toNativeColor(notification.ledARGB));
	}

	/**
	 * Accesseur de la propriété "Icone".
	 * 
	 * @return Chaîne L'image à afficher dans la barre supérieure, lors du lancement de la notification
	 */
	@Override
	public WDChaine getIcone() {
		return new WDChaine(icone);
	}

	/**
	 * Accesseur de la propriété "Message".
	 * 
	 * @return Chaîne Le message à afficher dans la notification.
	 */
	@Override
	public final WDChaine getMessage() {
		return new WDChaine(message);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.framework.poo.WDDino#getNomType()
	 */
	@Override
	public String getNomType() {
		return WDMSG.getAltMessage(strings[2]);
	}

	/**
	 * Accesseur de la propriété "Son".
	 * 
	 * @return Chaîne Le fichier son à utiliser lors de l'arrivée de la notification.
	 */
	@Override
	public final WDChaine getSon() {
		return notification.sound != null ? new WDChaine(notification.sound.getPath())
				: (notification.defaults & Notification.DEFAULT_SOUND) == Notification.DEFAULT_SOUND ? new WDChaine(strings[1])
						: new WDChaine("");
	}

	/**
	 * Retourne la table des propriétés de la classe notification
	 */
	@Override
	public String[] getTabProprieteDINO() {
		return TAB_PROP_NOTIFICATION;
	}

	/**
	 * Accesseur de la propriété "TexteDeroulant".
	 * 
	 * @return Chaîne Le texte à rajouter sur la barre de défilement du téléphone. Si le texte déroulant est vide, la
	 *         ligne de message défilant est vide.
	 */
	@Override
	public final WDChaine getTexteDeroulant() {
		return new WDChaine(notification.tickerText != null ? notification.tickerText.toString() : "");
	}

	/**
	 * Accesseur de la propriété "Titre".
	 * 
	 * @return Chaîne Le titre de la notification.
	 */
	@Override
	public final WDChaine getTitre() {
		return new WDChaine(title);
	}

	/**
	 * Accesseur de la propriété "Vibration".
	 * 
	 * @return Booléen Vrai si la notification entraîne une vibration.
	 */
	@Override
	public final WDBooleen getVibration() {
		return new WDBooleen((notification.defaults & Notification.DEFAULT_VIBRATE) == Notification.DEFAULT_VIBRATE);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.framework.poo.WDDino#razVariable()
	 */
	@Override
	public void razVariable() {
		notification = new Notification();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.framework.poo.WDDino#release()
	 */
	@Override
	public void release() {
		if (notification.contentIntent != null) {
			notification.contentIntent.cancel();
			notification.contentIntent = null;
		}
		if (notification.deleteIntent != null) {
			notification.deleteIntent.cancel();
			notification.deleteIntent = null;
		}
		notification = null;
		title = null;
		message = null;
		actionClic = null;
		icone = null;
	}

	/**
	 * Définit la procédure à exécuter en traitement automatique lors du clic sur la notification.<br>
	 * <br>
	 * Suite à un clic (et à l'exécution de la procédure automatique), la notification est détruite. A condition que la
	 * procédure automatique retourne True.
	 */
	@Override
	public void setActionClic(String action) {
		actionClic = action;
	}

	/**
	 * Affecte la propriété AffichageLED.
	 * 
	 * @param allumer
	 *            boolean true pour activer l'effet lumineux lors de l'arrivée de la notification.
	 */
	@Override
	public final void setAffichageLED(boolean allumer) {
		if (allumer) {
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.ledOnMS = 300;
			notification.ledOffMS = 300;
			if (!NotificationManagerHelper.sticky) {
				return;
			}
		}
		notification.defaults &= ~Notification.DEFAULT_LIGHTS;
		notification.flags &= ~Notification.FLAG_SHOW_LIGHTS;
	}

	/**
	 * Affecte la propriété CouleurLED.
	 * 
	 * @param couleur
	 *            int La couleur RVB de la LED lors de la réception de la notification.
	 */
	@Override
	public void setCouleurLED(int couleur) {
		notification.ledARGB = ColorUtils.toSwappedArgbInt(couleur);
	}

	/**
	 * Affecte la propriété Icone.
	 * 
	 * @param src
	 *            String L'image à afficher dans la barre supérieure, lors du lancement de la notification.
	 */
	@Override
	public void setIcone(String src) {
		icone = src;
		int id = RawResourceCopier.getResourceId(src);
		if (id != -1) {
			notification.icon = id;
			if (!NotificationManagerHelper.sticky) {
				return;
			}
		}
		notification.icon = WDProjet.getInstance().getIdIconeApplication();
	}

	/**
	 * Affecte la propriété Message.
	 * 
	 * @param message
	 *            String Le message à afficher dans la notification.
	 */
	@Override
	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Affecte la propriété Son.
	 * 
	 * @param son
	 *            String Le fichier son à utiliser lors de l'arrivée de la notification.
	 */
	@Override
	public final void setSon(String son) {
		boolean obfusqueActif = NotificationManagerHelper.sticky;
		boolean sonParDefaut = son.equals(strings[1]);
		if (sonParDefaut) {
			notification.sound = null;
			notification.defaults |= Notification.DEFAULT_SOUND;
			if (!obfusqueActif) {
				return;
			}
		}
		if (!son.equals("")) {
			Uri soundTmp = null;
			int id = RawResourceCopier.getResourceId(son);
			if (id > 0) {
				soundTmp = Uri.parse(strings[0] + WDProjet.getInstance().getPackageRacine() + "" + id);
			} else {
				File f = FilePathResolver.toFile(son);
				soundTmp = Uri.fromFile(f);
			}
			notification.sound = soundTmp;
			if (obfusqueActif) {
				notification.sound = null;
			}
		} else {
			notification.sound = null;
		}
		notification.defaults &= ~Notification.DEFAULT_SOUND;
	}

	/**
	 * Affecte la propriété TexteDeroulant.
	 * 
	 * @param textDefile
	 *            String Le texte à rajouter sur la barre de défilement du téléphone. Si le texte déroulant est vide, la
	 *            ligne de message défilant est vide.
	 */
	@Override
	public final void setTexteDeroulant(String textDefile) {
		notification.tickerText = textDefile;
	}

	/**
	 * Affecte la propriété Titre.
	 * 
	 * @param titre
	 *            String Le titre de la notification.
	 */
	@Override
	public final void setTitre(String titre) {
		this.title = titre;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		if (valeur instanceof WDNotification) {
			WDNotification source = (WDNotification) valeur;
			title = source.title;
			message = source.message;
			copyNotificationFields(source.notification);
			actionClic = source.actionClic;
			if (!NotificationManagerHelper.sticky) {
				return;
			}
		}
		super.setValeur(valeur);
	}

	/**
	 * Affecte la propriété Vibration.
	 * 
	 * @param vibreur
	 *            boolean true pour activer une vibration lors de l'arrivée de la notification.
	 */
	@Override
	public final void setVibration(boolean vibreur) {
		if (vibreur) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			if (!NotificationManagerHelper.sticky) {
				return;
			}
		}
		notification.defaults &= ~Notification.DEFAULT_VIBRATE;
	}

	@Override
	protected boolean verifTypeMembre(Class type) {
		return super.verifTypeMembre(type) || Notification.class.isAssignableFrom(type);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		notification.writeToParcel(out, flags);
		out.writeString(title);
		out.writeString(message);
		out.writeString(actionClic);
		out.writeInt(id);
		out.writeString(icone);
	}

	private static char[] toCharArray(String str) {
		char[] ch = str.toCharArray();
		if (ch.length == 1) {
			ch[0] ^= 0x43;
		}
		return ch;
	}

	// XOR decoding with a key repeating every 5 characters
	private static String decode(char ch[]) {
		for (int i = 0, length = ch.length; length > i; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 51;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 106;
					break;
				default:
					key = 67;
					break;
			}
			ch[i] = (char) (ch[i] ^ key);
		}
		return new String(ch).intern();
	}
}
