/*
 * Reads, browses, deletes and sends SMS messages through the Android content provider, passing
 * values to and from the program through the static WDAPISMS fields (Numero, Message,
 * DateReception, Indice, TypeNumero, PrefixeNational). Browsing uses one static cursor:
 * moveToFirst opens or refreshes it and fills the fields from the first row, and moveToNext
 * advances and refills them. When the rows run out, the cursor is closed, so a further moveToNext
 * throws until moveToFirst is called again. getCount and deleteMessage open their own short-lived
 * cursors and close them, and a deletion also refreshes the shared cursor. sendSms checks and
 * reshapes the number, waits on an SmsSender task, then turns its result code into a normal return
 * or an exception.
 */
package fr.pcsoft.wdjava.framework.sms;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.api.WDCOM.WDAPISMS;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDTracedException;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.BlockingTask;
import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.holiday.ValueConverter;

import java.util.Date;
import java.util.Locale;

/**
 * All state is static, so every caller in the process shares one browse position and one reload
 * setting.
 */
public class SmsState {
	/**
	 * Read by fillFromCursor, moveToFirst and sendSms. When true, fillFromCursor reports even
	 * after a successful fill, moveToFirst re-queries instead of keeping the refreshed cursor, and
	 * a successful send takes the toggle branch in sendSms.
	 */
	public static boolean reload;
	static boolean resultFlag;
	/**
	 * Values written to TypeNumero by fillFromCursor and compared against it in sendSms: mobile
	 * for '+' numbers, fixed for all others.
	 */
	private static final int NUMTYPE_MOBILE = 1;
	private static final int NUMTYPE_FIXE = 2;
	/**
	 * Result codes matched in sendSms against the value produced by SmsSender. A null result is
	 * handled as SMS_NON_ENVOYE.
	 */
	private static final int SMS_ENVOYE_OK = -1;
	private static final int SMS_NON_ENVOYE = -16;
	private static final int SMS_ANNULE = 2;
	private static final int SMS_ERREUR_LIEE_OPERATEUR = 3;
	private static final int SMS_ERREUR_LIEE_ANTENNE = 4;
	/**
	 * Upper bound on the Message length checked in sendSms: a 160-character text passes and a
	 * 161-character text is rejected before anything is sent.
	 */
	private static final int SMS_MAX_CARACTERE = 160;
	/**
	 * Column names and the inbox URI used by queryInbox, fillFromCursor and deleteMessage. They
	 * are produced once, when the class is initialized.
	 */
	private static final String bodyColumn = decrypt(toXorChars(""));
	private static final String inboxUri = decrypt(toXorChars(""));
	private static final String addressColumn = decrypt(toXorChars(""));
	private static final String dateColumn = decrypt(toXorChars(""));
	private static final String idColumn = decrypt(toXorChars(""));
	/**
	 * Table indexed by position. Entries 0 to 11 feed sendSms, fillFromCursor and moveToNext, and
	 * 193 to 195 feed deleteMessage. Entry 117 names the system service looked up in
	 * getCountryCode, and most of the remaining entries are the values getCountryCode returns.
	 */
	private static String[] strings = {
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars(""))
	};
	/**
	 * Shared browsing cursor, opened by moveToFirst and closed by closeCursor. Null means no
	 * browse is in progress.
	 */
	private static Cursor curseur = null;
	/**
	 * Wait limit passed to the sending task's execute call in sendSms.
	 */
	private static int timeout = 10000;

	/**
	 * Counts inbox rows with a fresh cursor, so the shared browse position is untouched. A null
	 * query gives 0, and the finally block closes the cursor on every path, including the early
	 * return.
	 */
	public static final int getCount() {
		Cursor curseur = null;
		int i;
		try {
			i = 0;
			curseur = queryInbox();
			if (curseur == null) {
				return i;
			}
			i = curseur.getCount();
		} finally {
			if (curseur != null) {
				curseur.close();
			}
		}
		return i;
	}

	/**
	 * Copies the current row into the WDAPISMS fields, but only if the cursor is open and on a
	 * row; otherwise it goes straight to the report. A missing column leaves the matching field
	 * empty.
	 */
	private static final void fillFromCursor(Cursor curseur) {
		String string = "";
		if ((curseur != null) && (!curseur.isClosed()) && (!curseur.isBeforeFirst()) && (!curseur.isAfterLast())) {
			int i = curseur.getColumnIndex(dateColumn);
			// The stored value is read as milliseconds since the epoch through new Date(long),
			// then formatted by ValueConverter.
			WDAPISMS.DateReception.setValeur((i != -1) ? ValueConverter.formatDateTime(new Date(curseur.getLong(i))) : "");
			i = curseur.getColumnIndex(bodyColumn);
			WDAPISMS.Message.setValeur((i != -1) ? curseur.getString(i) : "");
			i = curseur.getColumnIndex(addressColumn);
			if (i != -1) {
				string = curseur.getString(i);
			}
			WDAPISMS.Numero.setValeur(string);
			// Indice is 1-based: the row at position 0 is reported as 1, which is the numbering
			// deleteMessage expects.
			WDAPISMS.Indice.setValeur(curseur.getPosition() + 1);
			// A number starting with '+' is classed as mobile; anything else, including an empty
			// or missing address, is fixed. For example, "+15550100" gives NUMTYPE_MOBILE and
			// "0555" gives NUMTYPE_FIXE.
			WDAPISMS.TypeNumero.setValeur(string.indexOf('+') == 0 ? NUMTYPE_MOBILE : NUMTYPE_FIXE);
			// Normal exit after a fill. When reload is set, or when there was no valid row,
			// control falls through to the report instead.
			if (!reload) {
				return;
			}
		}
		ErrorReporter.report(strings[10]);
	}

	/**
	 * Deletes the message at a 1-based index in the provider's row order: indice 1 targets row 0,
	 * and 0 or any value past the row count throws strings[194]. Returns false when the query
	 * yields null or no row is removed.
	 */
	public static final boolean deleteMessage(int indice) throws WDTracedException {
		Cursor curseur = null;
		boolean bEffaceOK = false;
		try {
			curseur = queryInbox();
			if (curseur == null) {
				return bEffaceOK;
			}
			if ((!curseur.moveToPosition(indice - 1)) || (curseur.isAfterLast()) || (curseur.isBeforeFirst())) {
				throw new WDTracedException(WDMSG.getFormattedMessage(strings[194]));
			}
			// The value -1 stays in place when the id or date column is absent, and is then used
			// as-is in the URI or the selection argument.
			int idLigne = -1;
			int i = curseur.getColumnIndex(idColumn);
			if (i != -1) {
				idLigne = curseur.getInt(i);
			}
			long instantLigne = -1;
			i = curseur.getColumnIndex(dateColumn);
			if (i != -1) {
				instantLigne = curseur.getLong(i);
			}
			ContentResolver contenu = ActivityHolder.get().getContentResolver();
			// The row is addressed in two ways. Its id is appended to the base URI from
			// strings[195], and its date is bound as the argument of the selection in
			// strings[193], so both values take part in choosing what is deleted.
			i = contenu.delete(Uri.parse(strings[195] + idLigne), strings[193], new String[]{String.valueOf(instantLigne)});
			// delete returns the number of rows removed, and any positive count counts as success.
			bEffaceOK = (i > 0) ? true : false;
			// Refresh the shared browsing cursor after a successful deletion
			if ((bEffaceOK) && (SmsState.curseur != null) && (!SmsState.curseur.isClosed())) {
				SmsState.curseur.requery();
			}
		} finally {
			// Closes only this method's own cursor; the shared browsing cursor stays open.
			if (curseur != null) {
				curseur.close();
			}
		}
		return bEffaceOK;
	}

	/**
	 * Starts or restarts browsing. An existing shared cursor is refreshed with requery so that
	 * deletions and new messages show up, a missing one is opened, and the first row is copied
	 * into the WDAPISMS fields. Returns false when the query yields null or the inbox is empty.
	 */
	public static final boolean moveToFirst() {
		boolean bOK = false;
		if (curseur != null) {
			curseur.requery();
			// With reload set, a fresh query replaces the cursor that was just refreshed.
			if (reload) {
				curseur = queryInbox();
			}
		} else {
			curseur = queryInbox();
		}
		if ((curseur != null) && (curseur.moveToFirst())) {
			fillFromCursor(curseur);
			bOK = true;
		}
		return bOK;
	}

	/**
	 * Must follow a successful moveToFirst; if the shared cursor is null, it throws strings[11].
	 */
	public static final boolean moveToNext() throws WDTracedException {
		if (curseur == null) {
			throw new WDTracedException(WDMSG.getFormattedMessage(strings[11]));
		}
		boolean bOK = false;
		if (curseur.moveToNext()) {
			fillFromCursor(curseur);
			bOK = true;
		} else {
			// Closing the cursor at the end and nulling the field means the next moveToNext throws
			// until moveToFirst runs again.
			closeCursor();
		}
		return bOK;
	}

	/**
	 * Sends Message to Numero and blocks until the SmsSender task returns or its execute call
	 * throws.
	 */
	public static final void sendSms() throws WDTracedException {
		// reload is read once here, and the outcome switch below uses this copy.
		final boolean bReload = reload;

		final String numero = WDAPISMS.Numero.getString();
		if (numero.equals("")) {
			throw new WDTracedException(WDMSG.getFormattedMessage(strings[0]));
		}
		final String message = WDAPISMS.Message.getString();
		if (message.length() > SMS_MAX_CARACTERE) {
			throw new WDTracedException(WDMSG.getFormattedMessage(strings[3]));
		}
		// Every occurrence of the marker in strings[8] is replaced by a newline. The 160-character
		// limit was checked on the text before this replacement.
		final String strTexte2Envoyer = TextUtils2.replace(message, strings[8], "\n");
		String numtelreplace = numero;
		// Number rewriting applies only on a device, not in the emulator, and only to numbers
		// whose TypeNumero is mobile.
		if ((!WDProjet.getInstance().isExecDansEmulateur()) && (WDAPISMS.TypeNumero.opEgal(NUMTYPE_MOBILE))) {
			final String prefixe = WDAPISMS.PrefixeNational.getString();
			// A leading 0 is replaced by the national prefix when one is set. For example, with
			// PrefixeNational "+44", "07700900123" becomes "+447700900123"; with an empty prefix
			// the number is kept as typed.
			if ((numtelreplace.indexOf('0') == 0) && (!prefixe.equals(""))) {
				numtelreplace = prefixe + numtelreplace.substring(1);
			}
			if (numtelreplace.indexOf('+') != 0) {
				numtelreplace = "" + numtelreplace;
			}
		}
		// The check runs on the rewritten number, so a prefix that makes it malformed fails here
		// with strings[1].
		if (!PhoneNumberUtils.isWellFormedSmsAddress(numtelreplace)) {
			throw new WDTracedException(WDMSG.getFormattedMessage(strings[1]));
		}
		BlockingTask envoieSms = new SmsSender(numtelreplace, strTexte2Envoyer);
		try {
			// Any exception from the task is rethrown as a WDTracedException that carries
			// strings[5] and the cause's message.
			envoieSms.execute(1, "", timeout);
		} catch (Exception e) {
			throw new WDTracedException(WDMSG.getFormattedMessage(strings[5]), e.getMessage());
		}
		Integer iCodeRetour = (Integer) envoieSms.getResult();
		// A task that produced no result is treated as not sent.
		if (iCodeRetour == null) {
			iCodeRetour = Integer.valueOf(SMS_NON_ENVOYE);
		}
		// SMS_ANNULE, SMS_ERREUR_LIEE_OPERATEUR and SMS_ERREUR_LIEE_ANTENNE throw strings[9]
		// formatted with their own reason string, and unknown codes throw strings[5].
		// SMS_NON_ENVOYE breaks out to the final throw of strings[6]. SMS_ENVOYE_OK returns,
		// unless the reload copy was set; in that case WDObjet.toggleFlag flips and control also
		// reaches that final throw.
		switch (iCodeRetour) {
		case SMS_NON_ENVOYE:
			break;
		case SMS_ENVOYE_OK:
			if (bReload) {
				WDObjet.toggleFlag = (!WDObjet.toggleFlag);
				break;
			}
			return;
		case SMS_ANNULE:
			throw new WDTracedException(WDMSG.formatMessage(strings[9], strings[2]));
		case SMS_ERREUR_LIEE_OPERATEUR:
			throw new WDTracedException(WDMSG.formatMessage(strings[9], strings[4]));
		case SMS_ERREUR_LIEE_ANTENNE:
			throw new WDTracedException(WDMSG.formatMessage(strings[9], strings[7]));
		default:
			throw new WDTracedException(WDMSG.getFormattedMessage(strings[5]));
		}
		throw new WDTracedException(WDMSG.getFormattedMessage(strings[6]));
	}

	/**
	 * Queries the inbox URI with no projection, selection or sort order, so all columns come back
	 * in the provider's default order. The result may be null, and the caller closes it.
	 */
	private static final Cursor queryInbox() {
		Cursor curseur = null;

		Uri boiteEntrantSms = Uri.parse(inboxUri);
		final ContentResolver contenu = ActivityHolder.get().getContentResolver();

		curseur = contenu.query(boiteEntrantSms, null, null, null, null);
		return curseur;
	}

	/**
	 * Nulling the field is what marks browsing as finished, both for moveToNext and for
	 * moveToFirst.
	 */
	private static final void closeCursor() {
		if (curseur != null) {
			curseur.close();
			curseur = null;
		}
	}

	/**
	 * Takes the ISO country code from the default locale in the emulator, or from the SIM on a
	 * device, then maps it to an entry of strings with a switch on each of its two letters. A null
	 * code, a code that is not two characters long, or an unmatched code gives an empty string,
	 * and so do CA, KZ, RU and US.
	 */
	public static final String getCountryCode() {
		String strCodeISO = "";
		if (WDProjet.getInstance().isExecDansEmulateur()) {
			strCodeISO = Locale.getDefault().getCountry();
		} else {
			final TelephonyManager tMgr = (TelephonyManager) ActivityHolder.get().getSystemService(strings[117]);
			if (tMgr != null) {
				strCodeISO = tMgr.getSimCountryIso();
			}
		}
		// Upper-casing lets lower-case codes from the SIM match the upper-case case labels; for
		// example, "fr" becomes "FR" and returns strings[59].
		if ((strCodeISO != null) && (strCodeISO.length() == 2)) {
			strCodeISO = strCodeISO.toUpperCase();
			switch (strCodeISO.charAt(0)) {
			case 'A':
				switch (strCodeISO.charAt(1)) {
				case 'D':
					return strings[26];
				case 'E':
					return strings[108];
				case 'F':
					return strings[119];
				case 'L':
					return strings[110];
				case 'M':
					return strings[160];
				case 'O':
					return strings[190];
				case 'Q':
					return strings[38];
				case 'R':
					return strings[167];
				case 'T':
					return strings[173];
				case 'U':
					return strings[147];
				case 'Z':
					return strings[128];
				}
				break;
			case 'B':
				switch (strCodeISO.charAt(1)) {
				case 'A':
					return strings[55];
				case 'B':
					return strings[134];
				case 'D':
					return strings[138];
				case 'E':
					return strings[39];
				case 'F':
					return strings[113];
				case 'G':
					return strings[66];
				case 'H':
					return strings[155];
				case 'I':
					return strings[145];
				case 'J':
					return strings[105];
				case 'M':
					return strings[100];
				case 'N':
					return strings[99];
				case 'O':
					return strings[92];
				case 'R':
					return strings[179];
				case 'S':
					return strings[35];
				case 'T':
					return strings[34];
				case 'W':
					return strings[76];
				case 'Y':
					return strings[47];
				case 'Z':
					return strings[183];
				}
				break;
			case 'C':
				switch (strCodeISO.charAt(1)) {
				case 'A':
					return "";
				case 'D':
					return strings[189];
				case 'F':
					return strings[68];
				case 'G':
					return strings[19];
				case 'H':
					return strings[27];
				case 'I':
					return strings[48];
				case 'L':
					return strings[116];
				case 'M':
					return strings[22];
				case 'N':
					return strings[52];
				case 'O':
					return strings[13];
				case 'R':
					return strings[60];
				case 'U':
					return strings[91];
				case 'V':
					return strings[127];
				case 'Y':
					return strings[70];
				case 'Z':
					return strings[166];
				}
				break;
			case 'D':
				switch (strCodeISO.charAt(1)) {
				case 'E':
					return strings[122];
				case 'J':
					return strings[164];
				case 'K':
					return strings[87];
				case 'O':
					return strings[115];
				case 'Z':
					return strings[125];
				}
				break;
			case 'E':
				switch (strCodeISO.charAt(1)) {
				case 'C':
					return strings[158];
				case 'E':
					return strings[146];
				case 'G':
					return strings[57];
				case 'S':
					return strings[16];
				case 'T':
					return strings[93];
				}
				break;
			case 'F':
				switch (strCodeISO.charAt(1)) {
				case 'I':
					return strings[61];
				case 'R':
					return strings[59];
				case 'Ö':
					return strings[188];
				}
				break;
			case 'G':
				switch (strCodeISO.charAt(1)) {
				case 'A':
					return strings[126];
				case 'B':
					return strings[120];
				case 'E':
					return strings[67];
				case 'F':
					return strings[77];
				case 'H':
					return strings[28];
				case 'I':
					return strings[181];
				case 'L':
					return strings[21];
				case 'M':
					return strings[103];
				case 'N':
				// GN and GQ both return the same entry.
				case 'Q':
					return strings[144];
				case 'P':
					return strings[152];
				case 'R':
					return strings[159];
				case 'T':
					return strings[51];
				case 'W':
					return strings[33];
				case 'Y':
					return strings[62];
				}
				break;
			case 'H':
				switch (strCodeISO.charAt(1)) {
				case 'K':
					return strings[135];
				case 'N':
					return strings[153];
				case 'R':
					return strings[45];
				case 'T':
					return strings[112];
				case 'U':
					return strings[63];
				}
				break;
			case 'I':
				switch (strCodeISO.charAt(1)) {
				case 'D':
					return strings[165];
				case 'E':
					return strings[124];
				case 'L':
					return strings[177];
				case 'N':
					return strings[95];
				case 'Q':
					return strings[185];
				case 'R':
					return strings[157];
				case 'S':
					return strings[131];
				case 'T':
					return strings[65];
				}
				break;
			case 'J':
				switch (strCodeISO.charAt(1)) {
				case 'M':
					return strings[169];
				case 'O':
					return strings[186];
				case 'P':
					return strings[17];
				}
				break;
			case 'K':
				switch (strCodeISO.charAt(1)) {
				case 'E':
					return strings[148];
				case 'G':
					return strings[41];
				case 'H':
					return strings[121];
				case 'M':
					return strings[191];
				case 'P':
					return strings[171];
				case 'R':
					return strings[20];
				case 'W':
					return strings[140];
				case 'Z':
					return "";
				}
				break;
			case 'L':
				switch (strCodeISO.charAt(1)) {
				case 'A':
					return strings[29];
				case 'B':
					return strings[90];
				case 'I':
					return strings[49];
				case 'K':
					return strings[75];
				case 'R':
					return strings[32];
				case 'S':
					return strings[31];
				case 'T':
					return strings[107];
				case 'U':
					return strings[74];
				case 'V':
					return strings[44];
				}
				break;
			case 'M':
				switch (strCodeISO.charAt(1)) {
				case 'A':
					return strings[79];
				case 'C':
					return strings[46];
				case 'D':
					return strings[161];
				case 'E':
					return strings[149];
				case 'G':
					return strings[83];
				case 'K':
					return strings[175];
				case 'L':
					return strings[89];
				case 'N':
					return strings[109];
				case 'O':
					return strings[104];
				case 'Q':
					return strings[64];
				case 'R':
					return strings[163];
				case 'T':
					return strings[154];
				case 'U':
					return strings[18];
				case 'V':
					return strings[78];
				case 'W':
					return strings[168];
				case 'X':
					return strings[170];
				case 'Y':
					return strings[82];
				case 'Z':
					return strings[73];
				}
				break;
			case 'N':
				switch (strCodeISO.charAt(1)) {
				case 'A':
					return strings[72];
				case 'C':
					return strings[176];
				case 'E':
					return strings[43];
				case 'G':
					return strings[129];
				case 'I':
					return strings[137];
				case 'L':
					return strings[184];
				case 'O':
					return strings[81];
				case 'P':
					return strings[94];
				case 'Z':
					return strings[30];
				}
				break;
			case 'P':
				switch (strCodeISO.charAt(1)) {
				case 'A':
					return strings[156];
				case 'E':
					return strings[132];
				case 'F':
					return strings[142];
				case 'G':
					return strings[53];
				case 'H':
					return strings[37];
				case 'K':
					return strings[15];
				case 'L':
					return strings[162];
				case 'R':
					return strings[174];
				case 'S':
					return strings[106];
				case 'T':
					return strings[12];
				case 'Y':
					return strings[101];
				}
				break;
			case 'R':
				switch (strCodeISO.charAt(1)) {
				case 'O':
					return strings[114];
				case 'S':
					return strings[24];
				case 'U':
					return "";
				case 'W':
					return strings[54];
				}
				break;
			case 'S':
				switch (strCodeISO.charAt(1)) {
				case 'A':
					return strings[172];
				case 'B':
					return strings[86];
				case 'C':
					return strings[88];
				case 'D':
					return strings[180];
				case 'E':
					return strings[25];
				case 'G':
					return strings[187];
				case 'I':
					return strings[23];
				case 'K':
					return strings[96];
				case 'L':
					return strings[182];
				case 'M':
					return strings[14];
				case 'N':
					return strings[133];
				case 'O':
					return strings[69];
				case 'R':
					return strings[97];
				case 'V':
					return strings[192];
				case 'Y':
					return strings[118];
				case 'Z':
					return strings[178];
				}
				break;
			case 'T':
				switch (strCodeISO.charAt(1)) {
				case 'D':
					return strings[85];
				case 'G':
					return strings[80];
				case 'H':
					return strings[42];
				case 'J':
					return strings[136];
				case 'M':
					return strings[139];
				case 'N':
					return strings[111];
				case 'R':
					return strings[36];
				case 'T':
					return strings[141];
				case 'W':
					return strings[40];
				case 'Z':
					return strings[102];
				}
				break;
			case 'U':
				switch (strCodeISO.charAt(1)) {
				case 'A':
					return strings[98];
				case 'G':
					return strings[58];
				case 'S':
					return "";
				case 'Y':
					return strings[150];
				case 'Z':
					return strings[123];
				}
				break;
			case 'V':
				switch (strCodeISO.charAt(1)) {
				case 'A':
					return strings[143];
				case 'E':
					return strings[84];
				case 'N':
					return strings[71];
				}
				break;
			case 'Y':
				switch (strCodeISO.charAt(1)) {
				case 'E':
					return strings[151];
				}
				break;
			case 'Z':
				switch (strCodeISO.charAt(1)) {
				case 'A':
					return strings[50];
				case 'M':
					return strings[56];
				case 'W':
					return strings[130];
				}
				break;
			}
		}
		return "";
	}

	/**
	 * Closes the shared browsing cursor. It is package-private, so code in this package can end a
	 * browse from outside the browsing methods.
	 */
	static void release() {
		closeCursor();
	}

	static {
		// Runs once, when the class is initialized, adding a ProjectCloseListener to the project's
		// close listeners.
		WDProjet.getInstance().ajouterEcouteurFermeture(new ProjectCloseListener());
	}

	// Second step of the string table decoding: XOR with a repeating 5-value key
	private final static String decrypt(char[] str) {
		// Each character is combined with one of five key values chosen by its index modulo 5, so
		// positions 0, 5, 10 and so on share one key.
		for (int i = 0, nb = str.length; i < nb; i++) {
			int cleg;
			switch (i % 5) {
			case 0:
				cleg = 26;
				break;
			case 1:
				cleg = 122;
				break;
			case 2:
				cleg = 94;
				break;
			case 3:
				cleg = 32;
				break;
			default:
				cleg = 34;
			}
			// Overwrites the array it was given. toXorChars supplies a fresh array from
			// toCharArray, so the source literal is not altered.
			str[i] = (char) ((int) str[i] ^ cleg);
		}
		// intern makes equal results share a single String instance.
		return new String(str).intern();
	}

	// First step of the string table decoding: single-character strings get an extra XOR
	private final static char[] toXorChars(String str) {
		// toCharArray returns a new array, which decrypt then overwrites in place.
		char[] tc = str.toCharArray();
		// Only one-character inputs get this extra XOR before decrypt applies its key cycle;
		// longer inputs go through decrypt's cycle alone.
		if (tc.length == 1)
			tc[0] ^= 34;
		return tc;
	}
}
