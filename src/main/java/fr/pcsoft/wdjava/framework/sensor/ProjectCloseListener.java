/*
 * Stops every sensor listener started through SensorFacade when the project closes. SensorFacade
 * adds one instance in its static initializer, and a SensorException raised while stopping is
 * reported through ErrorReporter under logTag instead of reaching the closing project.
 */
package fr.pcsoft.wdjava.framework.sensor;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.projet.WDAbstractProjet;

final class ProjectCloseListener implements WDAbstractProjet.IEcouteurFermetureProjet
{
	private static String logTag = decode(toKeyChars(""));

	// XOR-decodes an obfuscated string with a five-value key
	private static String decode(char[] chars)
	{
		int fin = chars.length;
		for(int i = 0; fin > i; i++)
		{
			char c = chars[i];
			int key;
			switch(i % 5)
			{
			case 0:
				key = 43;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 46;
				break;
			case 3:
				key = 2;
				break;
			default:
				key = 73;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toKeyChars(String str)
	{
		char[] tabResult = str.toCharArray();
		if(tabResult.length == 1)
			tabResult[0] ^= 73;
		return tabResult;
	}

	@Override
	public void onFermetureProjet()
	{
		try
		{
			SensorFacade.closeSensors();
		}
		catch(SensorException ex)
		{
			ErrorReporter.report(logTag, ex);
		}
	}
}
