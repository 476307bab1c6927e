/*
 * Stores key-value user data in a private SharedPreferences file named after the app package plus
 * ".dat". Init reads the activity from Global, so it must run after Global.SetMainActivity. Every
 * setter gets a new editor through GetEditor, which replaces _editor, and SaveUserData commits
 * only that latest editor. A change made with commit 0 is therefore saved only if SaveUserData
 * runs before another setter replaces the editor. Booleans cross the native boundary as bytes, and
 * keys can be listed by index from a snapshot.
 */
package com.zalbetra.android;

import android.content.Context;
import android.content.SharedPreferences;

public class UserStorage {	
	private static String _file_key;
	private static Context _context;
	
	public static void Init() {
		_context =  Global.GetMainActivity();
		_file_key = Global.GetMainActivity().getPackageName() + ".dat";
	}
	private static SharedPreferences GetSharePref() {
		return _context.getSharedPreferences(_file_key, Context.MODE_PRIVATE);
	}
	
	private static SharedPreferences.Editor  _editor;
	private static SharedPreferences.Editor GetEditor() {
		// edit() returns a new editor each time, so any change still pending on the old _editor is
		// dropped with it.
		_editor = GetSharePref().edit();
		return _editor;
	}
	
	public static void SaveUserData() {
		if(_editor!=null)
			_editor.commit();
	}
	public static void PurgeAll() {
		GetEditor().clear();
		SaveUserData();
	}
	
	/**
	 * Zero means false and any other byte means true; GetBool returns 1 or 0.
	 */
	public static void SetBool(String key, byte value, byte commit) {
		GetEditor().putBoolean(key, value!=0);
		if(commit!=0)
			SaveUserData();
	}
	
	public static byte GetBool(String key, byte default_value) {
		try {
			// A key stored as another type throws, and the default is returned.
			boolean value = GetSharePref().getBoolean(key, default_value!=0);
			return (byte)(value?1:0);
		} catch (Exception x) {			
		}
		return default_value;
	}
	
	/**
	 * Tries three stored types in turn: an int 5 comes back as "5", and a boolean true comes back
	 * as "true".
	 */
	public static String GetObjectString(String key, String default_value) {
		try {
			return GetSharePref().getString(key, default_value);
		} catch (Exception x) {
			
			if(GetSharePref().contains(key))
			{	
				try {
					return String.valueOf(GetSharePref().getInt(key, 0));
				} catch (Exception x1) {
					try {
						return String.valueOf(GetSharePref().getBoolean(key, false));
					} catch (Exception x2) {
					
					}
				}
			}
			
		}
		return default_value;
	}
	
	public static String GetString(String key, String default_value) {
		try {
			return GetSharePref().getString(key, default_value);
		} catch (Exception x) {
			
		}
		return default_value;
	}
	public static void SetString(String key, String value, byte commit) {
		GetEditor().putString(key, value);
		if(commit!=0)
			SaveUserData();
	}
	
	public static void SetInt(String key, int value, byte commit) {
		GetEditor().putInt(key, value);
		if(commit!=0)
			SaveUserData();
	}
	public static int GetInt(String key, int default_value) {
		try {
			return GetSharePref().getInt(key, default_value);
		} catch (Exception x) {
			
		}
		return default_value;
	}
	/**
	 * Snapshot taken by GetKeyCount; GetKey indexes into it until the next count.
	 */
	private static String []_keys;
	private static String []GetKeyArray() {
		if(GetSharePref().getAll()==null)
			return new String[] {};
		if(GetSharePref().getAll().keySet()==null)
			return new String[] {};
		return GetSharePref().getAll().keySet().toArray(new String[0]);
	}
	
	public static int GetKeyCount() {
		_keys = GetKeyArray();
		return _keys.length;
	}
	
	public static String GetKey(int id) {
		if(_keys==null)
			GetKeyCount();
		// An id at or past the count gives "".
		if(id < _keys.length)
			return _keys[id];
		return "";
	}
	
	public static void Remove(String key) {
		GetEditor().remove(key);
		UserStorage.SaveUserData();
	}	
}
