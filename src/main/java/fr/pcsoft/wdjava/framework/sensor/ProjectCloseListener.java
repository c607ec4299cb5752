package fr.pcsoft.wdjava.framework.sensor;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.projet.WDAbstractProjet;

final class ProjectCloseListener implements WDAbstractProjet.IEcouteurFermetureProjet
{
	private static String logTag = decode(toKeyChars(""));

	// XOR-decodes an obfuscated string with a five-value key
	private static String decode(char[] arrayOfChar)
	{
		int fin = arrayOfChar.length;
		for(int i = 0; fin > i; i++)
		{
			char c1 = arrayOfChar[i];
			int i1;
			switch(i % 5)
			{
			case 0:
				i1 = 43;
				break;
			case 1:
				i1 = 12;
				break;
			case 2:
				i1 = 46;
				break;
			case 3:
				i1 = 2;
				break;
			default:
				i1 = 73;
			}
			arrayOfChar[i] = (char) (c1 ^ i1);
		}
		return new String(arrayOfChar).intern();
	}

	private static char[] toKeyChars(String paramString)
	{
		char[] tabResult = paramString.toCharArray();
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
