package net.jp.sorairo.billing;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import net.jp.sorairo.billing.util.IabHelper;
import net.jp.sorairo.billing.util.IabResult;
import net.jp.sorairo.billing.util.Inventory;
import net.jp.sorairo.billing.util.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class IABPlugin {
	private static final String TAG = "IABPlugin"; // log tag
	private static final String PLUGIN_CLASS = "IABPlugin"; // plugin class name
	
	private static final String METHOD_ON_SUPPORTED = "onBillingSupported"; // IABPlugin method name
	private static final String METHOD_ON_CANCELED = "onPurchaseCanceled"; // IABPlugin method name
	private static final String METHOD_ON_FAILED	= "onPurchaseFailed"; // IABPlugin method name
	private static final String METHOD_ON_SUCCESSED = "onPurchaseSuccessed"; // IABPlugin method name
	private static final String METHOD_ON_RESTORE_SUCCESSED = "onRestoreTransactionsSuccessed"; // IABPlugin method name
	private static final String METHOD_ON_RESTORE_FAILED = "onRestoreTransactionsFailed"; // IABPlugin method name
	private static final String METHOD_ON_REFUNDED = "onPurchaseRefunded"; // IABPlugin method name

	// request code for the purchase flow
	static final int RC_REQUEST = 10001;
	
    // Plugin instance
	private static IABPlugin instance;
	
	private boolean enableLog = false;
	
	private Activity activity;

	// The helper object
    public IabHelper mHelper;
    
    
    public static IABPlugin getInstance() { return instance; }
    
    
    public static void createInstance(final Activity _activity) {
    	destroyInstance();
    	instance = new IABPlugin(_activity);
    }
    
    /**
     * Destroy plugin instance
     */
    public static void destroyInstance() {
    	if(instance != null) {
    		instance.onDestroy();
    		instance = null;
    	}
    }

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            if (result.isCancel()) {
            	// canceled flow
            	Log.e(TAG, "Cancel purchasing: " + result);
            	sendMessageUnity(METHOD_ON_CANCELED, " ");
            	
            } else if (result.isFailure()) {
            	// error flow
            	Log.e(TAG, "Error purchasing: " + result);
            	sendMessageUnity(METHOD_ON_FAILED, " ");
            	
            } else if (!verifyDeveloperPayload(purchase)) {
            	// invalid receipt
            	Log.e(TAG, "Error purchasing. Authenticity verification failed.");
            	sendMessageUnity(METHOD_ON_FAILED, " ");
            	
            } else if(purchase != null) {
            	Log.e(TAG, "Purchase successful.");
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };
    
    /**
     * Verifies the developer payload of a purchase.
     * Currently every purchase is accepted.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }

    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
        	String productId = (purchase != null) ? purchase.getSku() : "";
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
                // record the consumed product locally
                IABPreferences.addProduct(activity, productId);
                try {
					sendMessageUnity(METHOD_ON_SUCCESSED, PurchaseToJson(purchase));
				} catch (JSONException e) {
					e.printStackTrace();
				}
                
            } else {
            	Log.e(TAG, "Error while consuming: " + result);
            	sendMessageUnity(METHOD_ON_FAILED, " ");
            }
            Log.d(TAG, "End consumption flow.");
        }
    };
    
	
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Is it a failure?
            if (result.isFailure()) {
                Log.e(TAG, "Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // consume the first verified purchase still owned
            for(Purchase purchase : inventory.getAllPurchases()) {
            	if(verifyDeveloperPayload(purchase)) {
                    Log.d(TAG, "We have " + purchase.getSku() + ". Consuming it.");
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    return;
                }
			}
        }
    };
    
    
    
	
    private IABPlugin(Activity _activity) {
    	activity = _activity;
    }
    
    private void onDestroy() {
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        activity = null;
    }
    

    public void init(String _publicKey, boolean _enableLog) {
    	
    	enableLog = _enableLog;
    	
    	if(activity == null)	return;
    	
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(activity, _publicKey);

	    // enable debug logging (for a production application, you should set this to false).
	    mHelper.enableDebugLogging(_enableLog);
	 
	    // Start setup. This is asynchronous and the specified listener
	    // will be called once setup completes.
	    Log.d(TAG, "Starting setup.");
	        
	        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	        public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // send unity
                sendMessageUnity(METHOD_ON_SUPPORTED, Boolean.toString(result.isSuccess()));
 
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.e(TAG, "Problem setting up in-app billing: " + result);
                } else {
                    // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            }
	     });
    }
    
    
	public void purchaseProduct(String itemSku) {
		
		Log.d(TAG, "purchaseProduct()");
		String payload = "";
		
		mHelper.launchPurchaseFlow(activity, itemSku, RC_REQUEST, 
                mPurchaseFinishedListener, payload);
	}
	
	
	public boolean consumeProduct(String itemSku) {
		
		if(activity == null)	return false;
		
		return IABPreferences.consumeProduct(activity, itemSku);
	}
	
	
	private void sendMessageUnity(String functionName, String message) 
	{
		if(enableLog)	Log.i(TAG, "sendMessageUnity :" + functionName + "(" + message + ")");
		UnityPlayer.UnitySendMessage(PLUGIN_CLASS, functionName, message);
	}
	
	
	private static String PurchaseToJson(Purchase purchase) throws JSONException {
		
		JSONObject json = new JSONObject();
		json.put("purchaseInfo", purchase.getOriginalJson());
		json.put("signature", purchase.getSignature());

		return json.toString();
    }
}
