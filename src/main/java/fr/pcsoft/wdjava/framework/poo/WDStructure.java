/*
 * A WDClasse that differs only in reporting variable type code 36.
 */
package fr.pcsoft.wdjava.framework.poo;

public class WDStructure extends WDClasse
{
	@Override
	public int getTypeVar()
	{
		return 36;
	}
}
