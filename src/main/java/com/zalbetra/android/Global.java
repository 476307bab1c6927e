/*
 * Keeps the Cocos2dx main activity in a static field so other helpers can reach it, for example
 * UserStorage reads it in Init. SetMainActivity must run before anything else here is used.
 * OpenWebBrower hands its work to the activity's own task queue, and setOrientationOnUIThread
 * posts to the UI thread. The activity must also implement IQueueableActivity, because two methods
 * cast it to that type.
 */
package com.zalbetra.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.zalbetra.bi.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Global {
    static String TAG = "com.zalbetra.android.Global";
    private static Cocos2dxActivity MainActivity;
    public static Bundle SavedInstanceState;

    public static void OpenWebBrower(String url) {
        ((IQueueableActivity)MainActivity).QueueUITask(new Runnable() {

            @Override
            public void run() {
                try{
                    //Open Web Browser
                    MainActivity.startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse(url)));
                }
                catch(Exception e0)
                {
                    try{
                        //Remove http://, and try again
                        MainActivity.startActivity(new Intent(
                            Intent.ACTION_VIEW, Uri.parse(url.replace("http://", ""))));
                    }
                    catch(Exception e2)
                    {
                        //Show info, let user open it manually
                        Log.e(TAG, e2.toString());
                        try{
                            AlertDialog.Builder dlog= new AlertDialog.Builder(GetMainActivity());
                            // The title is the app name, the message holds the URL, and the Yes
                            // button's empty handler just lets the dialog close.
                            dlog.setTitle(R.string.app_name).setMessage("Please go to " + url).setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton){   

                                }
                            });
                            dlog.create().show();

                        }
                        catch(Exception e1){

                        }
                    }
                }
            }
        });
    }

    public static Cocos2dxActivity GetMainActivity() {
        return MainActivity;
    }

    public static IQueueableActivity GetQueueableMainActivity() {
        // The cast throws ClassCastException if the stored activity does not implement
        // IQueueableActivity.
        return (IQueueableActivity)MainActivity;
    }

    public static void SetMainActivity(final Cocos2dxActivity activity) {
        MainActivity = activity;
    }

    public static void setOrientationOnUIThread(final int orientation) {
        GetMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The call is skipped when the requested orientation already matches.
                    if(GetMainActivity().getRequestedOrientation()!=orientation)
                    {
                        GetMainActivity().setRequestedOrientation(orientation);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
