/*
 * Static entry points start, read and stop device-sensor detection for the scripting runtime by
 * delegating to SensorFacade. Each one brackets its work with ContextStore.callFunction, using a
 * name from functionNames, and finExecFoncWL in a finally block. A SensorException is raised
 * inside that context and turned into a fallback result, false or 0. The detection starters
 * register a callback identified by the element's string form. They return true once the facade
 * call completes without an exception, and the shorter overloads supply default arguments. The
 * static block only decodes the names; it runs no environment checks.
 */
package fr.pcsoft.wdjava.api.WDCOM;

import fr.pcsoft.wdjava.framework.IWDElement;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.sensor.SensorFacade;
import fr.pcsoft.wdjava.framework.sensor.SensorException;
import fr.pcsoft.wdjava.framework.state.ContextStore;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

public class WDAPICapteur
{
    /**
     * Names reported to the call context. Index use: 0 orientation detection, 1 shake-start
     * detection, 2 stop, 3 orientation read, 4 acceleration detection, 5 shake-end detection.
     */
    private static String[] functionNames;

    public static WDBooleen capteurDetecteChangementAcceleration(IWDElement p_eltFonction)
    {
        // Defaults are axes 7, speed 1 and threshold 0, the same values the orientation overloads
        // use.
        return capteurDetecteChangementAcceleration(p_eltFonction, 7, 1, 0);
    }

    public static WDBooleen capteurDetecteChangementAcceleration(IWDElement p_eltFonction, int p_iAxes)
    {
        return capteurDetecteChangementAcceleration(p_eltFonction, p_iAxes, 1, 0);
    }

    public static WDBooleen capteurDetecteChangementAcceleration(IWDElement p_eltFonction, int p_iAxes, int p_iVitesse)
    {
        return capteurDetecteChangementAcceleration(p_eltFonction, p_iAxes, p_iVitesse, 0);
    }

    /**
     * Unlike the orientation variant, the threshold here is a double and is passed unchanged to
     * startAccelerometerThreshold.
     */
    public static WDBooleen capteurDetecteChangementAcceleration(IWDElement p_eltFonction, int p_iAxes, int p_iVitesse,
            double p_dSeuil)
    {
        WDContexte contexte = ContextStore.callFunction(functionNames[4], true);
        try
        {
            // A null callback element throws NullPointerException from toString. That exception is
            // not a SensorException, so it escapes, although the finally still ends the context.
            SensorFacade.startAccelerometerThreshold(p_eltFonction.toString(), p_iAxes, p_iVitesse, p_dSeuil);
            // true only means the facade accepted the request without throwing; it does not
            // confirm that any event has fired.
            return new WDBooleen(true);
        } catch (SensorException ex)
        {
            ExceptionRaiser.raiseInContext(contexte, ex.getMessage(), ex.getDetail());
            return new WDBooleen(false);
        } finally
        {
            contexte.finExecFoncWL();
        }
    }

    public static WDBooleen capteurDetecteChangementOrientation(IWDElement p_eltFonction)
    {
        return capteurDetecteChangementOrientation(p_eltFonction, 7, 1, 0);
    }

    public static WDBooleen capteurDetecteChangementOrientation(IWDElement p_eltFonction, int p_iAxes)
    {
        return capteurDetecteChangementOrientation(p_eltFonction, p_iAxes, 1, 0);
    }

    public static WDBooleen capteurDetecteChangementOrientation(IWDElement p_eltFonction, int p_iAxes,
            int p_iVitesse)
    {
        return capteurDetecteChangementOrientation(p_eltFonction, p_iAxes, p_iVitesse, 0);
    }

    /**
     * The threshold is an int here and goes to startOrientation together with the axes and speed.
     */
    public static WDBooleen capteurDetecteChangementOrientation(IWDElement p_eltFonction, int p_iAxes, int p_iVitesse,
            int p_iSeuil)
    {
        WDContexte contexte = ContextStore.callFunction(functionNames[0], true);
        try
        {
            SensorFacade.startOrientation(p_eltFonction.toString(), p_iAxes, p_iVitesse, p_iSeuil);
            return new WDBooleen(true);
        } catch (SensorException ex)
        {
            ExceptionRaiser.raiseInContext(contexte, ex.getMessage(), ex.getDetail());
            return new WDBooleen(false);
        } finally
        {
            contexte.finExecFoncWL();
        }
    }

    public static WDBooleen capteurDetecteDebutSecousses(IWDElement p_eltFonction)
    {
        // Defaults are acceleration 500, duration 200 and detection 200; the shake-end overloads
        // use the same values.
        return capteurDetecteDebutSecousses(p_eltFonction, 500, 200, 200);
    }

    public static WDBooleen capteurDetecteDebutSecousses(IWDElement p_eltFonction, int p_iAccel)
    {
        return capteurDetecteDebutSecousses(p_eltFonction, p_iAccel, 200, 200);
    }

    public static WDBooleen capteurDetecteDebutSecousses(IWDElement p_eltFonction, int p_iAccel, int p_iDuree)
    {
        return capteurDetecteDebutSecousses(p_eltFonction, p_iAccel, p_iDuree, 200);
    }

    public static WDBooleen capteurDetecteDebutSecousses(IWDElement p_eltFonction, int p_iAccel, int p_iDuree,
            int p_iDetect)
    {
        WDContexte contexte = ContextStore.callFunction(functionNames[1], true);
        try
        {
            // Both shake methods call startAccelerometerAxes with identical arguments. The last
            // flag is the only difference: true here for the start of shaking, false in
            // capteurDetecteFinSecousses.
            SensorFacade.startAccelerometerAxes(p_eltFonction.toString(), p_iAccel, p_iDuree, p_iDetect, true);
            return new WDBooleen(true);
        } catch (SensorException ex)
        {
            ExceptionRaiser.raiseInContext(contexte, ex.getMessage(), ex.getDetail());
            return new WDBooleen(false);
        } finally
        {
            contexte.finExecFoncWL();
        }
    }

    public static WDBooleen capteurDetecteFinSecousses(IWDElement p_eltFonction)
    {
        return capteurDetecteFinSecousses(p_eltFonction, 500, 200, 200);
    }

    public static WDBooleen capteurDetecteFinSecousses(IWDElement p_eltFonction, int p_iAccel)
    {
        return capteurDetecteFinSecousses(p_eltFonction, p_iAccel, 200, 200);
    }

    public static WDBooleen capteurDetecteFinSecousses(IWDElement p_eltFonction, int p_iAccel, int p_iDuree)
    {
        return capteurDetecteFinSecousses(p_eltFonction, p_iAccel, p_iDuree, 200);
    }

    public static WDBooleen capteurDetecteFinSecousses(IWDElement p_eltFonction, int p_iAccel, int p_iDuree,
            int p_iDetect)
    {
        WDContexte contexte = ContextStore.callFunction(functionNames[5], true);
        try
        {
            // The same call as in the shake-start method, but with the flag false.
            SensorFacade.startAccelerometerAxes(p_eltFonction.toString(), p_iAccel, p_iDuree, p_iDetect, false);
            return new WDBooleen(true);
        } catch (SensorException ex)
        {
            ExceptionRaiser.raiseInContext(contexte, ex.getMessage(), ex.getDetail());
            return new WDBooleen(false);
        } finally
        {
            contexte.finExecFoncWL();
        }
    }

    /**
     * The requested reading is selected by p_iOrientation and wrapped as an integer.
     */
    public static WDEntier capteurRecupereOrientation(int p_iOrientation)
    {
        WDContexte contexte = ContextStore.callFunction(functionNames[3], true);
        try
        {
            return new WDEntier(SensorFacade.readSensorValue(p_iOrientation));
        } catch (SensorException ex)
        {
            ExceptionRaiser.raiseInContext(contexte, ex.getMessage(), ex.getDetail());
            // After a raised failure the caller receives 0.
            return new WDEntier(0);
        } finally
        {
            contexte.finExecFoncWL();
        }
    }

    /**
     * Stops every detection through a single stopAll call, whichever of the start methods were
     * used.
     */
    public static void capteurTermine()
    {
        WDContexte contexte = ContextStore.callFunction(functionNames[2], true);
        try
        {
            SensorFacade.stopAll();
        } catch (SensorException ex)
        {
            ExceptionRaiser.raiseInContext(contexte, ex.getMessage(), ex.getDetail());
        } finally
        {
            contexte.finExecFoncWL();
        }
    }

    static
    {
        // Six names, one for each function index used above.
        functionNames = new String[]
                {
                        decrypt(toKeyChars("")).intern(),
                        decrypt(toKeyChars("")).intern(),
                        decrypt(toKeyChars("")).intern(),
                        decrypt(toKeyChars("")).intern(),
                        decrypt(toKeyChars("")).intern(),
                        decrypt(toKeyChars("")).intern()
                };
    }

    // Decodes a string by XOR with a rotating five-value key
    private static String decrypt(char[] encrypted)
    {
        // Decodes in place using five position-based keys: position 3 uses 34, and position 8 (8 %
        // 5 = 3) uses 34 as well.
        for (int i = 0, n = encrypted.length; n > i; i++)
        {
            char aChar = encrypted[i];
            switch (i % 5)
            {
            case 0:
                aChar = (char) ((int) aChar ^ 98);
                break;
            case 1:
                aChar = (char) ((int) aChar ^ 16);
                break;
            case 2:
                aChar = (char) ((int) aChar ^ 47);
                break;
            case 3:
                aChar = (char) ((int) aChar ^ 34);
                break;
            default:
                aChar = (char) ((int) aChar ^ 38);
                break;
            }
            encrypted[i] = aChar;
        }
        // The returned string is interned, so the extra intern() at the call sites yields the same
        // instance.
        return (new String(encrypted)).intern();
    }

    private static char[] toKeyChars(String string)
    {
        // A one-character input is first XORed with '&', which equals the position-4 key 38, and
        // decrypt then applies its position-0 key. Longer inputs are returned unchanged.
        char[] keyChars = string.toCharArray();
        // 0x26
        if (keyChars.length == 1)
            keyChars[0] ^= '&';
        return keyChars;
    }

}
