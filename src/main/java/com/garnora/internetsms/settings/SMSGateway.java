package com.garnora.internetsms.settings;

import com.garnora.internetsms.recipient.Contact;

public enum SMSGateway {
    IYAM("IYam.mobi"),
    MYTXTBOX("MyTXTBox.com"),
    /**
     * Only BULKSMS carries a URL, so getURL returns null for the others.
     */
    BULKSMS("bulksms.vms","http://bulksms.vsms.net/eapi/submission/send_sms/2/2.0");

    private String label;
    private String url;

    SMSGateway(String friendlyName) {
        this.label = friendlyName;
    }

    SMSGateway(String friendlyName, String url) {
        this.label = friendlyName;
        this.url = url;
    }
    
    /**
     * For IYAM, "+" survives the first filter and becomes "00", so "+233 24-123" gives
     * "0023324123". Other gateways keep digits only, giving "23324123".
     */
    public final String formatContactNumber(Contact contact) {
//    	remove spaces and illegal chars if any.
//    	for instance, some people format this is as: 02-0243423, though there is no point dashing them.
    	String number;
    	
    	if (this == IYAM) {
    		number = contact.getNumber().trim().replaceAll("[^0-9\\+]+", "");
    		number = number.replaceAll("(<.+?>|\\-)", "");
    		number = number.replaceAll("\\+", "00"); // replace the international prefix + with 00
    	} else {
	    	number = contact.getNumber().trim().replaceAll("[^0-9]+", ""); // keep digits only
	    	number = number.replaceAll("(<.+?>|\\+|\\-)", "");
    	}
    	
    	return number;
    }

    public final String getName() {
        return label;
    }

    public final String getURL() {
        return url;
    }

    @Override
    public final String toString() {
        return label;
    }
}
