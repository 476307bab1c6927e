package com.zalbetra.android.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;

/**
 * Backs up, through the Android backup service, the SharedPreferences named by USER_ID.
 */
public class BackupAgent extends BackupAgentHelper {
	static final String USER_ID = "userid";
 
	// An arbitrary string used within the BackupAgentHelper implementation to
	// identify the SharedPreference backup data in the archive stream.
	static final String FILES_BACKUP_KEY = "files";
 
	@Override
	public void onCreate() {		
		Log.d("bubblebackup", "oncreate");
		// The helper reads the SharedPreferences called USER_ID, stored under FILES_BACKUP_KEY in
		// the archive.
		SharedPreferencesBackupHelper prefs = new SharedPreferencesBackupHelper(this,
				USER_ID);
		addHelper(FILES_BACKUP_KEY, prefs);
		Log.d("bubblebackup", "oncreate end");
	}
 
	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
			ParcelFileDescriptor newState) throws IOException {
 
		// Hold the lock while the helpers perform the backup
		synchronized (BackupHelper.sDataLock) {
			super.onBackup(oldState, data, newState);
		}
	}
 
	@Override
	public void onRestore(BackupDataInput data, int appVersionCode,
			ParcelFileDescriptor newState) throws IOException {
 
		// Hold the lock while the helpers restore the data
		synchronized (BackupHelper.sDataLock) {
			super.onRestore(data, appVersionCode, newState);
		}
	}
	/**
	 * Exposes the key so BackupHelper names its data file the same way.
	 */
	public static String GetUserIDKey() {
		return USER_ID;
	}
}
