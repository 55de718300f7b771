package com.xiaomi.mipush.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import log.LogUtil;

import ipc.MessageQuery;
import ipc.PushProtocol;

import app.push.proto.TaskExecutor;

/**
 * @see PushProtocol.PushServiceApi
 */
public abstract class BaseScenePushService extends Service {

  /**
   * Runs {@link #onWakeUp(Intent)} on a background task and returns the push binder.
   *
   * @param intent the intent that bound the service
   * @return the push binder
   */
  @Override
  public final IBinder onBind(final Intent intent) {
    // onWakeUp is handed to a task, so onBind returns the binder without waiting for it.
    TaskExecutor.execute("BaseScenePushService_onWakeUp", new Runnable() {
      @Override
      public void run() {
        try {
          // Any Exception is logged and dropped here, so a failing onWakeUp never reaches the
          // executor. Errors still propagate.
          onWakeUp(intent);
        } catch (Exception e) {
          LogUtil.error("BaseScenePushService onWakeUp exception: " + e.getMessage());
        }
      }
    }, false);
    // The same final binder instance is returned for every bind.
    return binder;
  }

  /**
   * Binder handed out to clients; every call is forwarded to this service.
   */
  public final PushProtocol.PushServiceApi binder = new PushProtocol.PushServiceApi() {
    @Override
    public void handleCommand(int cmdId, String data) {
      onCommand(cmdId, data);
    }

    @Override
    public void killProcess(int pid) {
      // A pid of zero or less means this service's own process.
      final int p = pid > 0 ? pid : Process.myPid();
      // The kill is handed to a task rather than done inside the binder call.
      TaskExecutor.execute("killProcess", new Runnable() {
        @Override
        public void run() {
          Process.killProcess(p);
        }
      }, false);
    }

    @Override
    public int getPid() {
      return Process.myPid();
    }

    @Override
    public void queryPushMessageInfo(final Bundle args, final MessageQuery query) {
      TaskExecutor.execute("BaseScenePushService_query_push_message", new Runnable() {
        @Override
        public void run() {
          try {
            // keeps the RemoteException handler reachable for the compiler
            if (false) {
              throw (RemoteException) null;
            }
            // Results go to the caller's query unchanged. A RemoteException it throws is caught
            // below.
            MessageQuery.QueryCallback callback = new MessageQuery.QueryCallback() {
              @Override
              public void onResult(int code, Bundle ext) throws RemoteException {
                query.onResult(code, ext);
              }
            };
            BaseScenePushService service = BaseScenePushService.this;
            // The service itself is passed as the context.
            service.queryPushMessage(service, args, callback);
          } catch (RemoteException e) {
            LogUtil.error("BaseScenePushService queryPushMessageInfo exception: " + e.getMessage());
          }
        }
      }, false);
    }

    // Heartbeat only logs and changes no state.
    @Override
    public void heartbeat() {
      LogUtil.debug("BaseScenePushService", "heartbeat");
    }
  };

  /**
   * Called on a background task each time the service is bound.
   */
  public abstract void onWakeUp(Intent intent);

  /**
   * This will be used to send commands to the running service.
   *
   * @param cmdId An identifier for the command.
   */
  public abstract void onCommand(int cmdId, String data);

  /**
   * This contains the logic required to query the message information
   *
   * @param context a context to use while fetching the query information
   * @param args    the bundle to use while fetching the query information
   * @param query   the interface used to receive the callback
   */
  public abstract void queryPushMessage(Context context, Bundle args, MessageQuery query);
}
