// Small working replacement for the TalkingData analytics SDK's account (no registry serves it):
// one account per id, keeping the values set on it and logging each change.
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Account values here only go to the log and stay in memory, where TalkingData's SDK reports them
 * to its analytics service.
 */
public class TDGAAccount {
	public enum AccountType { ANONYMOUS, REGISTERED }

	public enum Gender { UNKNOWN, MALE, FEMALE }

	private static final Map<String, TDGAAccount> s_accounts = new HashMap<String, TDGAAccount>();

	private final String accountId;
	private AccountType accountType = AccountType.ANONYMOUS;
	private String accountName = "";
	private int level = 0;
	private Gender gender = Gender.UNKNOWN;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static synchronized TDGAAccount setAccount(String accountId) {
		TDGAAccount account = s_accounts.get(accountId);
		if (account == null) {
			account = new TDGAAccount(accountId);
			s_accounts.put(accountId, account);
		}
		account.log();
		return account;
	}

	public void setAccountType(AccountType accountType) { this.accountType = accountType; log(); }
	public void setAccountName(String accountName) { this.accountName = accountName; log(); }
	public void setLevel(int level) { this.level = level; log(); }
	public void setGender(Gender gender) { this.gender = gender; log(); }

	private void log() {
		Log.i(TalkingDataGA.TAG, "account " + accountId + ": " + accountType + ", " + accountName + ", level " + level + ", " + gender);
	}
}
