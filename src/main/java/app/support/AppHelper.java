/*
 * Gathers static helpers: an update dialog built from an inflated layout, an in-app review request
 * made through a Play Core review service, a one-shot TimerTask scheduler, argument checks and a
 * status-code mapping. The dialog and review methods each take a context plus an activity and pass
 * later work to listener objects: a click listener on the update button and a completion listener
 * on the review task. The class also acts as a completion, reward and state callback; of these,
 * only completion has a body, which dispatches the object it receives.
 */
package app.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.R;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.onesignal.OneSignal;

import adlisteners.RewardListener;
import adrewards.RewardItemData;
import binding.ViewBindingHelper;
import callbacks.StateCallback;
import checks.RuntimeChecks;
import helpers.ReviewFlowListener;
import helpers.UpdateClickListener;
import markers.NamedMarker;
import playcore.PlayCoreLogger;
import playcore.ServiceConnector;
import playcore.ServiceRequestRunnable;
import playcore.SourceRemovalListener;
import review.PlayStoreMissingException;
import review.ReviewClient;
import review.ReviewRequestTask;
import review.ReviewService;

import java.util.Timer;
import java.util.TimerTask;

public class AppHelper implements CompletionCallback, RewardListener, StateCallback {
    /**
     * Two separate instances are kept, INSTANCE and secondInstance, so they do not share identity.
     */
    public static final AppHelper INSTANCE = new AppHelper();
    public static final VariantHolder variantHolder = new VariantHolder(1);
    public static final AppHelper secondInstance = new AppHelper();
    /**
     * Attribute id arrays mixing framework ids with library ids; each array's order is fixed, so a
     * position in it stands for one attribute.
     */
    public static final int[] COLOR_ATTRS = {
        android.R.attr.color,
        android.R.attr.alpha,
        android.R.attr.lStar,
        R.attr.alpha,
        com.prilaren.pinetwork.nitipmamad.first.azlandev.R.attr.lStar
    };
    public static final int[] FONT_PROVIDER_ATTRS = {
        R.attr.fontProviderAuthority,
        R.attr.fontProviderCerts,
        R.attr.fontProviderFetchStrategy,
        R.attr.fontProviderFetchTimeout,
        R.attr.fontProviderPackage,
        R.attr.fontProviderQuery,
        R.attr.fontProviderSystemFontFamily
    };
    public static final int[] FONT_ATTRS = {
        android.R.attr.font,
        android.R.attr.fontWeight,
        android.R.attr.fontStyle,
        android.R.attr.ttcIndex,
        android.R.attr.fontVariationSettings,
        R.attr.font,
        R.attr.fontStyle,
        R.attr.fontVariationSettings,
        R.attr.fontWeight,
        R.attr.ttcIndex
    };
    public static final int[] GRADIENT_ATTRS = {
        android.R.attr.startColor,
        android.R.attr.endColor,
        android.R.attr.type,
        android.R.attr.centerX,
        android.R.attr.centerY,
        android.R.attr.gradientRadius,
        android.R.attr.tileMode,
        android.R.attr.centerColor,
        android.R.attr.startX,
        android.R.attr.startY,
        android.R.attr.endX,
        android.R.attr.endY
    };
    public static final int[] GRADIENT_COLOR_ATTRS = {
        android.R.attr.color,
        android.R.attr.offset
    };
    /**
     * One shared marker instance labelled CONDITION_FALSE.
     */
    public static final NamedMarker conditionFalse = new NamedMarker("CONDITION_FALSE");

    /**
     * Requires a non-null context and activity. Throws if the inflated layout lacks the update
     * button or either text view; otherwise it shows the dialog and returns.
     */
    public static final void showUpdateDialog(
        Context context,
        final Activity activity,
        final String updateTarget,
        Boolean cancelable
    ) {
        RuntimeChecks.checkParameterNotNull(context, "<this>");
        RuntimeChecks.checkParameterNotNull(activity, "activity");
        // Inflated with no parent and without attaching, so the view belongs to nothing until the
        // builder receives it through setView.
        View root = activity
        .getLayoutInflater()
        .inflate(
              com.prilaren.pinetwork.nitipmamad.first.azlandev.R.layout.dialog_update,
              null,
              false);
        // missingId is set just before each lookup, so a failed lookup leaves it naming that view.
        // For example, if btnUpdate is found but tvAppName is not, the exception reports the
        // resource name of tvAppName.
        int missingId =
            com.prilaren
              .pinetwork
              .nitipmamad
              .first
              .azlandev
              .R
              .id
              .btnUpdate;
        Button button =
            (Button) ViewBindingHelper.findChildViewById(
              com.prilaren
              .pinetwork
              .nitipmamad
              .first
              .azlandev
              .R
              .id
              .btnUpdate,
              root);
        if (button != null) {
          missingId =
            com
              .prilaren
              .pinetwork
              .nitipmamad
              .first
              .azlandev
              .R
              .id
              .tvAppName;
          TextView textView =
              (TextView) ViewBindingHelper.findChildViewById(
                com
                .prilaren
                .pinetwork
                .nitipmamad
                .first
                .azlandev
                .R
                .id
                .tvAppName,
                root);
          if (textView != null) {
            missingId =
              com
                .prilaren
                .pinetwork
                .nitipmamad
                .first
                .azlandev
                .R
                .id
                .tvMessageUpdate;
            TextView textView2 =
                (TextView) ViewBindingHelper.findChildViewById(
                  com
                  .prilaren
                  .pinetwork
                  .nitipmamad
                  .first
                  .azlandev
                  .R
                  .id
                  .tvMessageUpdate,
                  root);
            if (textView2 != null) {
              // The layout root must be a LinearLayout, or this cast throws ClassCastException.
              LinearLayout linearLayout = (LinearLayout) root;
              AlertDialog.Builder builder =
                  new AlertDialog
                    .Builder(context);
              // The title and the message are both format strings filled with the app name.
              textView.setText(
                activity.getString(
                  com
                  .prilaren
                  .pinetwork
                  .nitipmamad
                  .first
                  .azlandev
                  .R
                  .string
                  .update_title,
                  context.getString(
                    com
                    .prilaren
                    .pinetwork
                    .nitipmamad
                    .first
                    .azlandev
                    .R
                    .string
                    .app_name)));
              textView2.setText(
                activity.getString(
                  com
                  .prilaren
                  .pinetwork
                  .nitipmamad
                  .first
                  .azlandev
                  .R
                  .string
                  .update_message,
                  context.getString(
                    com
                    .prilaren
                    .pinetwork
                    .nitipmamad
                    .first
                    .azlandev
                    .R
                    .string
                    .app_name)));
              button.setOnClickListener(
                new UpdateClickListener(
                  context,
                  updateTarget));
              builder
                .setView(linearLayout);
              // The dialog is cancelable only when areEqual reports cancelable equal to
              // Boolean.TRUE.
              builder
                .setCancelable(
                  RuntimeChecks.areEqual(
                    cancelable,
                    Boolean.TRUE));
              builder.show();
              return;
            }
          }
        }
        // Reached only when one of the three lookups returned null.
        String resourceName =
            root
              .getResources()
              .getResourceName(
                  missingId);
        throw new NullPointerException(
            "Missing required view with ID: ".concat(
              resourceName));
    }

    /**
     * Throws NullPointerException with the given message when reference is null and does nothing
     * otherwise.
     */
    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Throws IllegalArgumentException with the given message when condition is false.
     */
    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Zero passes; any negative value throws an IllegalArgumentException with no message.
     */
    public static void checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Builds a fresh review client for each call and starts a review-flow request. The result
     * comes back only through the task listener, and the method itself returns at once.
     */
    public static final void requestInAppReview(
        Context context,
        final Activity activity
    ) {
        RuntimeChecks.checkParameterNotNull(
            context,
            "<this>");
        RuntimeChecks.checkParameterNotNull(
            activity,
            "activity");
        // Prefers the application context and falls back to the given context when
        // getApplicationContext returns null.
        Context applicationContext =
            context
              .getApplicationContext();
        if (applicationContext == null) {
          applicationContext =
              context;
        }
        final ReviewClient reviewClient =
            new ReviewClient(
              new ReviewService(
                applicationContext));
        // The logged client name and the connector both come from this service.
        ReviewService reviewService =
            reviewClient.service;
        PlayCoreLogger logger =
            ReviewService.LOGGER;
            logger
            .log(
              "requestInAppReview (%s)",
              new Object[] {
                  reviewService
                  .clientName
              });
        Task task;
        // Without a service connector, the task fails with PlayStoreMissingException, logged at
        // ERROR level.
        if (reviewService.connector == null) {
              if (Log.isLoggable(
                  "PlayCore",
                  Log.ERROR)) {
                  Log.e(
                    "PlayCore",
                    PlayCoreLogger
                    .format(
                      logger
                      .tag,
                      "Play Store app is either not installed or not the official version",
                      new Object[0]));
              }
          // An already failed task, so the same listener path below still runs and receives the
          // exception.
          task =
            Tasks
              .forException(
                new PlayStoreMissingException());
        } else {
          TaskCompletionSource source = new TaskCompletionSource();
          ServiceConnector connector =
              reviewService
              .connector;
          ReviewRequestTask request =
              new ReviewRequestTask(
                reviewService,
                source,
                source);
          // Track the pending source until its task completes
          synchronized (connector.lock) {
            connector.pendingSources.add(source);
            source.getTask().addOnCompleteListener(new SourceRemovalListener(connector, source));
          }
          synchronized (connector.lock) {
            // A count above zero before this increment means an earlier request already started a
            // connection; this only logs at DEBUG level.
            if (connector.requestCount.getAndIncrement() > 0) {
              if (Log.isLoggable("PlayCore", Log.DEBUG)) {
                Log.d("PlayCore", PlayCoreLogger.format(connector.logger.tag, "Already connected to the service.", new Object[0]));
              }
            }
          }
          // The request runs later on the connector's handler, and the caller gets the source's
          // task right away, before the request has run.
          connector
            .getHandler()
            .post(
              new ServiceRequestRunnable(
                connector,
                source,
                request));
          task =
            source
              .getTask();
        }
        // Throws if the task is null, using the expression text as its label.
        RuntimeChecks.checkExpressionNotNull(
            task,
            "manager.requestReviewFlow()");
        // Both branches attach the same listener, so success and failure are handled in one place.
        task.addOnCompleteListener(
            new ReviewFlowListener(
              reviewClient,
              activity));
    }

    /**
     * Runs trigger once after delay milliseconds. Each call creates a new Timer, so every call
     * gets its own background thread, named after triggerId. Timer.schedule throws on a negative
     * delay, and also throws if trigger was already scheduled or cancelled.
     */
    public static void scheduleTrigger(
        TimerTask trigger,
        String triggerId,
        long delay) {
        OneSignal.onesignalLog(
            OneSignal.LOG_LEVEL.VERBOSE,
            "scheduleTrigger: " +
            triggerId +
            " delay: " +
            delay);
        new Timer(
            "trigger_timer:" + triggerId).schedule(trigger, delay);
    }

    /**
     * target must be an EventDispatcher, or this throws ClassCastException.
     */
    @Override
    public void complete(Object target) {
        ((EventDispatcher) target).dispatch();
    }

    /**
     * Maps 0 to 1, 1 to 2 and 1000 to 1001. Every other code maps to 0; for example, 5 returns 0.
     */
    public static int mapStatusCode(int code) {
        if (code == 0) {
            return 1;
        }
        if (code != 1) {
            if (code != 1000) {
                return 0;
            }
            return 1001;
        }
        return 2;
    }

    /**
     * Dismissal, stop and earned-reward events are received but ignored.
     */
    @Override
    public void onDismissed() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onUserEarnedReward(RewardItemData reward) {
    }
}
