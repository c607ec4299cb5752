package fr.pcsoft.wdjava.framework.persistance;

/**
 * The counter is static, so one value is shared by the whole process.
 */
public class StorageState {
	// Non-zero switches the storage code onto its alternate paths
	public static int counter = 0;
}
