/*
 * Stores each received session token in its ConfigurationFragment2 and runs refreshState(true), so
 * a non-numeric token shows the refusal message; the other connection events do nothing.
 */
package app.alarm;

import app.listener.ConnectionListener;

public final class TokenCallback implements ConnectionListener {

   public final ConfigurationFragment2 owner;

   public TokenCallback(ConfigurationFragment2 owner) {
      this.owner = owner;
   }

   @Override
   public final void onTokenReceived(String token) {
      this.owner.token = token;
      this.owner.refreshState(true);
   }

   @Override
   public final void onError(int errorCode) {
   }

   @Override
   public final void onSuccess() {
   }

   @Override
   public final void onDisconnected() {
   }
}
