package fr.pcsoft.wdjava.holiday;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.projet.GWDCPpMateriel;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Timer calling a procedure every period. */
@RunWith(RobolectricTestRunner.class)
public class RepeatingTaskTest {

	// Stopped then started again before its first run: the procedure runs once per period, not twice
	@Test
	public void restartedTimerRunsOncePerPeriod() {
		ProjetDeTest.installer();
		GWDCPpMateriel.nbDebutSecousse = 0;
		RepeatingTask timer = new RepeatingTask(1, 10,
				WDCallback.chercherProcedure("GWDCPpMateriel.fWD_debutSecousse", 0), null);
		timer.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		timer.stop();
		timer.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, GWDCPpMateriel.nbDebutSecousse);
		timer.stop();
	}
}
