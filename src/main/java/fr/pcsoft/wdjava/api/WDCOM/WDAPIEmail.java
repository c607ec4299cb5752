/*
 * Holds the fields of one email message as public static wrapper variables shared by the whole
 * process, and offers two entry points. emailRAZ restores every field to its initial value.
 * emailLanceAppli opens a framework context under a name that is computed once at class load. It
 * then delegates the send to IntentLauncher, turns a FrameworkException into a raised framework
 * error, and always closes the context.
 */
package fr.pcsoft.wdjava.api.WDCOM;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.ArrayVariable;
import fr.pcsoft.wdjava.framework.state.ContextStore;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.FrameworkException;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

public class WDAPIEmail
{
  /**
   * Computed once during class initialization by running prepareChars and then decodeString. The
   * result is the name that emailLanceAppli passes to ContextStore.callFunction.
   */
  private static String appName = decodeString(prepareChars(""));

  public static WDBooleen AccuseReception = new WDBooleen();
  public static WDBooleen ConfirmationLecture = new WDBooleen();
  public static WDChaine AdresseExpediteur = new WDChaine();
  /**
   * The three attachment arrays are built with dimension {0}, while the address and identifier
   * arrays use {1}. resetVariables repeats each declaration's arguments exactly, so a reset gives
   * the same shapes as a fresh class load.
   */
  public static ArrayVariable Attache = new ArrayVariable(1,new int[] { 0 }, 0, 19);
  public static WDChaine Categorie = new WDChaine();
  public static ArrayVariable Cc = new ArrayVariable(1,new int[] { 1 }, 0, 19);
  public static ArrayVariable Cci = new ArrayVariable(1,new int[] { 1 }, 0, 19);
  public static ArrayVariable Bcc = new ArrayVariable(1,new int[] { 1 }, 0, 19);
  public static WDEntier Confidentialite = new WDEntier(0);
  public static WDChaine DateReception = new WDChaine();
  public static ArrayVariable Destinataire = new ArrayVariable(1,new int[] { 1 }, 0, 19);
  public static WDBooleen EnDehors = new WDBooleen();
  public static WDEntier Erreur = new WDEntier();
  public static ArrayVariable Expediteur = new ArrayVariable(1,new int[] { 1 }, 0, 19);
  public static WDChaine HTML = new WDChaine("");
  public static ArrayVariable IdentifiantAttache = new ArrayVariable(1,new int[] { 1 }, 0, 19);
  public static WDChaine Message = new WDChaine();
  public static WDEntier NbAttache = new WDEntier();
  public static WDEntier NbCc = new WDEntier();
  public static WDEntier NbCci = new WDEntier();
  public static WDEntier NbBcc = new WDEntier();
  public static WDEntier NbDestinataire = new WDEntier();
  /**
   * Priority starts at 100 rather than 0, and resetVariables sets it back to 100.
   */
  public static WDEntier Priorite = new WDEntier(100);
  public static WDChaine Source = new WDChaine();
  public static WDChaine Sujet = new WDChaine();
  public static ArrayVariable AttacheContentType = new ArrayVariable(1,new int[] { 0 }, 0, 19);
  public static ArrayVariable AttacheContentDescription = new ArrayVariable(1,new int[] { 0 }, 0, 19);
  public static WDChaine MessageID = new WDChaine("");
  public static WDChaine Reference = new WDChaine("");
  public static WDChaine TexteBrut = new WDChaine("");

  /**
   * Scalar wrappers are reset in place with setValeur, so references to them held elsewhere stay
   * valid. Each array is released and replaced by a new instance, so code that cached an old array
   * reference keeps a released object and must re-read the static field.
   */
  private static void resetVariables()
  {
	AccuseReception.setValeur(false);
	ConfirmationLecture.setValeur(false);
	AdresseExpediteur.setValeur("");
	Attache.release();
	Attache = new ArrayVariable(1,new int[] { 0 }, 0, 19);
	AttacheContentDescription.release();
	AttacheContentDescription = new ArrayVariable(1,new int[] { 0 }, 0, 19);
	AttacheContentType.release();
	AttacheContentType = new ArrayVariable(1,new int[] { 0 }, 0, 19);
	Categorie.setValeur("");
	Cc.release();
	Cc = new ArrayVariable(1,new int[] { 1 }, 0, 19);
	Cci.release();
	Cci = new ArrayVariable(1,new int[] { 1 }, 0, 19);
	Bcc.release();
	Bcc = new ArrayVariable(1,new int[] { 1 }, 0, 19);
	Confidentialite.setValeur(0);
	DateReception.setValeur("");
	Destinataire.release();
	Destinataire = new ArrayVariable(1,new int[] { 1 }, 0, 19);
	EnDehors.setValeur(false);
	Erreur.setValeur(0);
	Expediteur.release();
	Expediteur = new ArrayVariable(1,new int[] { 1 }, 0, 19);
	HTML.setValeur("");
	IdentifiantAttache.release();
	IdentifiantAttache = new ArrayVariable(1,new int[] { 1 }, 0, 19);
	Message.setValeur("");
	NbAttache.setValeur(0);
	NbCc.setValeur(0);
	NbCci.setValeur(0);
	NbBcc.setValeur(0);
	NbDestinataire.setValeur(0);
	Priorite.setValeur(100);
	Source.setValeur("");
	Sujet.setValeur("");
	TexteBrut.setValeur("");
	MessageID.setValeur("");
	Reference.setValeur("");
  }

  public static void emailLanceAppli()
  {
    // The context is obtained before the try block so the finally block can always close it. If
    // callFunction itself throws, there is nothing to close.
    WDContexte context = ContextStore.callFunction(appName);

    try
    {
      fr.pcsoft.wdandroid.email.IntentLauncher.sendEmail();
    }
    catch(FrameworkException e)
    {
      // Only FrameworkException is converted here; any other exception propagates to the caller
      // once the finally block has run.
      ExceptionRaiser.raise( context, e.getMessage(), e.getErrorDetails() );
    }
    finally
    {
      // Runs on success and on failure, pairing every callFunction with one finExecFoncWL.
      context.finExecFoncWL();
    }
  }
  
  /**
   * RAZ des variables concernant les mails.
   */
  public static void emailRAZ()
  {
    resetVariables();
  }

   // Décodage des chaînes chiffrées.
   private static String decodeString( char[] res)
   {
    // Each character is XORed in place with one of five constants chosen by its index modulo 5, so
    // index 7 uses the constant of case 2. The returned string is interned.
    final int len = res.length;

    for( int i = 0; len > i; i++)
    {
      int v;

      switch( i % 5)
      {
        case 0:
          v = 0x000F;
          break;
        case 1:
          v = 0x005E;
          break;
        case 2:
          v = 0x0049;
          break;
        case 3:
          v = 0x0076;
          break;
        default:
          v = 0x0010;
      }

      res[i] = (char)(res[i] ^ v);
    }

    return new String( res).intern();
  }

  /**
   * For a one-character input, that character is XORed with 0x10 before decodeString applies its
   * own mask. Inputs of any other length pass through unchanged.
   */
  private static char[] prepareChars(final String st)
  {
      final char res[] = st.toCharArray();

      if( res.length == 1)
        res[0] ^= 0x10;

      return res;
  }
}
