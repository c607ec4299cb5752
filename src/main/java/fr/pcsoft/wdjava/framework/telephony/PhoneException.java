/*
 * Exception for phone dialing failures; its static alternateMode flag changes how PhoneCaller.dial
 * runs.
 */
package fr.pcsoft.wdjava.framework.telephony;

import fr.pcsoft.wdjava.framework.exception.FrameworkException;

public class PhoneException extends FrameworkException
{
	public static boolean alternateMode;
	
	public PhoneException(String message) {
		super(message);
	}
}
