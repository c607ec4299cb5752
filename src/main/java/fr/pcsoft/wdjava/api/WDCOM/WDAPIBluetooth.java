/*
 * Static entry points expose Bluetooth operations to the scripting runtime, and each one forwards
 * to BluetoothManager. Most of them follow the same pattern: open a call context with
 * ContextStore.callFunction under a name from functionNames, delegate, then end the context with
 * finExecFoncWL in a finally block. Most also catch NetworkException, raise it inside that
 * context, and return a fallback value: false, -1 or an empty string. The shorter overloads fill
 * in default arguments and forward to the full form. The static initializer fills functionNames
 * and checks the project's API level or the presence of a class, so those checks run before any
 * method.
 */
package fr.pcsoft.wdjava.api.WDCOM;

import fr.pcsoft.wdjava.framework.IWDElement;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.net.BluetoothManager;
import fr.pcsoft.wdjava.framework.state.ContextStore;
import fr.pcsoft.wdjava.framework.exception.NetworkException;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class WDAPIBluetooth
{
    /**
     * Function names reported to the call context, decoded once in the static block. Index use: 0
     * device list, 1 visibility change, 2 device info, 3 state (both btEtat overloads), 4 accept
     * connection, 5 activate, 6 visibility query.
     */
    private static String[] functionNames;

    public static WDBooleen btAccepteConnexion()
    {
        // The context is obtained before the try so the finally can always close it; if
        // callFunction itself throws, nothing is opened and finExecFoncWL is not reached.
        WDContexte contexte = ContextStore.callFunction(functionNames[4], true);
        try
        {
            return new WDBooleen(BluetoothManager.acceptConnection());
        } catch (NetworkException ex)
        {
            // The error is attached to the current context; the false below is what the caller
            // gets whenever raiseInContext returns normally.
            ExceptionRaiser.raiseInContext(contexte, ex.getMessage(), ex.getDetail());
            return new WDBooleen(false);
        } finally
        {
            contexte.finExecFoncWL();
        }
    }

    /**
     * Without an argument, activation is requested (true).
     */
    public static WDEntier btActive()
    {
        return btActive(true);
    }

    public static WDEntier btActive(boolean p_bActive)
    {
        WDContexte contexte = ContextStore.callFunction(functionNames[5], true);
        try
        {
            return new WDEntier(BluetoothManager.activate(p_bActive));
        } catch (NetworkException ex)
        {
            ExceptionRaiser.raiseInContext(contexte, ex.getMessage(), ex.getDetail());
            // -1 is the value returned after a failure has been raised.
            return new WDEntier(-1);
        } finally
        {
            contexte.finExecFoncWL();
        }
    }

    /**
     * Forwards with a duration of 120.
     */
    public static WDBooleen btChangeVisibilite(boolean p_bVisible)
    {
        return btChangeVisibilite(p_bVisible, 120);
    }

    public static WDBooleen btChangeVisibilite(boolean p_bVisible, int p_iDuree)
    {
        WDContexte contexte = ContextStore.callFunction(functionNames[1], true);
        try
        {
            return new WDBooleen(BluetoothManager.setVisibility(p_bVisible, p_iDuree));
        } catch (NetworkException ex)
        {
            ExceptionRaiser.raiseInContext(contexte, ex.getMessage(), ex.getDetail());
            return new WDBooleen(false);
        } finally
        {
            contexte.finExecFoncWL();
        }
    }

    public static WDBooleen btEstVisible()
    {
        WDContexte contexte = ContextStore.callFunction(functionNames[6], true);
        try
        {
            return new WDBooleen(BluetoothManager.isVisible());
        } catch (NetworkException ex)
        {
            ExceptionRaiser.raiseInContext(contexte, ex.getMessage(), ex.getDetail());
            return new WDBooleen(false);
        } finally
        {
            contexte.finExecFoncWL();
        }
    }

    /**
     * Queries the current state; the IWDElement overload under the same function name registers a
     * callback instead.
     */
    public static WDEntier btEtat()
    {
        WDContexte contexte = ContextStore.callFunction(functionNames[3], true);
        try
        {
            return new WDEntier(BluetoothManager.getState());
        } catch (NetworkException ex)
        {
            ExceptionRaiser.raiseInContext(contexte, ex.getMessage(), ex.getDetail());
            return new WDEntier(-1);
        } finally
        {
            contexte.finExecFoncWL();
        }
    }

    /**
     * The element is passed on by its string form; a null element throws NullPointerException,
     * which is not caught here, but the context is still closed.
     */
    public static void btEtat(IWDElement p_eltNetwork)
    {
        WDContexte contexte = ContextStore.callFunction(functionNames[3], true);
        try
        {
            BluetoothManager.setStateCallback(p_eltNetwork.toString());
        } catch (NetworkException ex)
        {
            ExceptionRaiser.raiseInContext(contexte, ex.getMessage(), ex.getDetail());
        } finally
        {
            contexte.finExecFoncWL();
        }
    }

    /**
     * No exception is caught here: whatever getDeviceInfo throws propagates to the caller after
     * the finally has ended the context.
     */
    public static WDChaine btInfoPeripherique(int p_iIndex, int p_iInfo)
    {
        WDContexte contexte = ContextStore.callFunction(functionNames[2], true);
        try
        {
            return new WDChaine(BluetoothManager.getDeviceInfo(p_iIndex, p_iInfo));
        } finally
        {
            contexte.finExecFoncWL();
        }
    }

    public static WDChaine btListePeripherique()
    {
        // Defaults are start 0, timeout 240 and classes 10, which apply whenever the shorter
        // overloads omit them.
        return btListePeripherique(0, 240, 10, 0);
    }

    public static WDChaine btListePeripherique(int p_iDebut)
    {
        return btListePeripherique(p_iDebut, 240, 10, 0);
    }

    public static WDChaine btListePeripherique(int p_iDebut, int p_iTimeout)
    {
        return btListePeripherique(p_iDebut, p_iTimeout, 10, 0);
    }

    public static WDChaine btListePeripherique(int p_iDebut, int p_iTimeout, int p_iClasses)
    {
        return btListePeripherique(p_iDebut, p_iTimeout, p_iClasses, 0);
    }

    /**
     * Only p_iRecherche == 1 turns the search flag on. For example, btListePeripherique(1) ends up
     * as listDevices(true, 240, 10), while the default 0 or any other value gives false.
     */
    public static WDChaine btListePeripherique(int p_iRecherche, int p_iTimeout, int p_iClasses, int p_iType)
    {
        WDContexte contexte = ContextStore.callFunction(functionNames[0], true);
        try
        {
            return new WDChaine(BluetoothManager.listDevices(p_iRecherche == 1, p_iTimeout, p_iClasses));
        } catch (NetworkException ex)
        {
            ExceptionRaiser.raiseInContext(contexte, ex.getMessage(), ex.getDetail());
            // After a failure the result is an empty string rather than null.
            return new WDChaine("");
        } finally
        {
            contexte.finExecFoncWL();
        }
    }

    /**
     * Decodes the names first, because the methods index into the array. When a project instance
     * exists, an API level below 5 raises a message that includes the OS version. Otherwise, the
     * class named by a decoded string must be loadable by Class.forName, or a message is raised.
     * With no project instance, both checks are skipped.
     */
    static
    {
        functionNames =
                new String[]
                        {
                                decrypt(toKeyChars("")).intern(),
                                decrypt(toKeyChars("")).intern(),
                                decrypt(toKeyChars("")).intern(),
                                decrypt(toKeyChars("")).intern(),
                                decrypt(toKeyChars("")).intern(),
                                decrypt(toKeyChars("")).intern(),
                                decrypt(toKeyChars("")).intern()
                        };
        if (WDProjet.getInstance() != null)
        {
            if (WDProjet.getInstance().getAPILevel() < 5)
                ExceptionRaiser.raise(WDMSG.formatMessage(
                        decrypt(toKeyChars("")),
                        WDProjet.getInstance().getVersionOS()));
            else
            {
                try
                {
                    Class.forName(decrypt(toKeyChars("")));
                } catch (ClassNotFoundException e)
                {
                    ExceptionRaiser
                            .raise(WDMSG
                                    .getFormattedMessage(decrypt(toKeyChars(""))));
                }
            }
        }
    }

    // Decodes a string by XOR with a rotating five-value key
    private static String decrypt(char[] encrypted)
    {
        // Works on the caller's array in place. Each character uses the key for its position
        // modulo 5, so position 6 (6 % 5 = 1) uses 127 and position 10 uses 98 again.
        for (int i = 0, n = encrypted.length; n > i; i++)
        {
            char aChar = encrypted[i];
            switch (i % 5)
            {
            case 0:
                aChar = (char) ((int) aChar ^ 98);
                break;
            case 1:
                aChar = (char) ((int) aChar ^ 127);
                break;
            case 2:
                aChar = (char) ((int) aChar ^ 69);
                break;
            case 3:
                aChar = (char) ((int) aChar ^ 14);
                break;
            default:
                aChar = (char) ((int) aChar ^ 89);
                break;
            }
            encrypted[i] = aChar;
        }
        // Interning makes equal decoded strings share one instance; the callers' extra intern()
        // returns that same instance.
        return (new String(encrypted)).intern();
    }

    private static char[] toKeyChars(String string)
    {
        // Only a one-character input is changed here, by XOR with 'Y'. decrypt then applies its
        // position-0 key to the same character, so that character is transformed twice. Longer
        // inputs pass through untouched.
        char[] keyChars = string.toCharArray();
        // 0x59
        if (keyChars.length == 1)
            keyChars[0] ^= 'Y';
        return keyChars;
    }

}
