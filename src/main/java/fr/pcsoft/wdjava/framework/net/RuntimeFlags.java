package fr.pcsoft.wdjava.framework.net;

/**
 * The flag is static, so one value is shared by the whole process.
 */
public class RuntimeFlags
{
	// Non-zero switches the request code onto its alternate paths
	public static int interrupted = 0;
}
