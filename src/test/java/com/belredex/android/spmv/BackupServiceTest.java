/*
 * Checks the database backup that SyncService performs. App start must already have queued the
 * service, which then copies the app database into a Logical folder on external storage. It
 * renames the previous copy to a dated name that keeps its modification time, and deletes stale
 * copies. The second test calls CommonUtilities.deleteFilesOlderThanNdays directly to pin down
 * which files the pruning touches. Both tests build their files with the file helper.
 */
package com.belredex.android.spmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.belredex.android.spmv.service.SyncService;
import com.jalnovia.andriod.classes.CommonUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** J36: the backup service started with the app copies the database and prunes old copies. */
@RunWith(RobolectricTestRunner.class)
public class BackupServiceTest {

	@Test
	public void appStartStartsTheServiceWhichBacksUpTheDatabase() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Logical");
		// Thirty days old, far past the one-day limit, so it has to be gone by the time the wait
		// below ends.
		File stale = file(dir, "spmv.sqlite_01_01_2020.sqlite", System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
		// The previous copy, made an hour ago, is kept under its dated name.
		long previous = (System.currentTimeMillis() - 3600 * 1000) / 1000 * 1000;
		file(dir, "spmv.sqlite", previous);
		// If app start queued no service, started is null and the next line throws instead of
		// failing the assertion.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SyncService.class.getName(), started.getComponent().getClassName());

		// The queued intent is replayed into a service instance; the copy finishes asynchronously,
		// which is why the test then waits instead of asserting at once.
		Robolectric.buildService(SyncService.class, started).create().startCommand(0, 1);
		File copy = new File(dir, "spmv.sqlite");
		// The copy is written, then copies older than the noofdays setting (1) are deleted.
		AppDriver.waitUntil(() -> copy.length() > 0 && !stale.exists());
		assertEquals(RuntimeEnvironment.getApplication().getDatabasePath("spmv.sqlite").length(), copy.length());
		// The regex wants two-digit groups and a year after the base name; the stale name carries
		// only a date, so this can match only the renamed previous copy.
		File[] dated = dir.listFiles((d, name) -> name.matches("spmv\\.sqlite_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_.+\\.sqlite"));
		assertEquals(1, dated.length);
		// previous was rounded down to whole seconds so this still compares equal on file systems
		// that store times in seconds.
		assertEquals(previous, dated[0].lastModified());
	}

	@Test
	public void onlyOldCopiesOfTheDatabaseAreDeleted() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Logical");
		long now = System.currentTimeMillis(), day = 24L * 3600 * 1000;
		File current = file(dir, "spmv.sqlite", now - 30 * day);
		File oldCopy = file(dir, "spmv.sqlite_01_01_2020.sqlite", now - 30 * day);
		File newCopy = file(dir, "spmv.sqlite_today.sqlite", now);
		File otherFile = file(dir, "notes.txt", now - 30 * day);
		File nestedOld = file(new File(dir, "Export"), "spmv.sqlite_old.sqlite", now - 30 * day);
		// Set after the nested file is created, because creating that file updates the folder's
		// own modification time.
		new File(dir, "Export").setLastModified(now - 30 * day);

		CommonUtilities.deleteFilesOlderThanNdays(now - 7 * day, dir.getPath(), "spmv.sqlite");

		// The exact base name survives although it is 30 days old; only names that extend it are
		// pruned, including in subfolders, and unrelated names or fresh copies stay.
		assertTrue(current.exists());
		assertFalse(oldCopy.exists());
		assertTrue(newCopy.exists());
		assertTrue(otherFile.exists());
		assertFalse(nestedOld.exists());
	}

	/**
	 * Creates dir if needed and an empty file, then stamps the given modification time on it.
	 */
	private static File file(File dir, String name, long modified) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		new FileOutputStream(f).close();
		f.setLastModified(modified);
		return f;
	}
}
