package fr.pcsoft.wdjava.holiday;

/**
 * Conversions de mois (1 à 12 / constantes de Calendar, 0 à 11) et date de Pâques.
 */
public class CalendarUtils
{
	public static short fromCalendarMonth(int p_iMonth)
	{
		return (short) (p_iMonth + 1);
	}

	public static int toCalendarMonth(short p_iMonth)
	{
		return p_iMonth - 1;
	}

	/**
	 * Dimanche de Pâques du calendrier grégorien (algorithme anonyme de Meeus, Jones et Butcher).
	 * 
	 * @return { année, mois (1 à 12), jour }, null avant l'adoption du calendrier grégorien (1583).
	 */
	public static short[] computeEaster(int p_iYear)
	{
		// Gregorian rules give wrong dates before 1583, so those years get null.
		if (p_iYear < 1583)
			return null;
		int a = p_iYear % 19;
		int b = p_iYear / 100;
		int c = p_iYear % 100;
		int d = b / 4;
		int e = b % 4;
		int f = (b + 8) / 25;
		int g = (b - f + 1) / 3;
		int h = (19 * a + b - d - g + 15) % 30;
		int i = c / 4;
		int k = c % 4;
		int l = (32 + 2 * e + 2 * i - h - k) % 7;
		int m = (a + 11 * h + 22 * l) / 451;
		int n = h + l - 7 * m + 114;
		// Example for 2024: h = 4, l = 5, m = 0, so n = 123, giving month 123 / 31 = 3 and day 123
		// % 31 + 1 = 31, that is 31 March.
		return new short[] { (short) p_iYear, (short) (n / 31), (short) (n % 31 + 1) };
	}
}
