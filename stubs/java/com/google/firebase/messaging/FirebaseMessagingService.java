/*
 * Stand-in for FirebaseMessagingService (com.google.firebase.messaging). The real library is
 * served, but it needs Google Play services, which this machine lacks, so it is replaced: a
 * plain service the app starts and stops by class. No messages arrive here.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
