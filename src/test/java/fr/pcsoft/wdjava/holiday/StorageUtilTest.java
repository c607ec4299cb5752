/*
 * Checks StorageUtil.getStorageSpace against the figures ShadowStatFs reports for the external
 * storage directory. An activity is placed in ActivityHolder before each test.
 */
package fr.pcsoft.wdjava.holiday;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** Space of the external storage (total or free) . */
@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {

	@Before
	public void demarrer() {
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@Test
	public void storageSpaceTotalOrFree() {
		java.io.File carte = Environment.getExternalStorageDirectory();
		carte.mkdirs();
		// The directory is registered with 1000 total blocks, 300 free and 250 available. The
		// expected results are these counts times 4096: option 4 gives the total, 1000 × 4096, and
		// option 1 gives the available count, 250 × 4096, not the free one.
		ShadowStatFs.registerStats(carte, 1000, 300, 250);
		assertEquals(1000L * 4096, StorageUtil.getStorageSpace(4));
		assertEquals(250L * 4096, StorageUtil.getStorageSpace(1));
		// no storage: no space
		carte.delete();
		// Once the directory is deleted, the answer is 0 rather than the registered figures.
		assertEquals(0L, StorageUtil.getStorageSpace(4));
	}
}
