/*
 * Reports whether the device has an active network, using a context that the constructor stores in
 * a static field.
 */
package com.cybeno.country.face.flag;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnectio{
    
    /**
     * This is static, so every instance reads the context from the most recent construction.
     */
    static Context _context;
    
    public CheckInternetConnectio(Context applicationContext){
            this._context = applicationContext;
    }
    
/**
 * This function will check for internet connection.
 */

    public boolean checkInternetConnection(){
        
        ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Any active network counts here, even one that is not yet connected.
        if (ni != null) {
            // connected to the internet
                   return true;
            
        	}else{
        		return false;
        	}
    		
       
    }
}
