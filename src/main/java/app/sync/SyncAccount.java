package app.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.lokiai.facetoon.R;

import core.AppContext;

public class SyncAccount {
    /**
     * Retrieves the authority for the sync account.
     *
     * @return The authority for the sync account.
     */
    public static String getAuthority() {
        
        // Falls back to the hard-coded authority if the string resource cannot be read.
        Context context = AppContext.getContext();
        String authority = "com.dratetia.provider";
        try {
             authority = context.getString(R.string.content_authority);
        } catch (Exception e) {
        }
        return authority;
    }

    /**
     * Gets the sync update interval.
     *
     * @return the sync update interval
     */
    public static long getSyncInterval(Context context) {
        // addPeriodicSync takes seconds, so this is 2400 s, or 40 minutes.
        return 2400L;
    }

    /**
     * Checks whether synchronization is enabled.
     *
     * @return true if synchronization is enabled, false otherwise.
     */
    public static boolean isSyncEnabled(Context context) {
        return true;
    }

    /**
     * Any exception, including a missing permission, is swallowed, so the account may silently not
     * exist.
     */
    @SuppressLint("MissingPermission")
    public static void createSyncAccount(Context context) {
        try {
            Account account = new Account(context.getString(R.string.sync_account), context.getString(R.string.account_type));
            AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

            if (accountManager != null) {
                accountManager.addAccountExplicitly(account, null, null);

                String authority = getAuthority();
                long syncInterval = getSyncInterval(context);
                boolean syncEnabled = isSyncEnabled(context);

                // Marks the account syncable before auto-sync and the periodic schedule are set
                // for the same authority.
                ContentResolver.setIsSyncable(account, authority, 1);
                ContentResolver.setSyncAutomatically(account, authority, syncEnabled);
                // An empty Bundle means the periodic sync carries no extras.
                ContentResolver.addPeriodicSync(account, authority, new Bundle(), syncInterval);
                if (!syncEnabled) {
                    accountManager.removeAccountExplicitly(account);
                }
            }
        }catch (Exception ignored){
        }
    }
}
