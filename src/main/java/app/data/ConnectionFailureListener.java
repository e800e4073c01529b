/*
 * Failure callback shared as one instance; any failed task it is attached to sets AppState.loaded
 * to false.
 */
package app.data;

import app.config.AppState;

import com.google.android.gms.tasks.OnFailureListener;

public final class ConnectionFailureListener implements OnFailureListener {

  public static final ConnectionFailureListener instance = new ConnectionFailureListener();

  @Override
  public final void onFailure(Exception exception) {
      AppState.loaded = false;
  }
}
