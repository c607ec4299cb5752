/*
 * Runs a WDCallback with fixed arguments on its own ExecutionThread. An InvocationTargetException
 * is passed up to ExecutionThread.run, which reports its cause unless it is a ThreadDeath. Any
 * other exception is reported here through WDAPIJava.signalerErreur with its message and the
 * message found under messageKey. Either way the thread then ends through run's finally block.
 */
package fr.pcsoft.wdjava.framework.thread;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.lang.reflect.InvocationTargetException;

final class CallbackThread extends ExecutionThread
{
	final WDCallback callback;
	final WDObjet[] arguments;
	
	CallbackThread(String name, WDCallback cb, WDObjet[] args) 
	{
		super(name);		
		callback = cb;
		arguments = args;
	}
	

	@Override
	protected void execute() throws InvocationTargetException
	{
		try
		{
			callback.executerProcedureCallback(arguments, true, false);
		}
		catch (InvocationTargetException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			WDAPIJava.signalerErreur(e.getMessage(), "", WDMSG.getMessage(messageKey));
		}
	}

	/**
	 * Computed once at class load by the transform below.
	 */
	private static String messageKey = decodeString(prepareKey(""));

	private static String decodeString(char[] p_chai) {
		int l_int = 0;
		char l_value = 0;
		int l_ext = 0;

		for (int l_status = p_chai.length; l_status > l_value; l_value++) {
			l_ext = p_chai[l_value];
			switch (l_value % 5) {
				case 0: {
					l_int = 0x18;
				}
				break;
				case 1: {
					l_int = 0x45;
				}
				break;
				case 2: {
					l_int = 0x48;
				}
				break;
				case 3: {
					l_int = 0x34;
				}
				break;
				default:
					l_int = 0x0B;
			}
			l_ext = l_ext ^ l_int;
			p_chai[l_value] = (char) l_ext;
		}

		return (new String(p_chai)).intern();
	}

	private static char[] prepareKey(String p_sValue) {
		char[] chai = p_sValue.toCharArray();
		if (chai.length == 1) {
			chai[0] = (char) (0x0B ^ chai[0]);
		}
		return chai;
	}

}
