/*
 * Reports whether the device has a usable network and relays connectivity-change broadcasts to a
 * listener. The two static checks query the system ConnectivityManager's active network on every
 * call. They return false when there is no active network or when the lookup throws. Each instance
 * holds one listener and one receiver. registerNetworkStateListener stores both and registers the
 * receiver, and unregisterNetworkStateListener needs that earlier call to have anything to remove.
 * The inner receiver reads the enclosing instance's listener on each broadcast and calls
 * onConnected or onDisconnected.
 */
package com.sellalia.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public final class NetworkUtil {
    private static final String TAG = "Network";
    /**
     * Only this action is added to the receiver's filter, so no other broadcast reaches onReceive.
     */
    private static final String ACTION_NETWORK = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * A network that is still connecting counts as connected. A null active network gives false,
     * and any exception during the lookup is logged and also gives false.
     */
    public static boolean isConnected(Context pContext) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isConnectedOrConnecting();
        } catch (Exception pE) {
            Log.e(TAG, "isConnected", pE.getCause());
            return false;
        }
    }

    public static boolean isWiFi(Context pContext) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            final boolean connected = info != null && info.isConnectedOrConnecting();
            // Here connected is true, so the result depends only on whether the active network's
            // type is Wi-Fi.
            if (connected) {
                return info.getType() == ConnectivityManager.TYPE_WIFI;
            }
            // Reached only when not connected, so this always returns false.
            return connected;
        } catch (Exception pE) {
            Log.e(TAG, "isWiFi", pE.getCause());
            return false;
        }
    }

    /**
     * Set by registerNetworkStateListener and read by the receiver on every broadcast. While it is
     * null, broadcasts are only logged.
     */
    private NetworkListener mNetworkListener;
    private NetworkStateReceiver mNetworkReceiver;

    /**
     * A second call replaces both fields, so only the receiver from the latest call can be passed
     * to unregisterReceiver.
     */
    public void registerNetworkStateListener(Context pContext, NetworkListener pNetworkListener) {
        mNetworkListener = pNetworkListener;
        mNetworkReceiver = new NetworkStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NETWORK);
        pContext.registerReceiver(mNetworkReceiver, intentFilter);
    }

    public void unregisterNetworkStateListener(Context pContext) {
        // Skips the call when register was never called on this instance.
        if (mNetworkReceiver != null) {
            pContext.unregisterReceiver(mNetworkReceiver);
        }
    }

    /**
     * Non-static inner class, so it sees the listener of the NetworkUtil instance that created it.
     */
    public class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("app", "Network connectivity change");
            // Broadcasts without extras are ignored entirely.
            if (intent.getExtras() != null) {
                NetworkInfo pNetworkInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Only the CONNECTED state fires onConnected. CONNECTING and other states fall
                // through to the no-connectivity check below.
                if (pNetworkInfo != null && pNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    Log.e("app", "Network " + pNetworkInfo.getTypeName() + " connected");
                    if (mNetworkListener != null) {
                        mNetworkListener.onConnected();
                    }
                } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                    Log.e("app", "There's no network connectivity");
                    if (mNetworkListener != null) {
                        mNetworkListener.onDisconnected();
                    }
                }
            }
        }
    }

    public interface NetworkListener {
        void onConnected();

        void onDisconnected();
    }
}
