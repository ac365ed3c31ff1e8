/*
 * A plain holder whose fields Gson fills when MySettingsProvider reads the JSON objects stored
 * under "accounts". Gson sets the fields by name, so the field names have to match the stored JSON
 * keys. The getters and setters are used by the code that reads the result.
 */
package com.garnora.internetsms.settings;

import java.util.Arrays;

public class LegacySMSAccount {
	/*
	 * Old account format, used to deserialize the accounts stored as JSON in SharedPreferences.
	 */
	private String accountName;
    /**
     * Renaming any of these fields would stop that field from being read from the stored JSON.
     */
    private String accountUser;
    private String accountPassword;
    private String[] senderID;
    /**
     * Gson maps an enum field from the constant's name by default, so a stored gateway must name
     * one of the SMSGateway constants.
     */
    private SMSGateway gateway;

    
    public final String getAccountName() {
		return this.accountName;
	}

	public final String getAccountPassword() {
		return this.accountPassword;
	}

	public final String getAccountUser() {
		return this.accountUser;
	}


	public SMSGateway getGateway() {
		return gateway;
	}

	public String[] getSenderID() {
		return senderID;
	}

	public final void setAccountName(String name) {
		this.accountName = name;
	}
	
	public final void setAccountPassword(String password) {
		this.accountPassword = password;
	}	

	/**
	 * The setter's name differs from the field it sets, accountUser, and Gson does not call it.
	 */
	public final void setAccountUsername(String username) {
		this.accountUser = username;
	}
	
	public void setGateway(SMSGateway gateway) {
		this.gateway = gateway;
	}

	public void setSenderID(String[] sID) {
		this.senderID = sID;
	}	
	
	@Override
	public String toString() {
		return "LegacySMSAccount [accountName=" + accountName + ", accountUser="
				+ accountUser + ", accountPassword=" + accountPassword + ", senderID="
				+ Arrays.toString(senderID) + ", gateway=" + gateway + "]";
	}
}
