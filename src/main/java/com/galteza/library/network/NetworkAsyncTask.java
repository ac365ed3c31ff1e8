/*
 * Runs one network request per instance as an AsyncTask, steered by a BaseFragment callback that
 * builds the request and receives the outcome. executeTask stores the callback and may return
 * after binding LocationService; otherwise it starts the task. onPreExecute registers the task
 * under its tag in NetworkTasks. The background step checks connectivity and location, posts
 * ShowProgressRunnable to the main thread, runs the request through SessionClient and keeps the
 * body. onPostExecute then reads callStatus, calls load or onResume on the callback, may show an
 * error dialog, and tears down the progress shown in the chosen ProgressMode. Static fields share
 * the foreground activity and last location across all tasks.
 */
package com.galteza.library.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.galteza.library.LayoutIds;
import com.galteza.library.StringIds;
import com.galteza.library.StyleResources;
import com.galteza.library.ViewIds;
import com.galteza.library.app.AppConfig;
import com.galteza.library.app.UrlKey;
import com.galteza.library.fragments.ButtonClickHandler;
import com.galteza.library.fragments.ButtonType;
import com.galteza.library.fragments.MyDialogFragment;
import com.galteza.library.fragments.MyDialogFragment.MyDialogFragmentButton;
import com.galteza.library.services.LocationService;
import com.galteza.library.utils.NotificationHelper;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;

import org.holoeverywhere.app.ao;
import org.holoeverywhere.app.az;
import org.holoeverywhere.widget.ImageButton;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.ProgressBar;
import org.holoeverywhere.widget.TextView;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkAsyncTask extends AsyncTask {

    public static String TAG = NetworkAsyncTask.class.getSimpleName();
    /**
     * Every constructor overwrites this, and onPostExecute shows its error dialog through it, so
     * the dialog goes to whichever activity was set last.
     */
    private static org.holoeverywhere.app.a foregroundActivity;
    private static Location lastLocation;
    /**
     * Gives each instance its own taskId, which NOTIFICATION_BAR mode uses as the notification id.
     * The first task gets 0.
     */
    private static int taskCounter = 0;
    /**
     * Inline inflation and the copy constructor cast this to org.holoeverywhere.app.a, so on those
     * paths it must be that type.
     */
    Context context;
    /**
     * Set in executeTask from its first argument. It is package-private so ShowProgressRunnable
     * and the click listeners can reach it.
     */
    BaseFragment callback;
    /**
     * Stays null until createRequest runs in the background, and stays null if the callback
     * returns no request; onPostExecute treats that case as callStatus 1.
     */
    ch.boye.httpclientandroidlib.client.methods.i httpRequest;
    /**
     * Created only by showProgress in PD mode, so it is null in the other modes.
     */
    az progressDialog;
    private LinearLayout inlineProgressLayout;
    private Object owner;
    /**
     * This class only copies it. executeTask binds LocationService while it is null and the
     * callback wants a device location.
     */
    LocationService locationService;
    private String title;
    private String responseBody;
    /**
     * Set when no location provider is enabled. It makes onPostExecute show the error dialog with
     * a location settings button, even in INLINE mode.
     */
    private boolean gpsRequired = false;
    /**
     * Becomes true only after a callStatus of 1 or a GENERIC response. It decides whether the
     * inline retry view appears and whether the task is unregistered.
     */
    private boolean succeeded = false;
    private String errorMessage = null;
    /**
     * Passed to SessionClient.executeWithAccount with the request. The byte-marker constructor
     * leaves it null.
     */
    private String httpContext = null;
    private int taskId;
    /**
     * Wall-clock start time, used as the timestamp of this task's progress notification.
     */
    private long startTimeMillis;
    /**
     * Key of this task inside its tag's entry in NetworkTasks, so two tasks with the same tag
     * created in the same nanosecond clash in executeTask.
     */
    private long startNanoTime;
    public  String waitMessage;
    /**
     * The values of the last progress update. showProgress reads element 0 to put the latest
     * message back on a recreated dialog or inline view.
     */
    Object[] progressArgs = null;
    boolean retryEnabled = false;
    /**
     * When false, only the first connectivity check is skipped; executeRequest still checks again
     * before sending the request.
     */
    public boolean checkConnection = true;
    private String tagName;
    private int progressLayoutId = LayoutIds.inline_progress;
    public ProgressMode mode = ProgressMode.PD;
    /**
     * Stored separately from containerView so restoreTask can find the container again in a
     * recreated view hierarchy.
     */
    private int containerViewId = 0;
    /**
     * Passed to setSavedState and createRequest, and shared by reference with any clone.
     */
    private Bundle taskArgs = null;

    public ApiFormat responseType = ApiFormat.ANDROID_API_JSON;
    private ViewGroup containerView;

    private ProgressBar progressBar;
    private TextView progressText;

    private NetworkAsyncTask(ao owner, String title) {
        this.owner = owner;
        this.context = owner.G();
        this.title = title;
        this.locationService = null;
        // Post-increment, so this task takes the current count and the next task gets one more.
        this.taskId = taskCounter++;
        this.startTimeMillis = System.currentTimeMillis() ;
        this.startNanoTime = System.nanoTime();
        if ( owner instanceof ao) {
            setForegroundActivity( owner.G());
        }
        this.waitMessage = owner.a(StringIds.please_wait);
    }

    /**
     * Delegates to the private constructor and leaves httpContext null.
     */
    public NetworkAsyncTask(ao owner, String title, byte marker) {
        this(owner, title);
        this.httpContext = null;
    }

    /**
     * Builds a new runnable task from an existing one, since an AsyncTask instance can execute
     * only once. Configuration, callback and container are copied. Dialog, response, succeeded and
     * errorMessage are not copied. A fresh taskId and start time keep the NetworkTasks keys
     * distinct. callback must be non-null, and context must be an org.holoeverywhere.app.a because
     * of the cast below.
     */
    public NetworkAsyncTask(NetworkAsyncTask networkTask) {
        this.tagName                = networkTask.tagName;
        this.owner                  = networkTask.owner;
        this.title                  = networkTask.title;
        this.locationService        = networkTask.locationService;
        this.taskId                 = taskCounter++;
        this.startTimeMillis        = System.currentTimeMillis();
        this.startNanoTime          = System.nanoTime();
        this.httpContext            = networkTask.httpContext;
        this.responseType           = networkTask.responseType;
        this.checkConnection        = networkTask.checkConnection;
        this.taskArgs               = networkTask.taskArgs;
        this.callback               = networkTask.callback;
        // Points the shared callback at the clone, so later callback activity reaches the new task
        // and not the finished one.
        this.callback.setCallback(this);
        this.mode                   = networkTask.mode;
        this.containerViewId        = networkTask.containerViewId;
        this.containerView          = networkTask.containerView;
        Log.v(TAG, "cloning: this.containerViewGroupId=" + this.containerViewId);
        Log.v(TAG, "real: networkTask.containerViewGroupId=" + networkTask.containerViewId);
        this.context                = networkTask.context;
        this.waitMessage            = context.getString(StringIds.please_wait);

        setForegroundActivity((org.holoeverywhere.app.a) context );
    }

    public final BaseFragment getCallback() {
        return this.callback;
    }

    public static void setLastLocation(Location lastLocation) {
        NetworkAsyncTask.lastLocation = lastLocation;
    }


    public final void setTaskArgs(Bundle taskArgs) {
        this.taskArgs = taskArgs;
    }

    public final void setTag(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Lets the callback report progress from the background thread, since publishProgress is
     * protected in AsyncTask.
     */
    public final void postProgress(String... messages) {
        publishProgress(messages);
    }

    public final long getStartNanoTime() {
        return this.startNanoTime;
    }

    /**
     * Stores the view and its id; restoreTask later looks up that id. The argument must be a
     * ViewGroup, because it is cast and its id is read straight away.
     */
    public final void setContainerView(View containerView) {
        if ( containerView == null ) {
            Log.e(TAG, "containerView cannot be null");
        }
        else {
            Log.i(TAG, "containerViewGroup is set");
        }
        this.containerView   = (ViewGroup) containerView;
        this.containerViewId = this.containerView.getId();
        Log.v(TAG, "containerViewGroupId: " + this.containerViewId);
    }

    /**
     * After a failure it shows the retry layout with errorMessage, inflating it the first time and
     * reusing it after that. After a success it hides that layout. Both paths then hide the inline
     * progress, and success makes visible again the children that showProgress hid.
     */
    private void updateInlineView(Boolean success ) {
        if ( this.containerView != null ) {

            if ( !success ) {
                LinearLayout layout = (LinearLayout) containerView.findViewById(ViewIds.inlineRetry);
                if ( layout == null ) {
                    // The activity's content view is passed only to get layout params, with
                    // attachToRoot false; the layout is then added to containerView itself.
                    layout = (LinearLayout) org.holoeverywhere.k.a(context).inflate(
                            LayoutIds.inline_retry,
                            (ViewGroup) ( (org.holoeverywhere.app.a) this.context).findViewById(android.R.id.content),
                            false
                    );
                    TextView errorText = (TextView) layout.findViewById(ViewIds.errorText);
                    ImageButton retryButton = (ImageButton) layout.findViewById(ViewIds.retryButton);
                    // The listener holds this task, so each retry runs a clone of it with the same
                    // callback.
                    retryButton.setOnClickListener(new RetryClickListener(this));
                    errorText.setText(errorMessage);
                    this.containerView.addView(layout);
                }
                else { //view is already created, just show it
                    TextView errorText = (TextView) layout.findViewById(ViewIds.errorText);
                    errorText.setText(errorMessage);
                    containerView.findViewById(ViewIds.inlineRetry).setVisibility(View.VISIBLE);
                }
            }
            else { //succeeded
                try {
                    Log.v(TAG, "trying to hide inline retry view");
                    containerView.findViewById(ViewIds.inlineRetry).setVisibility(View.GONE);
                } catch (NullPointerException e) { }
            }


            // When the container has no progress view, for example because showProgress never ran
            // inline, the NullPointerException is swallowed.
            try { containerView.findViewById(ViewIds.inlineProgressContainer).setVisibility(View.GONE); } catch ( NullPointerException ignored) {}

            if ( success ) {
                // Skips the progress, empty and retry views, so a retry layout hidden above stays
                // hidden and the empty view keeps its own state.
                for ( int i = 0; i < containerView.getChildCount(); i++ ) {
                    if ( containerView.getChildAt(i).getId() != ViewIds.inlineProgressContainer &&
                            containerView.getChildAt(i).getId() != ViewIds.empty &&
                            containerView.getChildAt(i).getId() != ViewIds.inlineRetry
                            ) {
                        containerView.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Called by every constructor. The argument must be non-null, because its class is logged.
     */
    public static void setForegroundActivity(org.holoeverywhere.app.a foregroundActivity) {
        NetworkAsyncTask.foregroundActivity = foregroundActivity;
        Log.i(TAG, "foreground activity has changed to " + foregroundActivity.getClass().getSimpleName());
    }

    public static Location getLastLocation() {
        return lastLocation;
    }


    public static org.holoeverywhere.app.a getForegroundActivity() {
        return foregroundActivity;
    }


    /**
     * Runs on the background thread. Every early exit sets errorMessage and returns false.
     * Returning true means no exception occurred, even when the body is null. Example: a null body
     * sets "No reponse received" but returns true. onPostExecute then finds no callStatus, keeps
     * -1 and shows the error.
     */
    private Boolean executeRequest() {

        // The callback is wired to this task, its owner and its saved args here, before any
        // request is built.
        this.callback.setCallback(this);
        this.callback.setTag(this.owner);
        this.callback.setSavedState(this.taskArgs);

        if ( this.containerView != null ) this.callback.setContainer(this.containerView);

        Log.v(TAG, "containerViewGroupId: " + containerViewId );

        // Clears any message left from an earlier attempt; an inline showProgress then displays
        // this null value.
        this.errorMessage = null;

        // Logging only: a missing manual location throws here and is caught.
        try {
            Log.v(TAG, "manual location: " + this.callback.getManualLocation().getLatitude() + "," + this.callback.getManualLocation().getLongitude());
        } catch ( NullPointerException e ) {
            Log.w(TAG, "requestCallBack.getManualLocation() is NULL");
            Log.v(TAG, "requestCallBack: " + this.callback.toString());
        }

        // This check runs before any progress UI is posted, so an offline failure shows only the
        // error.
        if (this.checkConnection && !SessionClient.isOnline() ) {
            Log.d(TAG, "no internet connection");
            this.errorMessage = "No internet connection";
            return false;
        }
        
        // A device location is needed only when the callback asks for one and gives no manual
        // location.
        if ( ( this.callback.getUseLocation() && this.callback.getManualLocation() == null ) ) {
            if ( this.locationService == null ) {
                this.errorMessage = "Could not bind to location service.";
                return false;
            } else if ( this.locationService.noProvidersEnabled() ) {
                this.errorMessage = "Please turn on your GPS device.";
                this.gpsRequired = true;
                return false;
            }
        }

        // show the progress on the main thread and notify the callback
        Handler mHandler = new Handler(Looper.getMainLooper());
        // The progress UI must be built on the main thread, so it is posted through a main-looper
        // Handler and not called from here.
        mHandler.post(new ShowProgressRunnable(this));

        try {
            Log.d(TAG, "there is internet connection");

            // Start of the 10-second location wait measured in the loop below.
            long start = System.currentTimeMillis();
            if (this.callback.getUseLocation() && this.callback.getManualLocation() == null) {

                // If the monitor thread is already running, it is told to force GPS and no second
                // monitor is started.
                if (LocationService.monitorThread.isAlive()) {
                    publishProgress(new String[]{"Waiting for location"});
                    LocationService.monitorThread.forceGpsUse();
                } else {
                    if (this.locationService.isLocationStale()) {
                        publishProgress(new String[]{"Waiting for location"});
                        this.locationService.startMonitoring( true );
                    }
                    else {
                        publishProgress(new String[]{"Using cached location"});
                    }

                }

                // Polls every 2 s until the monitor thread ends, and interrupts it once more than
                // 10 s have passed. Example: a thread that ends at 7 s is noticed after the 8 s
                // sleep. One still alive is interrupted at the first check after 10 s, around
                // 10–12 s.
                while (LocationService.monitorThread.isAlive()) {
                    if (( System.currentTimeMillis() - start ) > 10000) {
                        LocationService.monitorThread.interrupt();
                    }

                    Thread.sleep(2000);
                }

                // A timed-out or interrupted monitor can leave no location; the task then fails
                // before any request is sent.
                if (locationService.getBestLocation() == null) {
                    this.errorMessage = "Could not get location at the moment.";
                    return false;
                }

            } else if (this.callback.getManualLocation() != null && !this.callback.getManualLocation().getProvider().equals("disable")) {
                publishProgress(new String[]{"Using manual location."});
                this.callback.getManualLocation();
            }

            publishProgress(new String[]{waitMessage});
            // A null request means nothing is sent. responseBody then stays null, and errorMessage
            // is set below, yet onPostExecute counts the run as a success.
            this.httpRequest = this.callback.createRequest(this.taskArgs);

            String json = null;
            if ( this.httpRequest != null ) { // a network call has been created.

                // A second online check that ignores checkConnection, made just before sending.
                if (!SessionClient.isOnline() ) {
                    Log.d(TAG, "no internet connection");
                    this.errorMessage = "No internet connection";
                    return false;
                } else {
                    Log.i(TAG, "connecting: " + this.httpRequest.j().toString());
                    Log.i(TAG, "http requesting => " + this.httpRequest.j().toString());
                    // Only the body of the returned response is kept; onPostExecute parses it.
                    json = SessionClient.executeWithAccount(this.httpRequest, this.httpContext).body;
                    publishProgress(new String[]{"Response received."});
                }
                Log.d(TAG, "response=" + json);
                this.responseBody = json;
            }



            // all results received: notify caller
            this.callback.onCallbackChanged(this); //can be executed from backgroundThread

            // Sets a message but still returns true; the outcome is decided in onPostExecute.
            if ( this.responseBody == null ) this.errorMessage = "No reponse received";

            Log.v(TAG, "status = " + this.errorMessage);

        }
        catch (ch.boye.httpclientandroidlib.conn.j e) {
            e.printStackTrace();
            this.errorMessage = "Connection refused!";
            return false;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            this.errorMessage = "Could not connect to server!";
            return false;
        } catch (SocketException e) {
            e.printStackTrace();
            this.errorMessage = "Could not connect to server!";
            return false;
        } catch (IOException e) {
            // UnknownHostException and SocketException are subclasses of IOException, so their
            // handlers must come before this one or they could not be reached.
            e.printStackTrace();
            this.errorMessage = e.getMessage();
            return false;
        } catch (KeyManagementException e) {
            this.errorMessage = e.getMessage();
            e.printStackTrace();
            return false;
        } catch (UnrecoverableKeyException e) {
            this.errorMessage = e.getMessage();
            e.printStackTrace();
            return false;
        } catch (NoSuchAlgorithmException e) {
            this.errorMessage = e.getMessage();
            e.printStackTrace();
            return false;
        } catch (KeyStoreException e) {
            this.errorMessage = e.getMessage();
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            // Also catches InterruptedException from the sleep above, thrown when cancel(true)
            // interrupts this thread, and any runtime exception from the callback. getMessage()
            // may be null.
            this.errorMessage = e.getMessage();
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Only requestCallback[0] is used; an empty call throws an Error.
     */
    @TargetApi( Build.VERSION_CODES.HONEYCOMB )
    public final void executeTask(BaseFragment... requestCallback)  {

        // A task with the same tag and start time is already registered. This holds for this same
        // instance once onPreExecute has run, so a second executeTask call on it does nothing.
        if (NetworkTasks.getTasks().containsKey(this.tagName) && NetworkTasks.getTasks().get(this.tagName).get(startNanoTime) != null ) {
            Log.i(TAG, "Already executing task with a similar taskId (" + startNanoTime + "). This can happen when two or more tasks are executed in same nano second");
        }
        else {
            try {
                this.callback = requestCallback[0];
            } catch ( Exception e ) {
                throw new Error("NetworkAsyncTaskHttpRequest object is empty or invalid, call NetworkTask.executeTask(NetworkAsyncTaskHttpRequest)");
            }
            // A task that needs the device's location runs once LocationTaskConnection has handed
            // it the bound service.
            if (this.locationService == null && this.callback.getUseLocation() && this.callback.getManualLocation() == null
                    && this.context.bindService(new Intent(this.context, LocationService.class), new LocationTaskConnection(this), Context.BIND_AUTO_CREATE)) {
                // If bindService returns false, execution goes ahead without the service, and
                // executeRequest fails with "Could not bind to location service."
                return;
            }
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        		// On Honeycomb and later, plain execute() runs tasks one at a time, so the thread
        		// pool is used to let tasks run in parallel.
        		this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        	} else {
        		this.execute();
        	}
        }
        
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The Boolean from executeRequest becomes the result that onPostExecute receives.
        return this.executeRequest();
    }

    /**
     * Runs on the main thread, from ShowProgressRunnable or from restoreTask, and builds the UI
     * for the current mode.
     */
    final void showProgress() {
        if ( this.mode == ProgressMode.PD ) {
            // A dialog that is still showing is kept, so a restore does not stack a second one; a
            // missing or dismissed dialog is replaced.
            if (this.progressDialog == null || !this.progressDialog.isShowing()) {

                this.progressDialog         = new az(new ContextThemeWrapper(this.context, StyleResources.Holo_Theme_Light));
                // Not cancelable, so the back key cannot close it; only the cancel button path
                // ends the task early.
                this.progressDialog.setCancelable(false);
                this.progressDialog.setTitle(this.title);
                this.progressDialog.a(DialogInterface.BUTTON_NEGATIVE, this.context.getString(StringIds.dialog_cancel), new CancelDialogListener(this) );

                // After recreation, the last published message is shown in place of the default
                // wait text.
                if ( this.progressArgs == null ) {
                    this.progressDialog.a(this.context.getString(StringIds.please_wait));
                }
                else this.progressDialog.a((String) this.progressArgs[0] );

                this.progressDialog.show();
                // Attached only after show(), on the view returned by a(); CancelTaskClickListener
                // does the cancelling.
                this.progressDialog.a().setOnClickListener(new CancelTaskClickListener(this));
            }
        }
        else if ( this.mode == ProgressMode.NOTIFICATION_BAR )  {

            // Starts the notification at progress 0, keyed by taskId, so concurrent tasks each get
            // their own notification.
            NotificationHelper.showProgressNotification(new Intent(),startTimeMillis, title, this.context.getString(StringIds.please_wait), 0, this.taskId );
        }
        else if ( this.mode == ProgressMode.INLINE ) {

            if (this.containerView==null) {
                Log.e(TAG, "containerViewGroup cannot be null when using inline progress");

            } else {
                this.inlineProgressLayout = (LinearLayout) this.containerView.findViewById(ViewIds.inlineProgressContainer);
                // Reuses a progress container already in the view, such as one left by an earlier
                // run or restore, and inflates one only when none exists.
                if ( this.inlineProgressLayout == null ) {
                    this.inlineProgressLayout = (LinearLayout) org.holoeverywhere.k.a(this.context).inflate(
                        this.progressLayoutId,
                        (ViewGroup) ( (org.holoeverywhere.app.a) this.context).findViewById(android.R.id.content),
                        false
                    );
                }
                this.progressBar  = (ProgressBar) this.inlineProgressLayout.findViewById(ViewIds.progressBar);
                this.progressText = (TextView) this.inlineProgressLayout.findViewById(ViewIds.progressText);

                if ( this.containerView.findViewById(ViewIds.inlineProgressContainer) == null) {
                    this.containerView.addView(this.inlineProgressLayout);
                    Log.v(TAG, "adding progress view");
                }
                else { // view is already added.
                    Log.w(TAG, "progress view already exists");
                    this.containerView.findViewById(ViewIds.inlineProgressContainer).setVisibility(View.VISIBLE);
                }

                // Hides every child except the progress view and the empty view; updateInlineView
                // shows them again on success.
                for ( int i=0; i < this.containerView.getChildCount(); i++ ) {
                    if ( this.containerView.getChildAt(i).getId() != ViewIds.inlineProgressContainer &&
                         this.containerView.getChildAt(i).getId() != ViewIds.empty ) {
                        this.containerView.getChildAt(i).setVisibility(View.GONE);
                        Log.v(TAG, "view="+this.containerView.getChildAt(i).getClass().getSimpleName()) ;
                    }
                }

                // With no progress yet, the text is errorMessage, which executeRequest has just
                // reset to null.
                if (this.progressArgs == null ) this.progressText.setText(errorMessage);
                else {
                    this.progressText.setText((String) this.progressArgs[0]);
                }
            }
        }
    }

    @Override
    protected void onCancelled() {
        // Runs on the main thread in place of onPostExecute once the task is cancelled. It
        // unregisters the task and removes its progress UI; INLINE restores the content and does
        // not show the retry view. A NullPointerException, for example from a dialog that was
        // never created, is printed and ignored.
        super.onCancelled();
        this.callback.onStart();
        try {
            NetworkTasks.unregisterTask(this.tagName,this.startNanoTime);
            Log.v(TAG, "network thread cancelled");
            if ( this.mode == ProgressMode.PD ) {
                this.progressDialog.dismiss();
            }
            else if ( this.mode == ProgressMode.NOTIFICATION_BAR) {
                NotificationHelper.cancelNotification(this.taskId);
            }
            else if ( this.mode == ProgressMode.INLINE ) {
                this.updateInlineView(true);
            }
        } catch ( NullPointerException e) {e.printStackTrace();}
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is the Boolean returned by executeRequest.
        Boolean status = (Boolean) result;
        super.onPostExecute(status);

        // Called first, whatever the outcome.
        this.callback.onDestroy();

        // These args carry the title and message for the error dialog or the fallback
        // notification.
        Bundle args = new Bundle();
        args.putString("title", this.title);

        Boolean showErrorDialog = false;

        if (status) {

            JSONObject json = null;
            // Stays -1 unless a callStatus is parsed, so any parse failure counts as an error.
            // Example: {"callStatus":1} calls load. {"callStatus":0,"response":"x"} calls onResume
            // and shows "Error: x".
            int callStatus = -1;
            if ( this.responseType == ApiFormat.ANDROID_API_JSON ) {
                String
                    msgError = "Unknown";
                if ( httpRequest != null ) {
                    if ( responseType == ApiFormat.ANDROID_API_JSON) {
                        try {
                            // A null body makes parsing throw, and that exception is ignored here,
                            // so the error path below takes over.
                            json = new JSONObject(this.responseBody);
                            callStatus  = json.getInt("callStatus");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            this.errorMessage = "Could not interprete received response.";
                        } catch (NullPointerException e) {
                        }
                    }
                }
                else callStatus = 1; // no request was performed

                // Any value other than 1, including the -1 left by a failed parse, is treated as a
                // server error.
                if (callStatus != 1) {
                    this.callback.onResume();
                    try {
                        // With json still null the NullPointerException branch names the
                        // configured service URL. A missing "response" key leaves "Unknown".
                        msgError = json.getString("response");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        msgError = "Unexpected response from server! Currently pointed to " + AppConfig.getServiceUrl(UrlKey.SERVICE_ANDROID_API);
                    }
                    args.putString("message", "Error: " + msgError);
                    Log.e(TAG, "msgError: " + msgError);
                    showErrorDialog = true;
                    // The server's text replaces errorMessage, so the log and later reads see it.
                    this.errorMessage = msgError;
                } else if (callStatus == 1) {

                    succeeded = true;
                    this.callback.load();

                }
            }
            else if ( responseType == ApiFormat.GENERIC ) {
                // GENERIC responses are not parsed; any run without an exception counts as a
                // success.
                succeeded = true;
                this.callback.load();
            }
        } else {
            // executeRequest failed, so its errorMessage becomes the dialog message.
            args.putString("message", errorMessage);
            this.callback.onResume();
            Log.v(TAG, "invoked onTaskFailed()");
            // No dialog is shown when the task reported by the callback uses ProgressMode.NONE.
            if (this.callback.getCallback().mode != ProgressMode.NONE) {
                showErrorDialog = true;
            }
        }

        //inline mode cannot show dialogs for errors
        if ( this.mode == ProgressMode.INLINE ) showErrorDialog = false;
        
        // gpsRequired is not reset by the INLINE rule above, so a missing GPS still opens the
        // dialog in inline mode.
        if ( showErrorDialog || this.gpsRequired ) {
            MyDialogFragment f = new MyDialogFragment();
            ArrayList<MyDialogFragmentButton> buttons = new ArrayList<MyDialogFragmentButton>();

            // The location settings button is added only for the GPS case; other errors get a
            // dialog without extra buttons.
            if ( this.errorMessage != null && this.gpsRequired ) {
                buttons.add(new MyDialogFragmentButton(ButtonType.POSITIVE, this.context.getString(StringIds.location_settings),
                        ButtonClickHandler.class));
            }
        	
            if ( buttons.size() > 0 ) args.putParcelableArrayList("buttons", buttons);

            Log.e(TAG, "message=" + this.errorMessage);

            f.b(args);
            Log.v(TAG, "show dialog");
            // Uses the static foreground activity, not this task's context.
            android.support.v4.app.m fragmentManager = foregroundActivity.d();
            try {

                f.a(fragmentManager, null);
            }
            catch (IllegalStateException e) {
                // If showing the dialog throws IllegalStateException, the message goes to a
                // notification instead.
                NotificationHelper.showNotification(new Intent(), System.currentTimeMillis(), AppConfig.getAppName(), args.getString("message"), args.getString("message"));
            }
        }
        
        try{
            // Progress UI is removed after the dialog decision. Exceptions here, such as a missing
            // dialog, are ignored.
            if ( this.mode == ProgressMode.PD ) {
                this.progressDialog.dismiss();
            }
            else if ( this.mode == ProgressMode.NOTIFICATION_BAR) {
                NotificationHelper.cancelNotification(this.taskId);
            }
            else if ( this.mode == ProgressMode.INLINE ) {
                this.updateInlineView(succeeded);
            }
        }
        catch ( Exception ignored ) {  }

        // Both branches reduce to succeeded. Failed tasks stay registered under their tag until
        // onPreExecute of a later INLINE task with that tag calls unregisterAll.
        if ( ( this.mode != ProgressMode.INLINE && succeeded ) || (this.mode == ProgressMode.INLINE && succeeded ) )  {
            NetworkTasks.unregisterTask(this.tagName,this.startNanoTime);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        // The tag is the registry key in NetworkTasks, so execution cannot start without it.
        if ( this.tagName == null ) {
            throw new Error("TagName cannot be null for a NetworkAsyncTask object, use NetworkTask.setTag(String) to modify the instance.");
        }

        // In INLINE mode only one task per tag is kept; earlier ones are removed before this one
        // registers.
        if ( this.mode == ProgressMode.INLINE ) NetworkTasks.unregisterAll(this.tagName);
        
        NetworkTasks.registerTask(this.tagName, this);
        
    }

    /**
     * Rebinds the owner's references when the owner is created again; its view comes later, in
     * restoreTask.
     */
    public final void restoreObject(Object owner, Bundle savedState) {
        // Only an ao owner updates the context; the callback is pointed at the new owner in every
        // case.
        this.owner = owner;
        if ( owner instanceof ao) {
            this.context = ((ao) owner).G();
        }
        this.callback.setTag(owner);
    }

    /**
     * Rebinds a task to a recreated owner. owner must be non-null. context is taken from owner when
     * owner is an ao or an activity, and otherwise from the argument.
     */
    public final void restoreTask(View containerView, org.holoeverywhere.app.a context, Object owner ) {

        // The argument must be a ViewGroup, because the container is searched and replaced through
        // this cast.
        ViewGroup group = (ViewGroup) containerView;

        this.context = context;
        Log.i(TAG, "restoreObject on " + owner.getClass().getSimpleName() );
        this.owner = owner;

        // A context taken from the owner overrides the context argument.
        if ( owner instanceof ao) {
            this.context = ((ao) owner).G();
        }
        else if ( owner instanceof org.holoeverywhere.app.a) {
            this.context = (org.holoeverywhere.app.a) owner;
        }

        try {
            this.callback.setTag(owner);
        } catch ( NullPointerException e) {
            e.printStackTrace();
        }

        Log.v(TAG, "restoreTask on " + this.tagName + ", status=" + this.getStatus());

        // Finds the saved container id inside the new view. An ao owner keeps the passed view when
        // its id matches. Other owners search unless the id is android.R.id.content. A failed
        // search leaves a null container, and showProgress then only logs.
        if ( this.mode == ProgressMode.INLINE ) {

            int id = this.containerViewId;

            if ( this.owner instanceof ao) {
                if ( id != group.getId() ) group = (ViewGroup) group.findViewById(id);
            }
            else {
                if ( id != android.R.id.content ) group = (ViewGroup) group.findViewById(id);
            }

            this.containerView = group;
            this.callback.setContainer(this.containerView);
            Log.v(TAG, "last progress viewID: " + this.containerViewId);

        }

        // A task still running rebuilds its progress on the new UI and then calls the callback's
        // onPause.
        if (this.getStatus() == Status.RUNNING) {

            this.showProgress();
            this.callback.onPause();

        }
        else if ( this.getStatus() == Status.FINISHED &&
                  this.mode == ProgressMode.INLINE &&
                  !this.succeeded ) {

            // A finished inline task that did not succeed shows the retry layout again in the
            // recreated container.
            Log.v(TAG, "show the try again page");
            this.updateInlineView(false);
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Every publishProgress call here passes a String array, so the cast holds.
        String[] messages = (String[]) values;
        super.onProgressUpdate(messages);
        // Kept so that showProgress can show the latest message after recreation.
        this.progressArgs = values;

        try {

            // An empty message array throws ArrayIndexOutOfBoundsException, which the catch below
            // prints.
            if (this.mode == ProgressMode.PD) {

                messages[0].startsWith("Sending request");

                this.progressDialog.a(messages[0]);

            } else if (this.mode == ProgressMode.NOTIFICATION_BAR) {
                NotificationHelper.showProgressNotification(new Intent(), this.startTimeMillis, this.title, messages[0], 0, this.taskId);
            } else if (this.mode == ProgressMode.INLINE) {
                // progressText is null until an inline showProgress has run, so early updates are
                // dropped.
                if ( this.progressText != null ) {
                    this.progressText.setText(messages[0]);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) { e.printStackTrace();  }
    }


    /**
     * Not an AsyncTask callback. It dismisses the PD dialog; in INLINE mode it only drops the
     * layout reference and leaves the views in place. A missing dialog is ignored.
     */
    public void onDestroy() {
        try {
            if ( this.mode == ProgressMode.PD ) this.progressDialog.dismiss();
            else if ( this.mode == ProgressMode.INLINE )   {
                this.inlineProgressLayout = null;
            }
        }
        catch ( NullPointerException ignored ) {  }
    }
}
