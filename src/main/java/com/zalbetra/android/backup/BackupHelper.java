/*
 * Works with the Android backup service together with BackupAgent. Init makes sure a data file
 * named by BackupAgent's key exists in the app's files directory, and asks for a restore only when
 * that file did not exist before. SaveUserID tells the BackupManager that data changed so a backup
 * gets scheduled. sDataLock is shared with BackupAgent's onBackup and onRestore, so file work here
 * and the backup runs never overlap.
 */
package com.zalbetra.android.backup;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BackupHelper {
    private static String mUserID = "";

	private static File mDataFile;
	private static Activity CONTEXT;
	public static void Init(Activity ctx) {
		CONTEXT = ctx;
		Log.d("bubblebackup", "init");
		mDataFile = new File(CONTEXT.getFilesDir(), BackupAgent.GetUserIDKey());
		mBackupManager = new BackupManager(CONTEXT);
		synchronized (sDataLock) {
            // Checked before the open because "rw" creates the file, so exists is false only on
            // the first run.
            boolean exists = mDataFile.exists();
            try {
                RandomAccessFile file = new RandomAccessFile(mDataFile, "rw");
                file.close();
                // Only a first run asks for a restore.
                if (!exists) {          // initial run
                	LoadUserID();
                }
            } catch (IOException e) {

            }
        }
	}
	
    private static BackupManager mBackupManager; 
    
    // Object to use as a thread-safe lock
    public static final Object[] sDataLock = new Object[0];
	public static void LoadUserID() {
		Log.d("bubblebackup", "Load Start");
		mBackupManager.requestRestore(new RestoreObserver() {
			@Override
			public void restoreFinished(int error) {
				// After the restore, the result is only logged as whether the file existed.
				boolean exists = mDataFile.exists();
				try {
					RandomAccessFile file = new RandomAccessFile(mDataFile, "rw");
					file.close();
					if (exists) {	
			        	Log.d("bubblebackup", "indata");
					} else {
						
			        	Log.d("bubblebackup", "nodata");
					}
			        
				} catch (IOException e) {
					
				}				
			}
		});
	}

	public static void SaveUserID() {
		Log.d("bubblebackup", "Save");
		synchronized (sDataLock) {
			// The system later calls BackupAgent.onBackup, which takes the same lock.
			mBackupManager.dataChanged();
		}
	}
}
