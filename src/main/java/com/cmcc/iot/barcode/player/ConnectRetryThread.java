/*
 * Polls once a second, up to 50 rounds, for a connected network whose reflected access-point type
 * equals the owner's APN category, and stops at the first match. Each round first asks the owner
 * to start the mobile network feature for that category. It then scans every NetworkInfo through
 * the getApType and getInterfaceName methods, which it finds by reflection. On a match it binds
 * sockets to that interface, stores the interface name in the owner's connName and sets the
 * owner's isConnected and the static isCmwap flag. The loop also ends early once the owner's
 * isConnected is already true.
 */
package com.cmcc.iot.barcode.player;

import android.net.NetworkInfo;
import android.util.Log;

import java.lang.reflect.Method;

final class ConnectRetryThread extends Thread
{

    /**
     * The handler whose connectivity manager, flags and APN category this thread reads and writes.
     */
    final NetworkHandler owner;
    /**
     * Rounds finished so far; with maxAttempts at 50 and a one-second sleep per round, the thread
     * gives up after roughly 50 seconds.
     */
    int attempts = 0;
    int maxAttempts = 50;

    private ConnectRetryThread(NetworkHandler networkhandler)
    {
        super();
        owner = networkhandler;
    }


    /**
     * Entry point used by NetworkHandler.connect; the byte argument is ignored and only selects
     * this overload.
     */
    ConnectRetryThread(NetworkHandler networkhandler, byte byte0)
    {
        this(networkhandler);
    }

    public final void run()
    {
        do
        {
            // Checked before every round, so a flag set by any other code ends the loop without
            // another request.
            if(owner.isConnected)
                break;
            if(attempts < maxAttempts)
            {
                // The feature is requested again every round, before network state is read, so the
                // scan below sees the state that follows the request.
                owner.startUsingFeature(owner.getApnCategory());

                NetworkInfo anetworkinfo[] = owner.connectivityManager.getAllNetworkInfo();

                try
                {
                    // If NetworkInfo lacks either method, getMethod throws, the empty catch
                    // swallows it, and the round still counts toward the limit.
                    Class class1 = Class.forName("android.net.NetworkInfo");
                    Method method = class1.getMethod("getApType");
                    Method method1 = class1.getMethod("getInterfaceName");


                    NetworkInfo anetworkinfo1[] = anetworkinfo;
                    int i = anetworkinfo1.length;
                    for(int j = 0; j < i; j++)
                    {
                        NetworkInfo networkinfo = anetworkinfo1[j];
                        String s = (String)method.invoke(networkinfo);
                        String s1 = (String)method1.invoke(networkinfo);
                        Log.i("net", "*****************************************************************");
                        Log.i("net", (new StringBuilder("--0--> connect getApType = ")).append(s).toString());
                        Log.i("net", (new StringBuilder("--0--> connect getTypeName  = ")).append(networkinfo.getTypeName()).toString());
                        Log.i("net", (new StringBuilder("--0--> connect getType  = ")).append(networkinfo.getType()).toString());
                        Log.i("net", (new StringBuilder("--0--> connect getSubtypeName  = ")).append(networkinfo.getSubtypeName()).toString());
                        Log.i("net", (new StringBuilder("--0--> connect getSubtype  = ")).append(networkinfo.getSubtype()).toString());
                        Log.i("net", (new StringBuilder("--0--> connect getInterfaceName = ")).append(s1).toString());
                        Log.i("net", (new StringBuilder("--0--> connect getExtraInfo  = ")).append(networkinfo.getExtraInfo()).toString());
                        Log.i("net", (new StringBuilder("--0--> connect isAvailable  = ")).append(networkinfo.isAvailable()).toString());
                        Log.i("net", (new StringBuilder("--0--> connect isConnected  = ")).append(networkinfo.isConnected()).toString());
                        Log.i("net", (new StringBuilder("--0--> connect isConnectedOrConnecting  = ")).append(networkinfo.isConnectedOrConnecting()).toString());
                        // Only an entry whose type string equals the category ("wap" or
                        // "internet") and that is connected is used; a null type is skipped before
                        // equals is called.
                        if(s == null || !s.equals(owner.getApnCategory()) || !networkinfo.isConnected())
                            continue;
                        owner.connName = (String)method1.invoke(networkinfo);

                        // Socket.setInterface is also reached by reflection and invoked statically
                        // (null receiver) with the interface name.
                        Class class2 = Class.forName("java.net.Socket");
                        Method socket_setInterface = class2.getMethod("setInterface", new Class[] {
                            java.lang.String.class
                        });
                        Log.i("net", (new StringBuilder("connName:")).append(owner.connName).toString());
                        if(socket_setInterface != null)
                            socket_setInterface.invoke(null, new Object[] {
                                owner.connName
                            });

                        owner.isConnected = true;
                        // Example: a matched type "wap" contains "wap", so isCmwap becomes true; a
                        // matched "internet" sets it false.
                        if(s.indexOf("wap") != -1)
                        {
                            NetworkHandler.isCmwap = true;
                        } else
                        {
                            NetworkHandler.isCmwap = false;
                        }

                        // Returning ends the thread at the first match, so later entries are never
                        // examined.
                        return;
                    }
                }
                catch(Exception exception)
                {

                }
                // Reached when no entry matched or a reflective call threw; the one-second sleep
                // follows.
                attempts ++;
                try
                {
                    sleep(1000L);
                }
                catch(InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
                continue;
            }
            // Reached only after maxAttempts rounds without a match; isConnected stays false.
            Log.i("net", "------------------->Stop connect network!!");
            break;
        } while (true);
    }
}
