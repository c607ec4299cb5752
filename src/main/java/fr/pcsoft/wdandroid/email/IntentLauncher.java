/*
 * Builds Android intents for two jobs: composing an email from the values held in WDAPIEmail's
 * static fields, and opening a URI or local file. All action names, extra keys, MIME types and
 * message ids are read from the static strings table or from constants built the same way, so each
 * lookup depends on the table's fixed positions. sendEmail picks between a multiple-attachment
 * action and a fallback action by checking whether any activity resolves, fills the recipient,
 * copy, subject, body and attachment extras, then starts the activity. openUri splits off the
 * scheme; for file paths it resolves the file and a MIME type through getMimeType, and shows a
 * chooser dialog driven by MessageLoop when no type is known. Both methods read
 * MessageLoop.breakFlag once on entry and use that snapshot throughout, and openUri may write the
 * flag back at its end depending on WDObjet.toggleFlag.
 */
package fr.pcsoft.wdandroid.email;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.api.WDCOM.WDAPIEmail;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.dialog.DismissMessageListener;
import fr.pcsoft.wdjava.framework.exception.EmailException;
import fr.pcsoft.wdjava.framework.exception.OpenException;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.FilePathResolver;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds only static members, so it is used without an instance; the static initializer fills the
 * string table before either public method can run.
 */
public class IntentLauncher
{

	private final static int MODE_NONE = 0;
	private final static int MODE_SINGLE = 1;
	private final static int MODE_MULTIPLE = 2;
	/**
	 * Combines the two bit flags, so its value is 1 | 2 = 3.
	 */
	private final static int MODE_ALL = MODE_SINGLE | MODE_MULTIPLE;

	/**
	 * Compared case-insensitively in openUri against the prefix up to and including the first
	 * colon, and also used as the scheme when the URI has no colon at all.
	 */
	private final static String FILE_SCHEME = decode(prepareChars(""));

	/**
	 * Set as the intent action in sendEmail when more than one attachment is declared; it is kept
	 * only if some activity resolves it.
	 */
	private final static String ACTION_MULTIPLE_ATTACHMENTS = decode(prepareChars(""));
	/**
	 * Applied with setType before any action is chosen, so both the multiple-attachment action and
	 * the fallback action are resolved against this type.
	 */
	private final static String MIME_TYPE_EMAIL = decode(prepareChars(""));

	/**
	 * Lookup table indexed by fixed positions throughout the class; every index used here lies
	 * between 0 and 351, inside the table built below.
	 */
	private static String[] strings;
	static
	{
		// The size must stay above the highest index read anywhere (351 in sendEmail), or that
		// lookup would throw ArrayIndexOutOfBoundsException.
		int taille = 352;
		String[] str = new String[taille];
		for (int i = 0; i < taille; ++i)
		{
			// Each entry goes through prepareChars then decode, in the same way as the named
			// constants, and is stored at its loop position; code that reads the table relies on
			// those positions.
			str[i] = decode(prepareChars(""));
		}
		strings = str;
	}

	/**
	 * Maps a file to a MIME type through a chain of equality tests on its lowercased extension,
	 * returning an empty string when no entry matches; openUri treats that empty result as the
	 * signal to ask the user how to open the file.
	 */
	private static final String getMimeType(File fichier)
	{
		// Takes the path part that FilePathResolver.extractPart returns for selector 8 and
		// lowercases it, so an upper-case extension compares the same as its lower-case form.
		String extension = FilePathResolver.extractPart(fichier.getPath(), 8).toLowerCase();
		// The conditional chain is tested top to bottom and the first equal key decides the
		// result; several keys lead to the same type entry, and if no key matches, the final
		// branch yields the empty string.
		return extension.equals(strings[75]) ? strings[212] : extension.equals(strings[90]) ? strings[288] : extension.equals(strings[266]) ? strings[288]
		    : extension.equals(strings[172]) ? strings[288] : extension.equals(strings[254]) ? strings[270] : extension.equals(strings[202]) ? strings[127]
		        : extension.equals(strings[258]) ? strings[136] : extension.equals(strings[59]) ? strings[275] : extension.equals(strings[258]) ? strings[275]
		            : extension.equals(strings[135]) ? strings[325] : extension.equals(strings[135]) ? strings[174] : extension.equals(strings[287]) ? strings[325]
		                : extension.equals(strings[100]) ? strings[166] : extension.equals(strings[62]) ? strings[267] : extension.equals(strings[222]) ? strings[196]
		                    : extension.equals(strings[238]) ? strings[196] : extension.equals(strings[309]) ? strings[178] : extension.equals(strings[235]) ? strings[178]
		                        : extension.equals(strings[284]) ? strings[178] : extension.equals(strings[124]) ? strings[178] : extension.equals(strings[291]) ? strings[273]
		                            : extension.equals(strings[298]) ? strings[273] : extension.equals(strings[47]) ? strings[141] : extension.equals(strings[183]) ? strings[141]
		                                : extension.equals(strings[327]) ? strings[333] : extension.equals(strings[265]) ? strings[294] : extension.equals(strings[23]) ? strings[314]
		                                    : extension.equals(strings[329]) ? strings[108] : extension.equals(strings[155]) ? strings[24] : extension.equals(strings[92]) ? strings[162]
		                                        : extension.equals(strings[78]) ? strings[278] : extension.equals(strings[16]) ? strings[216] : extension.equals(strings[271]) ? strings[184]
		                                            : extension.equals(strings[211]) ? strings[114] : extension.equals(strings[335]) ? strings[114] : extension.equals(strings[306]) ? strings[267]
		                                                : extension.equals(strings[296]) ? strings[252] : extension.equals(strings[68]) ? strings[260] : extension.equals(strings[97]) ? strings[234]
		                                                    : extension.equals(strings[305]) ? strings[126] : extension.equals(strings[204]) ? strings[331] : extension.equals(strings[237]) ? strings[83]
		                                                        : extension.equals(strings[168]) ? strings[83] : extension.equals(strings[144]) ? strings[13] : extension.equals(strings[134]) ? strings[193]
		                                                            : extension.equals(strings[15]) ? strings[133] : extension.equals(strings[156]) ? strings[133] : extension.equals(strings[98]) ? strings[133]
		                                                                : extension.equals(strings[130]) ? strings[133] : extension.equals(strings[269]) ? strings[251] : extension.equals(strings[280]) ? strings[248]
		                                                                    : extension.equals(strings[255]) ? strings[321] : extension.equals(strings[281]) ? strings[242] : extension.equals(strings[326]) ? strings[39]
		                                                                        : extension.equals(strings[53]) ? strings[186] : extension.equals(strings[250]) ? strings[46] : extension.equals(strings[93]) ? strings[251]
		                                                                            : extension.equals(strings[330]) ? strings[161] : extension.equals(strings[152]) ? strings[290] : extension.equals(strings[230]) ? strings[290]
		                                                                                : extension.equals(strings[22]) ? strings[185] : extension.equals(strings[246]) ? strings[28] : extension.equals(strings[43]) ? strings[177]
		                                                                                    : extension.equals(strings[129]) ? strings[191] : extension.equals(strings[76]) ? strings[189] : extension.equals(strings[40]) ? strings[190]
		                                                                                        : extension.equals(strings[259]) ? strings[85] : extension.equals(strings[311]) ? strings[17] : extension.equals(strings[66]) ? strings[101]
		                                                                                            : extension.equals(strings[25]) ? strings[221] : extension.equals(strings[95]) ? strings[132] : extension.equals(strings[200]) ? strings[132]
		                                                                                                : extension.equals(strings[175]) ? strings[132] : extension.equals(strings[61]) ? strings[132] : extension.equals(strings[195]) ? strings[96]
		                                                                                                    : extension.equals(strings[113]) ? strings[96] : extension.equals(strings[146]) ? strings[96] : extension.equals(strings[137]) ? strings[96]
		                                                                                                        : extension.equals(strings[154]) ? strings[96] : extension.equals(strings[243]) ? strings[96] : extension.equals(strings[148]) ? strings[32]
		                                                                                                            : extension.equals(strings[86]) ? strings[170] : extension.equals(strings[128]) ? strings[170] : extension.equals(strings[289]) ? strings[170]
		                                                                                                                : extension.equals(strings[109]) ? strings[176] : extension.equals(strings[318]) ? strings[49] : extension.equals(strings[51]) ? strings[4]
		                                                                                                                    : extension.equals(strings[33]) ? strings[4] : extension.equals(strings[70]) ? strings[41] : extension.equals(strings[264]) ? strings[268]
		                                                                                                                        : extension.equals(strings[26]) ? strings[182] : extension.equals(strings[263]) ? strings[249] : extension.equals(strings[233]) ? strings[249]
		                                                                                                                            : extension.equals(strings[119]) ? strings[249] : extension.equals(strings[281]) ? strings[249] : extension.equals(strings[224]) ? strings[249]
		                                                                                                                                : extension.equals(strings[322]) ? strings[283] : extension.equals(strings[315]) ? strings[223] : extension.equals(strings[169]) ? strings[215]
		                                                                                                                                    : extension.equals(strings[116]) ? strings[173] : extension.equals(strings[18]) ? strings[198] : extension.equals(strings[38]) ? strings[84]
		                                                                                                                                        : extension.equals(strings[279]) ? strings[3] : extension.equals(strings[44]) ? strings[111] : extension.equals(strings[11]) ? strings[72]
		                                                                                                                                            : extension.equals(strings[274]) ? strings[72] : extension.equals(strings[208]) ? strings[72] : extension.equals(strings[30]) ? strings[272]
		                                                                                                                                                : extension.equals(strings[120]) ? strings[232] : extension.equals(strings[163]) ? strings[225] : extension.equals(strings[261]) ? strings[262]
		                                                                                                                                                    : extension.equals(strings[37]) ? strings[308] : extension.equals(strings[37]) ? strings[292] : extension.equals(strings[334]) ? strings[210]
		                                                                                                                                                        : extension.equals(strings[286]) ? strings[74] : extension.equals(strings[313]) ? strings[336] : extension.equals(strings[316]) ? strings[143]
		                                                                                                                                                            : extension.equals(strings[145]) ? strings[149] : extension.equals(strings[42]) ? strings[149] : extension.equals(strings[151]) ? strings[149]
		                                                                                                                                                                : extension.equals(strings[99]) ? strings[149] : extension.equals(strings[158]) ? strings[240] : extension.equals(strings[65]) ? strings[2]
		                                                                                                                                                                    : extension.equals(strings[245]) ? strings[52] : extension.equals(strings[26]) ? strings[236] : extension.equals(strings[89]) ? strings[187]
		                                                                                                                                                                        : extension.equals(strings[45]) ? strings[187] : extension.equals(strings[137]) ? strings[187] : extension.equals(strings[181]) ? strings[220]
		                                                                                                                                                                            : extension.equals(strings[206]) ? strings[220] : extension.equals(strings[35]) ? strings[125] : extension.equals(strings[199]) ? strings[125]
		                                                                                                                                                                                : extension.equals(strings[157]) ? strings[55] : extension.equals(strings[123]) ? strings[6] : extension.equals(strings[277]) ? strings[69]
		                                                                                                                                                                                    : extension.equals(strings[80]) ? strings[112] : extension.equals(strings[253]) ? strings[213] : extension.equals(strings[77]) ? strings[304]
		                                                                                                                                                                                        : extension.equals(strings[303]) ? strings[14] : extension.equals(strings[257]) ? strings[295] : extension.equals(strings[247]) ? strings[295]
		                                                                                                                                                                                            : extension.equals(strings[300]) ? strings[293] : extension.equals(strings[299]) ? strings[9] : extension.equals(strings[117]) ? strings[0]
		                                                                                                                                                                                                : extension.equals(strings[104]) ? strings[8] : extension.equals(strings[324]) ? strings[8] : extension.equals(strings[312]) ? strings[110]
		                                                                                                                                                                                                    : extension.equals(strings[165]) ? strings[285] : extension.equals(strings[64]) ? strings[310] : extension.equals(strings[171]) ? strings[192]
		                                                                                                                                                                                                        : extension.equals(strings[241]) ? strings[192] : extension.equals(strings[297]) ? strings[192] : extension.equals(strings[91]) ? strings[57]
		                                                                                                                                                                                                            : extension.equals(strings[60]) ? strings[179] : extension.equals(strings[244]) ? strings[50] : extension.equals(strings[244]) ? strings[167]
		                                                                                                                                                                                                                : extension.equals(strings[307]) ? strings[36] : extension.equals(strings[296]) ? strings[31] : extension.equals(strings[7]) ? strings[31]
		                                                                                                                                                                                                                    : extension.equals(strings[10]) ? strings[114] : extension.equals(strings[226]) ? strings[27] : extension.equals(strings[153]) ? strings[27]
		                                                                                                                                                                                                                        : extension.equals(strings[197]) ? strings[27] : extension.equals(strings[87]) ? strings[63] : extension.equals(strings[194]) ? strings[63]
		                                                                                                                                                                                                                            : extension.equals(strings[140]) ? strings[231] : extension.equals(strings[140]) ? strings[319] : extension.equals(strings[205]) ? strings[58]
		                                                                                                                                                                                                                                : extension.equals(strings[138]) ? strings[29] : extension.equals(strings[218]) ? strings[201] : extension.equals(strings[332]) ? strings[19]
		                                                                                                                                                                                                                                    : extension.equals(strings[34]) ? strings[219] : extension.equals(strings[301]) ? strings[239] : extension.equals(strings[217]) ? strings[142]
		                                                                                                                                                                                                                                        : extension.equals(strings[115]) ? strings[79] : extension.equals(strings[88]) ? strings[276] : extension.equals(strings[180]) ? strings[276]
		                                                                                                                                                                                                                                            : extension.equals(strings[228]) ? strings[5] : extension.equals(strings[160]) ? strings[5] : extension.equals(strings[118]) ? strings[5]
		                                                                                                                                                                                                                                                : extension.equals(strings[328]) ? strings[102] : extension.equals(strings[164]) ? strings[102]
		                                                                                                                                                                                                                                                    : extension.equals(strings[67]) ? strings[56] : extension.equals(strings[317]) ? strings[166]
		                                                                                                                                                                                                                                                        : extension.equals(strings[122]) ? strings[166] : extension.equals(strings[150]) ? strings[166] : extension.equals(strings[12]) ? strings[166]
		                                                                                                                                                                                                                                                            : extension.equals(strings[131]) ? strings[166] : extension.equals(strings[48]) ? strings[166] : extension.equals(strings[107]) ? strings[166]
		                                                                                                                                                                                                                                                                : extension.equals(strings[71]) ? strings[166] : extension.equals(strings[100]) ? strings[166] : extension.equals(strings[323]) ? strings[20]
		                                                                                                                                                                                                                                                                    : extension.equals(strings[53]) ? strings[207] : extension.equals(strings[73]) ? strings[159] : extension.equals(strings[203]) ? strings[159]
		                                                                                                                                                                                                                                                                        : extension.equals(strings[320]) ? strings[227] : extension.equals(strings[94]) ? strings[139] : extension.equals(strings[229]) ? strings[282]
		                                                                                                                                                                                                                                                                            : extension.equals(strings[21]) ? strings[302] : extension.equals(strings[147]) ? strings[81] : extension.equals(strings[327]) ? strings[1]
		                                                                                                                                                                                                                                                                                : extension.equals(strings[209]) ? strings[106] : extension.equals(strings[54]) ? strings[82] : extension.equals(strings[121]) ? strings[256]
		                                                                                                                                                                                                                                                                                    : extension.equals(strings[188]) ? strings[105] : extension.equals(strings[214]) ? strings[103] : extension.equals(strings[328]) ? strings[103]
		                                                                                                                                                                                                                                                                                        : "";
	}

	/**
	 * Launches the email composer for the message described by WDAPIEmail's static fields; it
	 * throws EmailException when no activity can handle the fallback action, and otherwise hands
	 * the intent to the current activity.
	 */
	public static final void sendEmail() throws EmailException
	{
		// Snapshot of the break flag taken once; every later check reads this local, so changes to
		// MessageLoop.breakFlag during the method are not seen here.
		boolean lBreaked = MessageLoop.breakFlag;
		boolean utiliseAttachement = false;
		final Intent lIntent = new Intent();
		lIntent.setType(MIME_TYPE_EMAIL);

		// The multiple-attachment action is tried only for two or more attachments;
		// resolveActivity returning non-null means at least one installed activity accepts that
		// action with the type set above.
		if (WDAPIEmail.NbAttache.getInt() > 1)
		{
			lIntent.setAction(ACTION_MULTIPLE_ATTACHMENTS);
			if (lIntent.resolveActivity(ActivityHolder.getCurrentActivity().getPackageManager()) != null)
			{
				utiliseAttachement = true;
			}
		}
		// Reached with zero or one attachment, or when nothing handles the multiple action; the
		// action is replaced while the type set earlier is kept.
		if (!utiliseAttachement)
		{
			lIntent.setAction(strings[351]);
			if (lIntent.resolveActivity(ActivityHolder.getCurrentActivity().getPackageManager()) != null)
			{

			}
			else
			{
				// No activity accepts the fallback action either, so the method stops before any
				// extra is filled or any activity is started.
				throw new EmailException(WDMSG.getFormattedMessage(strings[346]));
			}
		}
		// WDAPIEmail collections are read with 1-based indices, so entry i goes to array slot i -
		// 1; for example, three recipients fill slots 0 to 2 from entries 1 to 3.
		String[] lDestinatairesParam = null;
		int lNbPerso = WDAPIEmail.NbDestinataire.getInt();
		if (lNbPerso > 0)
		{
			lDestinatairesParam = new String[lNbPerso];
			for (int lIndice = 1; lIndice <= lNbPerso; ++lIndice)
			{
				lDestinatairesParam[lIndice - 1] = WDAPIEmail.Destinataire.get(lIndice).getString();
				// With the snapshot set, only the first recipient is copied, the remaining slots
				// stay null, and WDObjet.toggleFlag is inverted; openUri later reads that flag.
				if (lBreaked)
				{
					WDObjet.toggleFlag = !WDObjet.toggleFlag;
					break;
				}
			}
			// The extra is added only when the count is positive, so a count of zero leaves the
			// key absent rather than mapping it to an empty array.
			lIntent.putExtra(strings[349], lDestinatairesParam);
		}

		String[] lCCParam = null;
		// lNbPerso is reused as the count for each list in turn, so it must be reassigned before
		// each section reads it.
		lNbPerso = WDAPIEmail.NbCc.getInt();
		if (lNbPerso > 0)
		{
			lCCParam = new String[lNbPerso];
			int lIndice = 1;
			while (lIndice <= lNbPerso)
			{
				// The index is advanced before the break check, so with the snapshot set exactly
				// one copy address is stored.
				lCCParam[lIndice - 1] = WDAPIEmail.Cc.get(lIndice).getString();
				++lIndice;

				if (lBreaked)
					break;
			}
			lIntent.putExtra(strings[348], lCCParam);
		}

		String[] lCCiParam = null;
		// Both blind-copy lists share one array under one extra; for example, 2 Cci and 3 Bcc
		// entries give 5 slots, with Cci in slots 0 to 1 and Bcc in slots 2 to 4.
		lNbPerso = WDAPIEmail.NbCci.getInt() + WDAPIEmail.NbBcc.getInt();
		if (lNbPerso > 0)
		{
			lCCiParam = new String[lNbPerso];
			// Offset at which the Bcc entries start, equal to the number of Cci entries written
			// first.
			int lDecalage = WDAPIEmail.NbCci.getInt();
			int lIndice = 1;
			while (lIndice <= lDecalage)
			{
				lCCiParam[lIndice - 1] = WDAPIEmail.Cci.get(lIndice).getString();
				++lIndice;

				if (lBreaked)
					break;
			}
			lIndice = 1;
			// From here lNbPerso is only the Bcc count, bounding the second loop; the array itself
			// was already sized for both lists.
			lNbPerso = WDAPIEmail.NbBcc.getInt();
			while (lIndice <= lNbPerso)
			{
				// Shifted by the Cci count; with 2 Cci entries, Bcc entry 1 lands in slot 1 + 2 -
				// 1 = 2.
				lCCiParam[lIndice + lDecalage - 1] = WDAPIEmail.Bcc.get(lIndice).getString();
				++lIndice;

				if (lBreaked)
					break;
			}
			lIntent.putExtra(strings[345], lCCiParam);
		}

		String lSujet = WDAPIEmail.Sujet.getString();
		// An empty subject adds no extra at all, so the composer receives no subject value.
		if (!lSujet.equals(""))
		{
			lIntent.putExtra(strings[347], lSujet);
		}

		String lCorps = WDAPIEmail.Message.getString();
		// The body follows the same rule as the subject: it is attached only when non-empty.
		if (!lCorps.equals(""))
		{
			lIntent.putExtra(strings[350], lCorps);
		}

		// Only taken when the multiple-attachment action resolved; each listed path is checked and
		// converted to a file URI.
		if (utiliseAttachement)
		{
			String lAttachFilePath;
			int lNbAttache = WDAPIEmail.NbAttache.getInt();
			// The capacity is only a size hint; the list may end up shorter because empty paths
			// and missing files are skipped.
			ArrayList<Uri> listeFichierAttache = new ArrayList<Uri>(lNbAttache);
			for (int lIndice = 1; lIndice <= lNbAttache; ++lIndice)
			{
				lAttachFilePath = WDAPIEmail.Attache.get(lIndice).getString();
				if (!lAttachFilePath.equals(""))
				{
					File lFichierAttache = FilePathResolver.getFile(lAttachFilePath);
					// A path that does not point to an existing file is dropped without error, so
					// the email can still be sent with the remaining attachments.
					if (lFichierAttache.exists())
					{
						listeFichierAttache.add(Uri.fromFile(lFichierAttache));
					}
				}

				if (lBreaked)
					break;

			}
			// With no existing file found, the attachment extra is omitted rather than set to an
			// empty list.
			if (listeFichierAttache.size() > 0)
				lIntent.putParcelableArrayListExtra(strings[344], listeFichierAttache);
			// Without the break snapshot, the intent is started here and the method returns, so
			// the single-attachment code below never runs on this path.
			if (!lBreaked)
			{
				ActivityHolder.getCurrentActivity().startActivity(lIntent);
				return;
			}
		}

		// une seule pièce jointe : la première
		if (WDAPIEmail.NbAttache.getInt() > 0)
		{
			// Reached when the multiple action was not used or the break snapshot was set; only
			// attachment 1 is used whatever the count, so with three attachments and no handler
			// for the multiple action, only the first is sent.
			String lAttachFilePath = WDAPIEmail.Attache.get(1).getString();
			if (!lAttachFilePath.equals(""))
			{
				File lFichierAttache = FilePathResolver.getFile(lAttachFilePath);
				if (lFichierAttache.exists())
				{
					// Uses the same extra key as the list form, but stores a single Uri; if the
					// file is missing, the key is left untouched.
					lIntent.putExtra(strings[344], Uri.fromFile(lFichierAttache));
				}
			}
		}
		// Starts the intent built above, with whichever action was selected earlier.
		ActivityHolder.getCurrentActivity().startActivity(lIntent);

	}

	/**
	 * Opens a URI with an external activity; local paths are resolved to files and typed via
	 * getMimeType, an unknown type triggers a user choice dialog, and a missing file or an
	 * activity that cannot be found is reported as OpenException.
	 */
	static final public void openUri(String pUri) throws OpenException
	{
		// Entry snapshot of the break flag; it decides below whether the dialog is forced, whether
		// the raw URI replaces the typed data, and the value written back at the end.
		boolean lBreaked = MessageLoop.breakFlag;
		Intent intent = new Intent();
		String lUriWithoutTerminaisonChar = pUri;

		int lIndice = lUriWithoutTerminaisonChar.indexOf(':');

		String lSchemaUri;
		if (lIndice >= 0)
		{
			lSchemaUri = lUriWithoutTerminaisonChar.substring(0, lIndice + 1);
		}
		else
		{
			lSchemaUri = FILE_SCHEME;
		}

		// A URI without a colon always enters this branch, because its scheme was set to
		// FILE_SCHEME just above.
		if (lSchemaUri.equalsIgnoreCase(FILE_SCHEME))
		{
			// The whole argument, including any scheme prefix, is handed to FilePathResolver to
			// locate the file.
			File lFichier = FilePathResolver.getFile(pUri);
			if (lFichier.exists())
			{
				String lMimeType = getMimeType(lFichier);
				// Labelled block: breaking out of it skips the dialog, so a known type with no
				// break snapshot goes straight to startActivity with the data and type set.
				choixAction:
				{
					// si on a pas compris le type mime on demande à l'utilisateur comment finir !
					if (!lMimeType.equals(""))
					{
						// Data and type are set before the dialog may open, so the listener
						// receives an intent that already carries them when the type is known.
						intent.setDataAndType(Uri.fromFile(lFichier), lMimeType);
						if (!lBreaked)
						{
							break choixAction;
						}
					}
					// The dialog is attached to the current activity and is cancelable, so it can
					// be dismissed without choosing an item.
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityHolder.getCurrentActivity());
					builder.setCancelable(true);
					builder.setTitle(WDMSG.getExtMessage(strings[340]));
					// One-element array so the same message id can be shared with the dismiss
					// listener while it is passed to MessageLoop.runLoop below.
					final int[] indiceAction =
							{
							    MessageLoop.nextMessageId()
							};

					// Android passes the clicked position to the items listener, so the order of
					// these four entries decides which index OpenFileListener receives.
					String[] listeAction =
							{
								WDMSG.getExtMessage(strings[341]), WDMSG.getExtMessage(strings[343]), WDMSG.getExtMessage(strings[337]), WDMSG.getExtMessage(strings[342])
							};
					// The listener gets the same intent object and file, so the user's choice can
					// change the intent before it is started below.
					builder.setItems(listeAction, new OpenFileListener(intent, lFichier));
					final AlertDialog dialog = builder.create();
					// The dismiss listener is set before show so a dismissal is always routed to
					// the reserved message id.
					dialog.setOnDismissListener(new DismissMessageListener(indiceAction));
					dialog.show();
					// Called after show so this method does not go on to startActivity until
					// MessageLoop.runLoop returns for the reserved id.
					MessageLoop.runLoop(0L, indiceAction[0]);
				}
				if (lBreaked)
				{
					// With the break snapshot set, the data is replaced by the raw URI; Android's
					// setData also clears any type set earlier, so the intent leaves with no MIME
					// type.
					intent.setData(Uri.parse(pUri));
				}
			}
			else
			{
				// A local path that does not exist fails before any intent is started.
				throw new OpenException(WDMSG.getFormattedMessage(strings[338]));
			}
		}
		else
		{
			// Any other scheme is passed through unchanged as the intent data, without a MIME
			// type.
			intent.setData(Uri.parse(pUri));
		}
		try
		{
			// Only ActivityNotFoundException is translated; any other exception from startActivity
			// propagates unchanged.
			ActivityHolder.getCurrentActivity().startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			// on peut avoir l'exception ActivityNotFound que l'on remplace par une erreur classique
			throw new OpenException(WDMSG.getFormattedMessage(strings[339]));
		}
		// When WDObjet.toggleFlag is set, the break flag is written as the inverse of the entry
		// snapshot; for example, entering with false leaves MessageLoop.breakFlag true.
		if (WDObjet.toggleFlag)
		{
			MessageLoop.breakFlag = !lBreaked;
		}
	}

	/**
	 * Transforms the given array in place by XORing each character with a key chosen by its
	 * position modulo 5, then returns the result as an interned string, so equal results share one
	 * String instance.
	 */
	private static final String decode(char[] pChaineCypheeChar)
	{
		char lCaractere;
		int lNbChar = pChaineCypheeChar.length;
		for (int i = 0; lNbChar > i; ++i)
		{
			lCaractere = pChaineCypheeChar[i];
			// The five keys repeat every five characters; for example, position 7 gives 7 % 5 = 2
			// and is XORed with 89, the same key as position 2.
			switch (i % 5)
			{
				case 0:
					lCaractere ^= 94;
					break;
				case 1:
					lCaractere ^= 5;
					break;
				case 2:
					lCaractere ^= 89;
					break;
				case 3:
					lCaractere ^= 21;
					break;
				default:
					lCaractere ^= 54;
					break;

			}
			// The caller's array is overwritten, so it must not be reused expecting its original
			// contents.
			pChaineCypheeChar[i] = lCaractere;
		}

		return (new String(pChaineCypheeChar)).intern();
	}

	/**
	 * Turns the input into a new char array; only a one-character input is changed, being XORed
	 * with 54 before decode applies its position-0 key.
	 */
	private static final char[] prepareChars(String pChaineCyphee)
	{
		char[] listeCaracteres = pChaineCyphee.toCharArray();
		int taille = listeCaracteres.length;
		// Combined with decode's key of 94 at position 0, a single character ends up XORed with 54
		// ^ 94 = 104, while longer inputs reach decode unchanged.
		if (taille == 1)
			listeCaracteres[0] = (char) (listeCaracteres[0] ^ 54);

		return listeCaracteres;
	}

}
